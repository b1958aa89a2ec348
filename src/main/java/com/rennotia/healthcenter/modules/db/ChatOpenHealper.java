/*
 * Defines the chat database schema: patient_list and doctor_list share the same contact columns
 * plus an autoincrement _id, and only doctor_list adds JobTitle. The column-name constants are
 * used by the DAO both to build rows and to read cursors, so a renamed constant changes both sides
 * at once. Both tables are created when a database file is opened for the first time.
 */
package com.rennotia.healthcenter.modules.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class ChatOpenHealper extends SQLiteOpenHelper {
    // 最近的消息列表
    public static final String TAL_NAME_PATIENT = "patient_list";

    public static final String USER_KEY="UserKey";
    public static final String DISPLAY_NAME="DisplayName";
    public static final String LATEST_MESSAGE_STAMP="LatestMessageStamp";
    public static final String LATEST_MESSAGE_CONTENT="LatestMessageContent";
    public static final String AVATAR_URL="AvatarURL";
    public static final String IF_TO_TOP="IfToTop";
    public static final String IF_DISTURB="IfDisturb";
    public static final String GENDER="Gender";
    public static final String JOB_TITLE="JobTitle";
    public static final String TAL_NAME_DOCTOR = "doctor_list";

    /**
     * Flags and gender are int columns and the text fields are varchar. Nothing makes UserKey
     * unique, so duplicates are kept out only by the DAO's lookups.
     */
    private final String sql1 = "create table if not exists " +
            TAL_NAME_PATIENT + "(" +
            "_id integer primary key autoincrement," +
            USER_KEY + " varchar," +
            DISPLAY_NAME + " varchar," +
            LATEST_MESSAGE_STAMP + " varchar," +
            LATEST_MESSAGE_CONTENT + " varchar," +
            AVATAR_URL + " varchar," +
            IF_TO_TOP + " int," +
            IF_DISTURB + " int," +
            GENDER + " int)";

    private final String sql2 = "create table if not exists " +
            TAL_NAME_DOCTOR + "(" +
            "_id integer primary key autoincrement," +
            USER_KEY + " varchar," +
            DISPLAY_NAME + " varchar," +
            LATEST_MESSAGE_STAMP + " varchar," +
            LATEST_MESSAGE_CONTENT + " varchar," +
            JOB_TITLE+" varchar,"+
            AVATAR_URL + " varchar," +
            IF_TO_TOP + " int," +
            IF_DISTURB + " int," +
            GENDER + " int)";



    /**
     * The caller supplies the file name, so each name gets its own database. The version is fixed
     * at 1, so onCreate runs once per new file and onUpgrade is not reached while the version
     * stays 1.
     */
    public ChatOpenHealper(Context context, String dbName){
        super(context,dbName,null, 1);
    }



    /**
     * SQLiteOpenHelper runs this inside a transaction, so a failure in either statement leaves
     * neither table created.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase,sql1);
        NBSSQLiteInstrumentation.execSQL(sqLiteDatabase,sql2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldInt, int newInt) {

    }
}
