package com.rennotia.healthcenter.db.model.sql;

/**
 * A log table that is synced with the server.
 */
public interface IBaseLogSql extends IBaseSql {

	/**
	 * Rows of the user that the server has not confirmed yet (State below 1000).
	 */
	String queryUnsyncLogByUser(String userKey);
}
