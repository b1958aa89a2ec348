/*
 * Keeps the signed-in user's contact list in a SQLite database, turning FriendInfo objects into
 * rows of a "contacts" table and back. The constructor builds the helper with a database name
 * taken from the session's user key, so the data is kept apart for each user. Each public method
 * gets a database from the helper, runs one insert, update, delete or query, and closes the
 * database before it returns. Writes and reads share two column mappings,
 * getContentValuesFromFriendInfo and getFriendInfoFromCursor. The pinned and do-not-disturb flags
 * are stored as the integers 1 or 0.
 */
package com.rennotia.healthcenter.modules.contacts.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class DataContactsBookManager {

    /**
     * Created once in the constructor and used by every method to get its database, so the
     * database it opens is always the one chosen for the session user at construction time.
     */
    public ContactsOpenHelper openHelper;

    public DataContactsBookManager(Context context) {
        //获取当前用户
        SessionInfo sessionInfo = SharedPreferencesUtil.getSessionInfo(context);
        String currentUserKey = sessionInfo.getUserKey();
        // The database name is "contact" followed by the chat user id derived from the session's
        // user key; for an id of "42" the name passed to the helper is "contact42".
        String currentUserId = PatientKeyController.getPatientChatUserId(currentUserKey);
        openHelper = new ContactsOpenHelper(context, "contact" + currentUserId);
    }

    /**
     * 增
     */
    public void insertData(FriendInfo friendInfo) {

        SQLiteDatabase db = openHelper.getWritableDatabase();
        // A null friendInfo writes nothing and returns without an error.
        if (friendInfo != null) {

            ContentValues cv = getContentValuesFromFriendInfo(friendInfo);
            // The shared mapping leaves out the two flag columns, so they are set here only on
            // insert; this is why updateData does not change a contact's pinned or do-not-disturb
            // state.
            cv.put("if_to_top", friendInfo.isIfToTop() ? 1 : 0);
            cv.put("if_disturb", friendInfo.isIfDisturb() ? 1 : 0);
            db.insert("contacts", null, cv);
            db.close();
        }
    }

    /**
     * 改
     */
    public void updateData(FriendInfo friendInfo) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        if (friendInfo != null) {
            ContentValues cv = getContentValuesFromFriendInfo(friendInfo);
            // Rows are matched by user_key and every mapped column is overwritten, including
            // phone_number and the role columns; if no row has that key, nothing is changed and no
            // row is inserted.
            db.update("contacts", cv, "user_key=?", new String[]{friendInfo.getUserKey()});
            db.close();
        }
    }

    /**
     * 查找所有好友
     */
    public ArrayList<FriendInfo> getFriends() {

        SQLiteDatabase db = openHelper.getWritableDatabase();
        ArrayList<FriendInfo> friendInfos = new ArrayList<>();
        // Selecting every column lets getFriendInfoFromCursor look each field up by name, whatever
        // order the table's columns are in.
        Cursor cursor = db.rawQuery("select * from contacts", null);
        while (cursor.moveToNext()) {
            FriendInfo friendInfo = getFriendInfoFromCursor(cursor);
            friendInfos.add(friendInfo);
        }
        cursor.close();
        db.close();
        return friendInfos;
    }

    public FriendInfo getFriendByUserKey(String userKey) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from contacts where user_key=?", new String[]{userKey});
        // Only the first matching row is read, so if several rows share a user_key the rest are
        // ignored; null is returned when none match.
        if (cursor.moveToNext()) {
            FriendInfo friendInfo = getFriendInfoFromCursor(cursor);
            cursor.close();
            db.close();
            return friendInfo;
        }
        cursor.close();
        db.close();
        return null;
    }

    public FriendInfo getFriendByHxUserKey(String hxUserKey) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Same lookup as getFriendByUserKey but keyed on hx_user_key, and it returns the first
        // match or null.
        Cursor cursor = db.rawQuery("select * from contacts where hx_user_key=?", new String[]{hxUserKey});
        if (cursor.moveToNext()) {
            FriendInfo friendInfo = getFriendInfoFromCursor(cursor);
            cursor.close();
            db.close();
            return friendInfo;
        }
        cursor.close();
        db.close();
        return null;
    }

    /**
     * 查询所有医生
     * "Doctor"
     */
    public ArrayList<FriendInfo> getDoctorFriends() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ArrayList<FriendInfo> friendInfos = new ArrayList<>();
        // Filters on the text form of the role, not the integer functional_role column, so only
        // rows whose stored string is exactly "Doctor" are returned; an empty list is returned
        // when none match.
        Cursor cursor = db.rawQuery("select * from contacts where functional_role_string=?", new String[]{"Doctor"});
        while (cursor.moveToNext()) {
            FriendInfo friendInfo = getFriendInfoFromCursor(cursor);
            friendInfos.add(friendInfo);
        }
        cursor.close();
        db.close();
        return friendInfos;
    }

    /**
     * 查询所有病人
     * "Patient"
     */
    public ArrayList<FriendInfo> getPatientFriends() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ArrayList<FriendInfo> friendInfos = new ArrayList<>();
        // Same filter as getDoctorFriends with the text role "Patient".
        Cursor cursor = db.rawQuery("select * from contacts where functional_role_string=?", new String[]{"Patient"});
        while (cursor.moveToNext()) {
            FriendInfo friendInfo = getFriendInfoFromCursor(cursor);
            friendInfos.add(friendInfo);
        }
        cursor.close();
        db.close();
        return friendInfos;
    }

    /**
     * 删
     */
    public void deleteFriend(String userKey) {

        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Removes every row with this user_key; a key with no row deletes nothing.
        db.delete("contacts", "user_key=?", new String[]{userKey});
        db.close();
    }

    /**
     * 删除所有好友
     */
    public void deleteAllFriends() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // A null where clause deletes all rows, while the table itself stays for later inserts.
        db.delete("contacts", null, null);
        db.close();
    }

    /**
     * 更新免打扰
     */
    public void updateDisturbByUserKey(String userKey, boolean ifDisturb) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("if_disturb", ifDisturb ? 1 : 0);
        // Changes only if_disturb on the matching rows; other columns stay as they were.
        db.update("contacts", cv, "user_key=?", new String[]{userKey});
        db.close();
    }

    /**
     * 获取是否免打扰
     */
    public boolean getDisturbByUserKey(String userKey) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Starts at 0 so that a user_key with no row reads as not muted.
        int ifDisturb = 0;
        Cursor cursor = db.rawQuery("select if_disturb from contacts where user_key=?", new String[]{userKey});
        if (cursor.moveToNext()) {
            ifDisturb = cursor.getInt(cursor.getColumnIndex("if_disturb"));

        }
        cursor.close();
        db.close();
        // Only a stored 1 counts as true; 0, or any other value, gives false.
        return ifDisturb == 1;

    }

    /**
     * 更新置顶
     */
    public void updateToTopByUserKey(String userKey, boolean ifToTop) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Changes only if_to_top on the matching rows, in the same way updateDisturbByUserKey
        // changes if_disturb.
        cv.put("if_to_top", ifToTop ? 1 : 0);
        db.update("contacts", cv, "user_key=?", new String[]{userKey});
        db.close();
    }

    /**
     * 获取是否置顶
     */
    public boolean getToTopByUserKey(String userKey) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Starts at 0 so that a missing contact reads as not pinned.
        int ifToTop = 0;
        Cursor cursor = db.rawQuery("select if_to_top from contacts where user_key=?", new String[]{userKey});
        if (cursor.moveToNext()) {

            ifToTop = cursor.getInt(cursor.getColumnIndex("if_to_top"));
        }
        cursor.close();
        db.close();
        return ifToTop == 1;
    }

    /**
     * 从FriendInfo中获取ContentValues
     */
    private ContentValues getContentValuesFromFriendInfo(FriendInfo friendInfo) {
        // These columns are shared by insert and update; the two flag columns are added separately
        // in insertData.
        ContentValues cv = new ContentValues();
        cv.put("user_key", friendInfo.getUserKey());
        cv.put("hx_user_key", friendInfo.getHxUserKey());
        cv.put("name", friendInfo.getFullName());
        cv.put("avatar_url", friendInfo.getAvatarURL());
        cv.put("department_name", friendInfo.getDepartmentName());
        cv.put("job_title", friendInfo.getJobTitle());

        cv.put("hospital_name", friendInfo.getHospitalName());
        cv.put("functional_role", friendInfo.getFunctionalRole());
        cv.put("functional_role_string", friendInfo.getStringFunctionalRole());

        // Only the phone number inside GlobalCellphoneNumber is stored; no other part of that
        // object gets a column.
        cv.put("phone_number", friendInfo.getGlobalCellphoneNumber().getPhoneNumber());
        cv.put("sort_letters", friendInfo.getSortLetters());
        cv.put("relation_type", friendInfo.getRelationType());
        cv.put("user_address", friendInfo.getUserAddress());
        cv.put("hospital_address", friendInfo.getHospitalAddress());

        return cv;
    }

    /**
     * 从cursor中获取FriendInfo
     */
    private FriendInfo getFriendInfoFromCursor(Cursor cursor) {
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setUserKey(cursor.getString(cursor.getColumnIndex("user_key")));
        friendInfo.setHxUserKey(cursor.getString(cursor.getColumnIndex("hx_user_key")));
        friendInfo.setFullName(cursor.getString(cursor.getColumnIndex("name")));
        friendInfo.setAvatarURL(cursor.getString(cursor.getColumnIndex("avatar_url")));
        friendInfo.setDepartmentName(cursor.getString(cursor.getColumnIndex("department_name")));
        friendInfo.setJobTitle(cursor.getString(cursor.getColumnIndex("job_title")));

        friendInfo.setHospitalName(cursor.getString(cursor.getColumnIndex("hospital_name")));
        // The role is read back in both forms, the integer and the string, so the two role filters
        // above keep working on contacts read this way.
        friendInfo.setFunctionalRole(cursor.getInt(cursor.getColumnIndex("functional_role")));
        friendInfo.setStringFunctionalRole(cursor.getString(cursor.getColumnIndex("functional_role_string")));

        // A new GlobalCellphoneNumber is built holding only the stored phone number, because that
        // is the only part of it that was saved.
        GlobalCellphoneNumber globalCellphoneNumber = new GlobalCellphoneNumber();
        globalCellphoneNumber.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
        friendInfo.setGlobalCellphoneNumber(globalCellphoneNumber);

        friendInfo.setSortLetters(cursor.getString(cursor.getColumnIndex("sort_letters")));
        friendInfo.setRelationType(cursor.getString(cursor.getColumnIndex("relation_type")));
        friendInfo.setUserAddress(cursor.getString(cursor.getColumnIndex("user_address")));
        friendInfo.setHospitalAddress(cursor.getString(cursor.getColumnIndex("hospital_address")));
        // The flags become booleans by comparing with 1, matching how insertData and the update
        // methods write 1 for true and 0 for false.
        friendInfo.setIfToTop(cursor.getInt(cursor.getColumnIndex("if_to_top")) == 1);
        friendInfo.setIfDisturb(cursor.getInt(cursor.getColumnIndex("if_disturb")) == 1);

        return friendInfo;
    }
}
