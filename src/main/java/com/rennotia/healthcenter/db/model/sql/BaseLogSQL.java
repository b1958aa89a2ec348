/*
 * Builds SQL text for tables holding per-user logs, taking the user key from the application
 * singleton. The user column, and for most tables the sort order, are chosen by table name. query
 * adds to the parent's statement, while queryUnsyncLogByUserSQL builds its own "select *" with a
 * state limit.
 */
package com.rennotia.healthcenter.db.model.sql;

import com.rennotia.healthcenter.HCApplication;

public abstract class BaseLogSQL extends BaseSQL implements IBaseLogSql {

	@Override
	protected String query(String tableName) {

		String key = HCApplication.getInstance().getUserKey();

		StringBuffer sbuffer = new StringBuffer(super.query(tableName));
		// The trailing "and" relies on each branch below appending a condition, which every branch
		// does. LogReminderConfig is the only one that adds no "order by".
		sbuffer.append(" where State <> 1 and ");

		if (tableName.equals("DoseLog")) {
			sbuffer.append(" CreatedBy = '" + key + "'");
			sbuffer.append(" order by DeviceLocalCreatedStamp asc");

		} else if (tableName.equals("DrugRemind")) {
			sbuffer.append(" TargetUserKey = '" + key + "'");
			sbuffer.append(" order by LastUpdatedStamp asc");

		} else if (tableName.equals("MealLog")) {
			sbuffer.append(" TargetUserKey = '" + key + "'");
			sbuffer.append(" order by EndpointLocalCreatedStamp desc");

		} else if (tableName.equals("LogReminderConfig")) {
			sbuffer.append(" UserKey = '" + key + "'");

		} else {
			if(tableName.equals("RobotTips")){
				//RobotTips这个表要按照时间降序排列
				sbuffer.append(" TargetUserKey = '" + key + "'");
				sbuffer.append(" order by LastUpdatedStamp desc");
			}
			else{
				sbuffer.append(" TargetUserKey = '" + key + "'");
				sbuffer.append(" order by EndpointLocalCreatedStamp asc");
			}
			
		}
		return sbuffer.toString();
	}

	/**
	 * The column choice here differs from query(): LogReminder also filters on UserKey, and
	 * nothing is sorted.
	 */
	private String getBasicSqlString(String tableName, String key) {
		String sql = "select * from " + tableName;
		// 不同表会有不同的where 条件，要特殊处理
		if (tableName.equals("DoseLog")) {
			sql = sql + " where CreatedBy = '" + key + "'";
		} else {
			if(tableName.equals("LogReminderConfig")
					||tableName.equals("LogReminder")){
				sql = sql + " where UserKey = '" + key + "'";
			}
			else{
				sql = sql + " where TargetUserKey = '" + key + "'";
			}
			
		}
		return sql;
	}

	private String queryLogByUserKeyWithStatus(String tableName, String key,
			String statusCondition) {
		String sql = getBasicSqlString(tableName, key);
		if (null != statusCondition && statusCondition != "") {
			sql = sql + " and " + statusCondition;
		}
		return sql;

	}

	protected String queryUnsyncLogByUserSQL(String tableName, String key) {
		// For "MealLog" and key k this yields "select * from MealLog where TargetUserKey = 'k' and
		// State < 1000".
		String statusCondition = "State < 1000";
		return queryLogByUserKeyWithStatus(tableName, key, statusCondition);
	}

}
