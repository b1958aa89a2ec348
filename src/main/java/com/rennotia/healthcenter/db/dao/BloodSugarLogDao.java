/*
 * Builds SQL text for the BloodSugarLog table. Each method forwards TABLE and its arguments to the
 * matching BaseLogSQL builder and returns the result as is; the caller runs the statement.
 */
package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.model.sql.BaseLogSQL;

import java.util.HashMap;

public class BloodSugarLogDao extends BaseLogSQL
{
	/**
	 * This name is passed to every builder below, so it must match the table's name in the
	 * database.
	 */
	private static final String TABLE = "BloodSugarLog";

	@Override
	public String queryUnsyncLogByUser(String userKey)
	{
		return this.queryUnsyncLogByUserSQL(TABLE, userKey);
	}

	@Override
	public String query()
	{
		return this.query(TABLE);
	}

	@Override
	public String replace(HashMap<String, Object> dic)
	{
		return this.replaceSQL(TABLE, dic);
	}

	@Override
	public String insert(HashMap<String, Object> dic)
	{
		return this.insertSQL(TABLE, dic);
	}

	@Override
	public String update(HashMap<String, Object> dic, HashMap<String, Object> whereDic)
	{
		return this.updateSQL(TABLE, dic, whereDic);
	}

	@Override
	public String delete(String key)
	{
		return this.deleteSql(TABLE, key);
	}
}
