package com.rennotia.healthcenter.db;

import com.rennotia.healthcenter.db.model.SqlResult;

/**
 * Receives the outcome of a database request made with HCApplication.dbRequest, on the main
 * thread.
 */
public interface ISQListener {

	void onDbResult(SqlResult sqlResult);
}
