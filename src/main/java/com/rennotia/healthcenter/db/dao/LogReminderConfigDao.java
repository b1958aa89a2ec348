/*
 * Builds SQL strings for the LogReminderConfig table and adds updates and deletes keyed by log
 * type and stamp to the generic BaseLogSQL statements. String values are quoted through
 * escapeLiteral, while log and recurrence types go in as bare numbers.
 */
package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.db.entity.LogReminderConfigEntity;
import com.rennotia.healthcenter.db.model.sql.BaseLogSQL;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.LogReminderData;

import java.util.Date;
import java.util.HashMap;

public class LogReminderConfigDao extends BaseLogSQL {

	private static final String TABLE = "LogReminderConfig";

	/**
	 * Read once when the instance is created, so this object does not see a later change of the
	 * application's user key.
	 */
	private String userkey = HCApplication.getInstance().getUserKey();

	@Override
	public String queryUnsyncLogByUser(String userKey)
	{
		return this.queryUnsyncLogByUserSQL(TABLE, userKey);
	}


	@Override
	public String query() {
		return this.query(TABLE);
	}

	@Override
	public String replace(HashMap<String, Object> dic) {
		return this.replaceSQL(TABLE, dic);
	}

	@Override
	public String delete(String key) {
		return this.deleteSql(TABLE, key);
	}

	@Override
	public String insert(HashMap<String, Object> dic) {
		return this.insertSQL(TABLE, dic);
	}

	@Override
	public String update(HashMap<String, Object> dic,
			HashMap<String, Object> whereDic) {
		return null;
	}
	
	public String update(LogReminderData log,String stamp,int recurrenceType){
		// Marks one configuration as handled by setting State to 1 and LastUpdatedStamp to the
		// current universal time. It applies to the row that matches key, log type, stamp and
		// recurrence type.
		String sql="update "+TABLE+" set State=1, LastUpdatedStamp='"+DateTime.toUniversalString(new Date())+"' " +
				"where Key='"+escapeLiteral(log.getKey())+"' and LogType="+log.getLogType()+"" +
				" and Stamp='"+escapeLiteral(stamp)+"' and RecurrenceType="+recurrenceType;
		return sql;
	}
	
	//更新状态
	public String updateState(LogReminderConfigEntity log){
		String sql="update "+TABLE+" set LoggerStatus=1  where UserKey='"+escapeLiteral(userkey)+"' and LogType="+log.getLogType();
		return sql;
	}

	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	public String deleteLogType(int logtype){
		// Has no UserKey condition, so it removes this log type for every user.
		String sql="delete from "+TABLE+" where LogType="+logtype;
		return sql;
	}
	
	//删除Stamp大于等于指定时间的记录
	public String deleteoldLogtypeStamp(int logtype,String stamp){
		// Stamps compare as text, so the cut-off follows time order only when every stamp has the
		// same format.
		String sql="delete from "+TABLE+" where LogType="+logtype+" and Stamp>='"+escapeLiteral(stamp)+"'";
		return sql;
	}

}
