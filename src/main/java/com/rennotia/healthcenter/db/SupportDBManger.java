/*
 * Keeps a per-account SQLite store of support chat conversations in table SupportChatList, keyed
 * by UserKey, plus a Cora table of records. It maps FriendInfo and Cora objects to and from
 * ContentValues. The database file name is built at construction from the session's user key, so
 * each account has its own file. Conversation methods open the writable database through the
 * helper and keep it in the db field, which closdDB closes. The Cora methods close their own local
 * handle at the end of each call. insertData calls getDatas to avoid writing a second row for an
 * existing UserKey.
 */
package com.rennotia.healthcenter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.db.support.SupportDBHelper;
import com.rennotia.healthcenter.modle.Cora;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

public class SupportDBManger {

    /**
     * Used as a file-name suffix: a patient chat user id "abc" gives the file "abc.db".
     */
    public static final String DB_NAME = ".db";
    private SupportDBHelper supportDBHelper;
    private SQLiteDatabase db;
    /**
     * One list reused by getDatas, which clears and refills it, so a list returned earlier changes
     * when getDatas runs again.
     */
    private ArrayList<FriendInfo> datas = new ArrayList<>();

    /**
     * Needs a stored session, since getUserKey is called on it directly. The user key is mapped
     * through PatientKeyController to the chat user id that names the file.
     */
    public SupportDBManger(Context context) {
        SessionInfo sessionInfo = SharedPreferencesUtil.getSessionInfo(context);
        String currentUserId = sessionInfo.getUserKey();
        String patientChatUserId = PatientKeyController.getPatientChatUserId(currentUserId);
        supportDBHelper = new SupportDBHelper(context, patientChatUserId + DB_NAME);
    }

    /**
     * 数据插入之前先查是否存在该对话
     */
    public void insertData(FriendInfo user) {
        // Loads every row and returns without writing if any stored UserKey equals the new one.
        // The comparison calls equals on the new key, so that key must be non-null whenever rows
        // exist.
        if (user != null) {
            db = supportDBHelper.getWritableDatabase();
            ArrayList<FriendInfo> users = getDatas();
            String userKeyNew = user.getUserKey();
            for (FriendInfo userInfo : users) {
                if (userKeyNew.equals(userInfo.getUserKey())) {
                    return;
                }
            }

            // The result of insert is not checked, so a failed insert returns normally.
            ContentValues cv = setUserToContentValues(user);
            NBSSQLiteInstrumentation.insert(db, "SupportChatList", null, cv);
        }
    }


    /**
     * 数据更新
     */
    public void updateData(FriendInfo user) {
        // Overwrites every mapped column of the rows whose UserKey matches; no row is created when
        // none matches.
        if (user != null) {
            ContentValues cv = setUserToContentValues(user);
            db = supportDBHelper.getWritableDatabase();
            NBSSQLiteInstrumentation.update(db, "SupportChatList", cv, "UserKey=?",
                    new String[]{user.getUserKey()});
        }

    }

    /**
     * 获取某条数据
     */
    public FriendInfo getData(FriendInfo user) {
        FriendInfo friendInfoData = null;
        if (user != null) {
            db = supportDBHelper.getWritableDatabase();
            // Selects by UserKey; the loop leaves the last matching row, and the result is null
            // when nothing matches or user is null.
            Cursor cursor = NBSSQLiteInstrumentation.query(db, "SupportChatList", null, "UserKey=?",
                    new String[]{user.getUserKey()}, null, null, null);

            while (cursor.moveToNext()) {
                friendInfoData = queryFriendInfo(cursor);
            }
            // The cursor is closed here, but the database stays open in db until closdDB.
            cursor.close();

        }
        return friendInfoData;
    }


    /**
     * 数据删除
     */
    public void deleteData(FriendInfo user) {
        if (user != null) {
            db = supportDBHelper.getWritableDatabase();
            NBSSQLiteInstrumentation.delete(db, "SupportChatList", "UserKey=?",
                    new String[]{user.getUserKey()});
        }
    }


    /**
     * 数据删除
     */
    public void deleteData(String userKey) {
        // Deletes by raw key; a null or empty key is skipped.
        if (!TextUtils.isEmpty(userKey)) {
            db = supportDBHelper.getWritableDatabase();
            NBSSQLiteInstrumentation.delete(db, "SupportChatList", "UserKey=?",
                    new String[]{userKey});
        }
    }


    /**
     * 更新 “是否置顶” 标志
     */
    public void updateTop(FriendInfo user, boolean IfToTop) {
        if (user != null) {
            db = supportDBHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Only IfToTop is written, stored as 1 or 0; the other columns keep their values.
            cv.put("IfToTop", IfToTop ? 1 : 0);
            NBSSQLiteInstrumentation.update(db, "SupportChatList", cv, "UserKey=?",
                    new String[]{user.getUserKey()});
        }
    }


    /**
     * 更新 “是否免打扰”标志
     */
    public void updateDisturb(FriendInfo user, boolean IfDisturb) {
        if (user != null) {
            db = supportDBHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Only IfDisturb changes, encoded as 1 or 0 like the other flags.
            cv.put("IfDisturb", IfDisturb ? 1 : 0);
            NBSSQLiteInstrumentation.update(db, "SupportChatList", cv, "UserKey=?",
                    new String[]{user.getUserKey()});
        }
    }

    /**
     * 获取所有的数据
     */
    public ArrayList<FriendInfo> getDatas() {
        datas.clear();
        db = supportDBHelper.getWritableDatabase();
        // No selection or ordering, so every row comes back in the table's natural order.
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "SupportChatList", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            datas.add(queryFriendInfo(cursor));
        }
        cursor.close();
        return datas;
    }


    /**
     * 查询user
     */
    private FriendInfo queryFriendInfo(Cursor cursor) {
        // Column names must match the stored schema exactly, including "JoBTitle". The IfDoctor
        // column feeds the string functional role.
        FriendInfo user = new FriendInfo();
        user.setUserKey(cursor.getString(cursor.getColumnIndex("UserKey")));
        user.setFullName(cursor.getString(cursor.getColumnIndex("UserName")));
        user.setJobTitle(cursor.getString(cursor.getColumnIndex("JoBTitle")));
        user.setStringFunctionalRole(cursor.getString(cursor.getColumnIndex("IfDoctor")));
        user.setAvatarURL(cursor.getString(cursor.getColumnIndex("UserAvatar")));
        user.setLatestMessageStamp(cursor.getString(cursor.getColumnIndex("LastUpdatedStamp")));
        user.setLastMessageContent(cursor.getString(cursor.getColumnIndex("LastMessageContent")));
        // Flags are read as ints, and only the value 1 counts as true; any other stored value
        // reads as false.
        user.setIfToTop(cursor.getInt(cursor.getColumnIndex("IfToTop")) == 1);
        user.setIfDisturb(cursor.getInt(cursor.getColumnIndex("IfDisturb")) == 1);
        user.setCora(cursor.getInt(cursor.getColumnIndex("IfCora")) == 1);
        return user;
    }


    /**
     * Closes only the handle last stored in db; later calls reopen it through getWritableDatabase.
     */
    public void closdDB() {
        if (db != null) {
            db.close();
        }
    }


    /**
     * 把对象属性值设置给 ContentValues
     */
    private ContentValues setUserToContentValues(FriendInfo user) {
        ContentValues cv = new ContentValues();
        cv.put("UserKey", user.getUserKey());
        cv.put("UserName", user.getFullName());
        cv.put("JoBTitle", user.getJobTitle());
        cv.put("IfDoctor", user.getStringFunctionalRole());
        cv.put("UserAvatar", user.getAvatarURL());
        cv.put("LastMessageContent", user.getLastMessageContent());
        cv.put("LastUpdatedStamp", user.getLatestMessageStamp());
        // Booleans are stored as 1/0 so that queryFriendInfo's "== 1" check reads them back
        // unchanged.
        if (user.isCora()) {
            cv.put("IfCora", 1);
        } else {
            cv.put("IfCora", 0);
        }

        if (user.isIfDisturb()) {
            cv.put("IfDisturb", 1);
        } else {
            cv.put("IfDisturb", 0);
        }

        if (user.isIfToTop()) {
            cv.put("IfToTop", 1);
        } else {
            cv.put("IfToTop", 0);
        }
        return cv;
    }

    /**
     * No null check on cora; callers in this class check it before calling.
     */
    private ContentValues setCoraToContentValues(Cora cora) {
        ContentValues cv = new ContentValues();

        cv.put("Content", cora.getContent());
        cv.put("LastUpdatedStamp", cora.getLastUpdatedStamp());
        cv.put("BusinessType", cora.getBusinessType());
        cv.put("DoctorBName", cora.getDoctorBName());
        cv.put("DoctorAName", cora.getDoctorAName());
        cv.put("ReferralId", cora.getReferralId());
        return cv;
    }

    /**
     * Each record is written in its own open, insert and close cycle.
     */
    public void insertCora(Cora cora) {
        if (cora != null) {
            SQLiteDatabase db = supportDBHelper.getWritableDatabase();
            ContentValues values = setCoraToContentValues(cora);
            NBSSQLiteInstrumentation.insert(db, "Cora", null, values);
            db.close();
        }
    }

    /**
     * Records are inserted one by one with no shared transaction, so a failure partway leaves the
     * earlier rows stored. Nothing runs when CollectionUtils.isEmpty reports the list empty.
     */
    public void insertCoras(ArrayList<Cora> coras) {
        if (!CollectionUtils.isEmpty(coras)) {
            for (Cora cora : coras) {
                insertCora(cora);
            }
        }
    }

    /**
     * Builds a new list on each call, unlike getDatas. ReferralId is read back as an int.
     */
    public ArrayList<Cora> getCoras() {
        ArrayList<Cora> coras = new ArrayList<>();
        SQLiteDatabase db = supportDBHelper.getWritableDatabase();
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "Cora", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Cora cora = new Cora();
            cora.setContent(cursor.getString(cursor.getColumnIndex("Content")));
            cora.setLastUpdatedStamp(cursor.getString(cursor.getColumnIndex("LastUpdatedStamp")));
            cora.setDoctorAName(cursor.getString(cursor.getColumnIndex("DoctorAName")));
            cora.setDoctorBName(cursor.getString(cursor.getColumnIndex("DoctorBName")));
            cora.setReferralId(cursor.getInt(cursor.getColumnIndex("ReferralId")));
            cora.setBusinessType(cursor.getString(cursor.getColumnIndex("BusinessType")));
            coras.add(cora);
        }
        cursor.close();
        db.close();
        return coras;
    }
}
