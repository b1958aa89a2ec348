package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.model.sql.BaseSQL;

import java.util.HashMap;

/**
 * One row per user: how far each log type has been synced (see SyncLogService).
 */
public class DataSyncTimeDao extends BaseSQL
{
	private static final String TABLE = "DataSyncTime";

	@Override
	public String query()
	{
		return this.query(TABLE);
	}

	public String getSyncTime(String userKey)
	{
		return this.query(TABLE) + " where TargetUserKey = " + literal(userKey);
	}

	/**
	 * TargetUserKey is unique, so this replaces the user's row.
	 */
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
