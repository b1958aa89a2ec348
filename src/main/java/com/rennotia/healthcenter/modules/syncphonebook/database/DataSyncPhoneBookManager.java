/*
 * Persists synced phone-book contacts as rows of the single table defined by
 * SyncPhoneBookOpenHelper, and converts between those rows and FriendInfo objects. Each method
 * opens a writable database, runs one statement through NBSSQLiteInstrumentation, and closes the
 * database before returning. Rows are located by phone number. insertData writes every column.
 * updateData rewrites the profile fields. Invite time is written and read by its own pair of
 * methods. getFriends loads every row, and deleteAllFriends empties the table.
 */
package com.rennotia.healthcenter.modules.syncphonebook.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

public class DataSyncPhoneBookManager {
    /**
     * The helper owns the database file. Each method obtains its connection from it, so no
     * connection is held between calls.
     */
    public SyncPhoneBookOpenHelper openHelper;

    public DataSyncPhoneBookManager(Context context) {
        openHelper = new SyncPhoneBookOpenHelper(context, SyncPhoneBookOpenHelper.DB_NAME);
    }

    public void insertData(FriendInfo friendInfo) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        if(friendInfo != null) {
            ContentValues cv = new ContentValues();
            cv.put(SyncPhoneBookOpenHelper.USER_KEY, friendInfo.getUserKey());
            cv.put(SyncPhoneBookOpenHelper.NAME, friendInfo.getFullName());
            cv.put(SyncPhoneBookOpenHelper.PHONE_BOOK_NAME, friendInfo.getPhoneBookName());
            cv.put(SyncPhoneBookOpenHelper.AVATAR_URL, friendInfo.getAvatarURL());
            cv.put(SyncPhoneBookOpenHelper.DEPARTMENT_NAME, friendInfo.getDepartmentName());
            cv.put(SyncPhoneBookOpenHelper.JOB_TITLE, friendInfo.getJobTitle());
            cv.put(SyncPhoneBookOpenHelper.HOSPITAL_NAME, friendInfo.getHospitalName());
            cv.put(SyncPhoneBookOpenHelper.FUNCTIONAL_ROLE, friendInfo.getFunctionalRole());
            cv.put(SyncPhoneBookOpenHelper.FUNCTIONAL_ROLE_STRING, friendInfo.getStringFunctionalRole());
            // getGlobalCellphoneNumber() must be non-null here, and likewise in the update and
            // invite-time methods.
            cv.put(SyncPhoneBookOpenHelper.PHONE_NUMBER, friendInfo.getGlobalCellphoneNumber().getPhoneNumber());
            cv.put(SyncPhoneBookOpenHelper.SORT_LETTERS, friendInfo.getSortLetters());
            cv.put(SyncPhoneBookOpenHelper.RELATION_TYPE, friendInfo.getRelationType());
            cv.put(SyncPhoneBookOpenHelper.INVITE_TIME, friendInfo.getInviteTime());
            // The table has no unique constraint on phone_number. Inserting the same number twice
            // yields two rows, and the updates keyed by number then change every such row.
            NBSSQLiteInstrumentation.insert(db, SyncPhoneBookOpenHelper.TAL_NAME, null, cv);
            db.close();
        }
    }

    /**
     * Phone-book name, phone number and invite time are not in the values. A matching row keeps
     * its stored values for those columns.
     */
    public void updateData(FriendInfo friendInfo){
        SQLiteDatabase db = openHelper.getWritableDatabase();
        if(friendInfo != null) {
            ContentValues cv = new ContentValues();
            cv.put(SyncPhoneBookOpenHelper.USER_KEY, friendInfo.getUserKey());
            cv.put(SyncPhoneBookOpenHelper.NAME, friendInfo.getFullName());
            cv.put(SyncPhoneBookOpenHelper.AVATAR_URL, friendInfo.getAvatarURL());
            cv.put(SyncPhoneBookOpenHelper.DEPARTMENT_NAME, friendInfo.getDepartmentName());
            cv.put(SyncPhoneBookOpenHelper.JOB_TITLE, friendInfo.getJobTitle());
            cv.put(SyncPhoneBookOpenHelper.HOSPITAL_NAME, friendInfo.getHospitalName());
            cv.put(SyncPhoneBookOpenHelper.FUNCTIONAL_ROLE, friendInfo.getFunctionalRole());
            cv.put(SyncPhoneBookOpenHelper.FUNCTIONAL_ROLE_STRING, friendInfo.getStringFunctionalRole());
            cv.put(SyncPhoneBookOpenHelper.SORT_LETTERS, friendInfo.getSortLetters());
            cv.put(SyncPhoneBookOpenHelper.RELATION_TYPE, friendInfo.getRelationType());
            // If no row has this phone number, nothing changes and no row is inserted.
            NBSSQLiteInstrumentation.update(db, SyncPhoneBookOpenHelper.TAL_NAME, cv, SyncPhoneBookOpenHelper.PHONE_NUMBER+"=?", new String[]{friendInfo.getGlobalCellphoneNumber().getPhoneNumber()});
            db.close();
        }
    }
    public ArrayList<FriendInfo> getFriends() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ArrayList<FriendInfo> friendInfos = new ArrayList<>();
        // There is no ORDER BY, so the list order is whatever SQLite returns.
        String sql = "select * from " + SyncPhoneBookOpenHelper.TAL_NAME;
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
        while (cursor.moveToNext()) {
            FriendInfo friendInfo = new FriendInfo();
            friendInfo.setUserKey(cursor.getString(cursor.getColumnIndex(SyncPhoneBookOpenHelper.USER_KEY)));

            friendInfo.setPhoneBookName(cursor.getString(cursor.getColumnIndex(SyncPhoneBookOpenHelper.PHONE_BOOK_NAME)));
            friendInfo.setFullName(cursor.getString(cursor.getColumnIndex(SyncPhoneBookOpenHelper.NAME)));
            friendInfo.setAvatarURL(cursor.getString(cursor.getColumnIndex(SyncPhoneBookOpenHelper.AVATAR_URL)));
            friendInfo.setDepartmentName(cursor.getString(cursor.getColumnIndex(SyncPhoneBookOpenHelper.DEPARTMENT_NAME)));
            friendInfo.setJobTitle(cursor.getString(cursor.getColumnIndex(SyncPhoneBookOpenHelper.JOB_TITLE)));
            friendInfo.setHospitalName(cursor.getString(cursor.getColumnIndex(SyncPhoneBookOpenHelper.HOSPITAL_NAME)));
            // The role is read both as the int column and as its string form. The adapter chooses
            // row types from the string form.
            friendInfo.setFunctionalRole(cursor.getInt(cursor.getColumnIndex(SyncPhoneBookOpenHelper.FUNCTIONAL_ROLE)));
            friendInfo.setStringFunctionalRole(cursor.getString(cursor.getColumnIndex(SyncPhoneBookOpenHelper.FUNCTIONAL_ROLE_STRING)));
            GlobalCellphoneNumber globalCellphoneNumber = new GlobalCellphoneNumber();
            // Only the phone number is restored into a new GlobalCellphoneNumber. Invite time is
            // not read here, and getInviteTime fetches it per number.
            globalCellphoneNumber.setPhoneNumber(cursor.getString(cursor.getColumnIndex(SyncPhoneBookOpenHelper.PHONE_NUMBER)));
            friendInfo.setGlobalCellphoneNumber(globalCellphoneNumber);
            friendInfo.setSortLetters(cursor.getString(cursor.getColumnIndex(SyncPhoneBookOpenHelper.SORT_LETTERS)));
            friendInfo.setRelationType(cursor.getString(cursor.getColumnIndex(SyncPhoneBookOpenHelper.RELATION_TYPE)));
            friendInfos.add(friendInfo);
        }
        cursor.close();
        db.close();
        return friendInfos;
    }

    public void deleteAllFriends(){
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // A null where clause deletes every row in the table.
        NBSSQLiteInstrumentation.delete(db, SyncPhoneBookOpenHelper.TAL_NAME, null, null);
        db.close();
    }

    public void updateInviteTime(FriendInfo friendInfo, long inviteTime){
        SQLiteDatabase db = openHelper.getWritableDatabase();
        if(friendInfo != null) {
            ContentValues cv = new ContentValues();
            cv.put(SyncPhoneBookOpenHelper.INVITE_TIME, inviteTime);
            // The long timestamp fits because the invite_time column has integer affinity.
            NBSSQLiteInstrumentation.update(db, SyncPhoneBookOpenHelper.TAL_NAME, cv, SyncPhoneBookOpenHelper.PHONE_NUMBER+"=?", new String[]{friendInfo.getGlobalCellphoneNumber().getPhoneNumber()});
            db.close();
        }
    }

    /**
     * Returns 0 when friendInfo is null or no row has the number. When several rows share the
     * number, the first returned row's value is used.
     */
    public long getInviteTime(FriendInfo friendInfo){
        long inviteTime = 0;
        SQLiteDatabase db = openHelper.getWritableDatabase();
        if(friendInfo != null){
            String sql = "select "+ SyncPhoneBookOpenHelper.INVITE_TIME + " from " + SyncPhoneBookOpenHelper.TAL_NAME + " where " + SyncPhoneBookOpenHelper.PHONE_NUMBER + " =?";
            Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, new String[]{friendInfo.getGlobalCellphoneNumber().getPhoneNumber()});
            if(cursor.moveToNext()){
                inviteTime = cursor.getLong(cursor.getColumnIndex(SyncPhoneBookOpenHelper.INVITE_TIME));
                cursor.close();
                db.close();
            } else{
                cursor.close();
                db.close();
            }
        }
        return inviteTime;
    }
}
