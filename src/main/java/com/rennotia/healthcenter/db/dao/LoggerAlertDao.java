package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.model.sql.BaseSQL;

import java.util.HashMap;

/**
 * Alert thresholds of the readings, kept in step with the server (UpdateService); oldest change
 * first, so the last row carries the stamp to sync from.
 */
public class LoggerAlertDao extends BaseSQL
{
	private static final String TABLE = "LoggerAlert";

	@Override
	public String query()
	{
		return this.query(TABLE) + " order by LastUpdatedStamp asc";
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
