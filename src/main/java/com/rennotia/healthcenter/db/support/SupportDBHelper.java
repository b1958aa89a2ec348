/*
 * Opens a local SQLite store for the support chat list and for Cora messages, creating both tables
 * when the database file is first made. The public column constants are the names those create
 * statements use, so callers building queries share them. Each create uses "if not exists", so
 * running it again leaves an existing table and its rows as they are.
 */
package com.rennotia.healthcenter.db.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class SupportDBHelper extends SQLiteOpenHelper {

	public  static final String TAL_NAME = "SupportChatList";
	public  static final String USER_KEY = "UserKey";
	public  static final String NAME = "UserName";
	public  static final String DOCTOR_A_NAME = "DoctorAName";
	public  static final String DOCTOR_B_NAME = "DoctorBName";
	public  static final String USER_AVATAR = "UserAvatar";
	/**
	 * LastUpdatedStamp is used as a column name in both tables, here for the chat list and again
	 * for Cora.
	 */
	public  static final String LAST_MESSAGE_TIME = "LastUpdatedStamp";
	public  static final String LAST_MESSAGE_CONTENT = "LastMessageContent";
	public  static final String IF_DOCTOR = "IfDoctor";
	public  static final String JOB_TITLE = "JoBTitle";
	public  static final String IF_CORA = "IfCora";
	public  static final String IF_DISTURB = "IfDisturb";
	public  static final String IF_TO_TOP = "IfToTop";
	
	/**
	 * The Cora table holds the two doctor-name columns declared above, which the chat list table
	 * does not have.
	 */
	public static final String TABLE_CORA = "Cora";
	public  static final String CORA_LAST_UPDATE_STAMP = "LastUpdatedStamp";
	public  static final String CORA_SERVER_TIME = "ServerTime";
	public  static final String CORA_CONTENT = "Content";
	public  static final String BUSINESS_TYPE = "BusinessType";
	public static final String REFERRAL_ID = "ReferralId";

	//建表语句
	String sqlChatList = "create table if not exists "+TAL_NAME+"(_id integer primary key autoincrement,"+USER_KEY+" varchar,"+NAME+" varchar,"
		+USER_AVATAR+" varchar,"+LAST_MESSAGE_TIME+" varchar,"+LAST_MESSAGE_CONTENT+" varchar,"+IF_DOCTOR+" varchar,"+JOB_TITLE+" varchar,"
		+IF_CORA+" int,"+IF_DISTURB+" int,"+IF_TO_TOP+" int)";
	
	String sqlCoraList ="create table if not exists "+TABLE_CORA+"(_id integer primary key autoincrement,"+CORA_LAST_UPDATE_STAMP+" varchar,"+CORA_SERVER_TIME+" varchar,"+CORA_CONTENT+" varchar,"+
	BUSINESS_TYPE+" varchar,"+DOCTOR_B_NAME+" varchar,"+DOCTOR_A_NAME+" varchar,"+REFERRAL_ID+" int)";
	/**
	 * Fixes the schema version at 1 and uses the default cursor factory.
	 */
	public SupportDBHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	public SupportDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建TAL_NAME表
		NBSSQLiteInstrumentation.execSQL(db, sqlChatList);
		//创建Cora表
		NBSSQLiteInstrumentation.execSQL(db, sqlCoraList);
	}

	/**
	 * With an empty upgrade, opening this helper with a higher version changes nothing in the
	 * existing tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
