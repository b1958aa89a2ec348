/*
 * Defines and creates the SQLite table that stores contacts. Its column names are public constants
 * for code that reads and writes rows. SQLiteOpenHelper calls onCreate once, when the database is
 * first opened with no schema, and it runs the create statement then. The two-argument constructor
 * fixes the schema version at 1. onUpgrade does nothing, so a higher version passed through the
 * four-argument constructor leaves the existing table as it is.
 */
package com.rennotia.healthcenter.modules.contacts.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class ContactsOpenHelper extends SQLiteOpenHelper {

  /**
   * Neither constructor reads this name. Callers pass the file name in themselves.
   */
  public static final String DB_NAME           = "contacts.db";
  public static final String TAL_NAME          = "contacts";
  public static final String USER_KEY          = "user_key";
  public static final String HX_USER_KEY       = "hx_user_key";
  public static final String NAME              = "name";
  public static final String AVATAR_URL        = "avatar_url";
  public static final String DEPARTMENT_NAME   = "department_name";
  public static final String JOB_TITLE         = "job_title";
  public static final String HOSPITAL_NAME     = "hospital_name";
  public static final String FUNCTIONAL_ROLE   = "functional_role";
  public static final String FUNCTIONAL_ROLE_STRING = "functional_role_string";
  public static final String PHONE_NUMBER      = "phone_number";
  public static final String SORT_LETTERS      = "sort_letters";
  public static final String RELATION_TYPE     = "relation_type";
  public static final String USER_ADDRESS      = "user_address";
  public static final String HOSPITAL_ADDRESS  = "hospital_address";
  public static final String IF_TO_TOP         = "if_to_top";
  public static final String IF_DISTURB        = "if_disturb";

  /**
   * A generated _id key comes first. The role and the two if_ flags are stored as int, and every
   * other column as varchar. "if not exists" makes a repeated run skip creation when the table is
   * already there.
   */
  String sql =
    "create table if not exists " + TAL_NAME + "(_id integer primary key autoincrement," +
    USER_KEY + " varchar," +//userKey
    HX_USER_KEY + " varchar," +//hxUserKey
    NAME + " varchar," +
    AVATAR_URL + " varchar," +
    DEPARTMENT_NAME + " varchar," +
    JOB_TITLE + " varchar," +
    HOSPITAL_NAME + " varchar," +
    FUNCTIONAL_ROLE + " int," +
    FUNCTIONAL_ROLE_STRING + " varchar," +//functionalRoleStr
    PHONE_NUMBER + " varchar," +
    SORT_LETTERS + " varchar," +//sortLetters
    RELATION_TYPE + " int," +
    USER_ADDRESS + " varchar," +
    HOSPITAL_ADDRESS + " varchar," +
    IF_TO_TOP + " int," +
    IF_DISTURB + " int" +
    ")";

  public ContactsOpenHelper(Context context, String name) {
    // A null cursor factory selects the default cursor. The version passed is 1.
    super(context, name, null, 1);
  }

  public ContactsOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }

  @Override public void onCreate(SQLiteDatabase sqLiteDatabase) {
    String s = sql;
    // The statement goes through the NBS instrumentation wrapper, which takes an SQLiteDatabase.
    // The other branch executes it directly.
    if (sqLiteDatabase instanceof SQLiteDatabase) {
      NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) sqLiteDatabase, s);
    } else {
      sqLiteDatabase.execSQL(s);
    }
  }

  /**
   * The empty body means a version increase keeps the existing table, its columns and its rows
   * unchanged.
   */
  @Override public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

  }
}
