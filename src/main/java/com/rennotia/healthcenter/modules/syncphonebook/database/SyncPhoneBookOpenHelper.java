/*
 * Declares the friend.db database at version 1, with one syncphonebook table. The table's
 * column-name constants are shared with DataSyncPhoneBookManager. The table is created on first
 * open. onUpgrade performs no migration.
 */
package com.rennotia.healthcenter.modules.syncphonebook.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class SyncPhoneBookOpenHelper extends SQLiteOpenHelper {

    public static final String TAL_NAME = "syncphonebook";
    public static final String DB_NAME = "friend.db";
    public static final String USER_KEY = "user_key";
    public static final String PHONE_BOOK_NAME = "phone_book_name";
    public static final String NAME = "name";
    public static final String AVATAR_URL = "avatar_url";
    public static final String DEPARTMENT_NAME = "department_name";
    public static final String JOB_TITLE = "job_title";
    public static final String HOSPITAL_NAME = "hospital_name";
    public static final String FUNCTIONAL_ROLE = "functional_role";
    public static final String FUNCTIONAL_ROLE_STRING = "functional_role_string";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String SORT_LETTERS = "sort_letters";
    public static final String RELATION_TYPE = "relation_type";
    public static final String INVITE_TIME = "invite_time";
    /**
     * Every column is nullable. _id is the only key, and invite_time has integer affinity, so it
     * stores 64-bit values.
     */
    String sql = "create table if not exists " + TAL_NAME + "("
            + "_id integer primary key autoincrement,"
            + USER_KEY + " varchar,"
            + NAME + " varchar,"
            + PHONE_BOOK_NAME + " varchar,"
            + AVATAR_URL + " varchar,"
            + DEPARTMENT_NAME + " varchar,"
            + JOB_TITLE + " varchar,"
            + HOSPITAL_NAME + " varchar,"
            + FUNCTIONAL_ROLE + " int,"
            + FUNCTIONAL_ROLE_STRING + " varchar,"
            + PHONE_NUMBER + " varchar,"
            + SORT_LETTERS + " varchar,"
            + RELATION_TYPE + " varchar,"
            + INVITE_TIME + " int)";

    public SyncPhoneBookOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SyncPhoneBookOpenHelper(Context context, String name) {
        // Fixes the schema version at 1 and uses the default cursor factory.
        this(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String createSql = this.sql;
        // Any non-null database passes the instanceof test, so creation runs through
        // NBSSQLiteInstrumentation.execSQL.
        if(!(sqLiteDatabase instanceof SQLiteDatabase)) {
            sqLiteDatabase.execSQL(createSql);
        }else {
            NBSSQLiteInstrumentation.execSQL(sqLiteDatabase,createSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}
