package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.db.model.sql.BaseLogSQL;

import java.util.HashMap;

/**
 * Doses of the user's drug reminders. Stamps are compared as text, which orders the universal
 * stamp format by time.
 */
public class DoseLogsDao extends BaseLogSQL
{
	private static final String TABLE = "DoseLog";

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

	/**
	 * The user's doses created within [createStart, createEnd] whose reminder time lies within
	 * [remindStart, remindEnd], by reminder time.
	 */
	public String getDoseLogs(String createStart, String createEnd, String remindStart, String remindEnd)
	{
		return "select * from " + TABLE + " where State <> 1 and CreatedBy = " + literal(HCApplication.getInstance().getUserKey())
				+ " and DeviceLocalCreatedStamp between " + literal(createStart) + " and " + literal(createEnd)
				+ " and RemindStamp between " + literal(remindStart) + " and " + literal(remindEnd)
				+ " order by RemindStamp asc";
	}

	/**
	 * The doses of one drug reminder, newest first; with bTimeRange only those created within
	 * [createStart, createEnd].
	 */
	public String getSpecificDoseLog(String drugRemindKey, String createStart, String createEnd, boolean bTimeRange)
	{
		String sql = "select * from " + TABLE + " where State <> 1 and DrugRemindKey = " + literal(drugRemindKey);
		if (bTimeRange)
		{
			sql += " and DeviceLocalCreatedStamp between " + literal(createStart) + " and " + literal(createEnd);
		}
		return sql + " order by DeviceLocalCreatedStamp desc";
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
