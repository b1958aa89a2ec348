/*
 * Builds SQL strings for the LogReminder table, and every custom statement is scoped to the user
 * key captured when the instance is created. Several of them skip rows whose State is 1.
 * ReminderStatus 1 marks a reminder already handled, and the update methods set that flag for one
 * reminder or for a whole log type. Each string value passes through escapeLiteral, which doubles
 * single quotes.
 */
package com.rennotia.healthcenter.db.dao;

import android.content.Context;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.db.entity.LogReminderEntity;
import com.rennotia.healthcenter.db.model.sql.BaseLogSQL;

import java.util.HashMap;

public class LogReminderDao extends BaseLogSQL
{
	private static final String TABLE = "LogReminder";
	/**
	 * Read once at construction, so an instance kept across a change of user keeps filtering by
	 * the earlier key.
	 */
	String userkey=HCApplication.getInstance().getUserKey();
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
	public String delete(String key)
	{
		return this.deleteSql(TABLE, key);
	}

	@Override
	public String update(HashMap<String, Object> dic,
			HashMap<String, Object> whereDic)
	{
		return null;
	}

	public String queryDef(Context con){
		String sql="select * from "+TABLE+" where UserKey='"+escapeLiteral(userkey)+"' and State <> 1 order by CreatedStamp desc";
		return sql;
		
	}
	public String deleteKey(String key,Context con){
		String sql="delete from "+TABLE+" where UserKey='"+escapeLiteral(userkey)+"' and Key='"+escapeLiteral(key)+"'";
		return sql;
	}
	public String deleteoldLogtypeStamp(int logtype,String stamp,Context con){
		//删除ReminderStatus不为1的本地提醒
		String sql="delete from "+TABLE+" where UserKey='"+escapeLiteral(userkey)+"' and LogType="+logtype+" and ReminderStamp='"+escapeLiteral(stamp)+"'" +" and ReminderStatus <> 1";
		return sql;
	}
	
	public String deleteRemdStatu(int logtype,String stamp,Context con){
		
		//删除已经更改状态的数据（ReminderStatus为1）
		String sql="delete from "+TABLE+" where UserKey='"+escapeLiteral(userkey)+"' and State <> 1 and LogType="+logtype+" and ReminderStamp='"+escapeLiteral(stamp)+"'" +" and ReminderStatus=1";
		return sql;
	}
	public String deleteLocalRLcreateStampequalTow(String defday,Context con){
		String sql="delete from "+TABLE+" where UserKey='"+escapeLiteral(userkey)+"' and CreatedStamp='"+escapeLiteral(defday)+"' ";
		return sql;
	}
	public String querylogtype(int logtype,Context con){
		String sql="select * from "+TABLE+" where UserKey='"+escapeLiteral(userkey)+"' and State <> 1 and LogType="+logtype;
		return sql;
	}
	public String update(LogReminderEntity log,Context con){
		String sql="update "+TABLE+" set ReminderStatus=1  where UserKey='"+escapeLiteral(userkey)+"' and Key='"+escapeLiteral(log.getKey())+"' and LogType="
				+log.getLogType()+" and ReminderStamp='"+escapeLiteral(log.getReminderStamp())+"' ";
		return sql;
	}
	public String updateNewLogReminderStatus(LogReminderEntity log,Context con){
		// Unlike update, this flags every reminder of the log type for the user, regardless of key
		// or stamp.
		String sql="update "+TABLE+" set ReminderStatus=1  where UserKey='"+escapeLiteral(userkey)+"' and LogType="
				+log.getLogType();
		return sql;
	}
	public String querytodaybefore(String stamp,Context con){
		// CreatedStamp is compared as text, so "earlier" means earlier in string order.
		String sql="select * from "+TABLE+" where UserKey='"+escapeLiteral(userkey)+"' and CreatedStamp < '"+escapeLiteral(stamp)+"'";
		return sql;
	}
	//state为1的过滤掉
	public String queryLogReminder(String currenttime,Context con){
		// CreatedStamp only has to contain the argument, so passing a day matches every reminder
		// created on that day. A % or _ in the argument still acts as a wildcard, because only
		// quotes are escaped.
		String sql="select * from "+TABLE+" where State <> 1 and UserKey='"+escapeLiteral(userkey)+"' and CreatedStamp like '%"+escapeLiteral(currenttime)+"%'  order by ReminderStamp asc";
		return sql;
	}

	private static String escapeLiteral(Object value){
		return String.valueOf(value).replace("'", "''");
	}
	
}
