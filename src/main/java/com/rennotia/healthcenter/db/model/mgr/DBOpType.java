package com.rennotia.healthcenter.db.model.mgr;

/**
 * QUERY reads rows into entities; NONQUERY runs insert, update, replace or delete statements.
 */
public enum DBOpType {
	QUERY,
	NONQUERY
}
