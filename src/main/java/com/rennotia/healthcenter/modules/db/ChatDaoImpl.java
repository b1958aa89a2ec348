/*
 * Keeps the signed-in user's chat contacts in a local SQLite database, with one table for patients
 * and one for doctors, each row found by the contact's UserKey. The constructor picks the database
 * file from the stored session, so each instance works on one user's data only. Writes turn a
 * FriendInfo into ContentValues through a per-table helper, and reads rebuild FriendInfo objects
 * from cursor rows. The addTo methods first load the whole table, scan it for the same UserKey,
 * and then either update or insert. Every call opens the database itself through
 * getWritableDatabase.
 */
package com.rennotia.healthcenter.modules.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ChatDaoImpl implements ChatDao{
    private ChatOpenHealper openHealper;
    private SessionInfo sessionInfo;
    /**
     * The session user's own key; addToDoctors compares against it so the user is never stored as
     * one of their own doctors.
     */
    private String userKey;

    /**
     * Reads the session from shared preferences and derives the chat user id from its key. The
     * database name is "chat" followed by that id, so different users open different files; for
     * example, id 42 gives the database "chat42".
     */
    public ChatDaoImpl(Context context) {
        sessionInfo=SharedPreferencesUtil.getSessionInfo(context);
        userKey=sessionInfo.getUserKey();
        String userId= PatientKeyController.getPatientChatUserId(userKey);
        openHealper=new ChatOpenHealper(context,"chat"+userId);
    }

    @Override
    public void insertPatient(FriendInfo friendInfo) {
        if(friendInfo ==null) return ;
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        ContentValues cv=getPatientContentValues(friendInfo);
        NBSSQLiteInstrumentation.insert(Db, ChatOpenHealper.TAL_NAME_PATIENT,null,cv);
        close(Db,null);
    }

    /**
     * Returns the patient row whose UserKey equals the given contact's key. The loop overwrites
     * its result on each row, so with several matches the last row read wins, and with no match it
     * returns null.
     */
    public FriendInfo getDataFromPatient(FriendInfo friendInfo) {
        if(friendInfo ==null) return null;
        FriendInfo friendInfoNew = null;
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        String userKey=friendInfo.getUserKey();
        String[] userKeyS = new String[]{userKey};
        String whereClause="UserKey=?";  //而且这个用法伴随一个where占位符。
        //结果集
        Cursor cursor= NBSSQLiteInstrumentation.query(Db,ChatOpenHealper.TAL_NAME_PATIENT, null,
                whereClause,userKeyS, null, null, null);
        while (cursor.moveToNext()) {
            friendInfoNew=createFriendInfoPatient(cursor);
        }
        close(Db,cursor);
        return friendInfoNew;
    }

    /**
     * Same lookup against the doctor table; the rebuilt FriendInfo also carries JobTitle, which
     * only this table stores.
     */
    public FriendInfo getDataFromDoctor(FriendInfo friendInfo) {
        if(friendInfo ==null) return null;
        FriendInfo friendInfoNew = null;
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        String userKey=friendInfo.getUserKey();
        String[] userKeyS = new String[]{userKey};
        String whereClause="UserKey=?";  //而且这个用法伴随一个where占位符。
        //结果集
        Cursor cursor= NBSSQLiteInstrumentation.query(Db,ChatOpenHealper.TAL_NAME_DOCTOR, null,
                whereClause,userKeyS, null, null, null);
        while (cursor.moveToNext()) {
            friendInfoNew=createFriendInfoDoctor(cursor);
        }
        close(Db,cursor);
        return friendInfoNew;
    }

    /**
     * Rewrites every column of all patient rows with the contact's UserKey; when no row matches,
     * nothing is written and no row is added.
     */
    public void updateDataToPatient(FriendInfo friendInfo) {
        if(friendInfo ==null) return ;
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        //用values封装数据
        ContentValues cv=getPatientContentValues(friendInfo);
        String whereClause="UserKey=?";
        String[] userKey=new String[]{friendInfo.getUserKey()};
        NBSSQLiteInstrumentation.update(Db,ChatOpenHealper.TAL_NAME_PATIENT,
                cv,whereClause,userKey);
    }

    /**
     * Doctor-table counterpart of updateDataToPatient, writing JobTitle as well.
     */
    public void updateDataToDoctor(FriendInfo friendInfo) {
        if(friendInfo ==null) return ;
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        //用values封装数据
        ContentValues cv=getDoctorContentValues(friendInfo);
        String whereClause="UserKey=?";
        String[] userKey=new String[]{friendInfo.getUserKey()};
        NBSSQLiteInstrumentation.update(Db,ChatOpenHealper.TAL_NAME_DOCTOR,
                cv,whereClause,userKey);
    }


    /**
     * Reads every patient row in table order into a fresh list; an empty table yields an empty
     * list, not null.
     */
    @Override
    public List<FriendInfo> getPatients() {
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        Cursor cs=null;
        List<FriendInfo> friendInfos=new ArrayList<FriendInfo>();
        //拿到数据Cursor(游标)，//查询数据结果集
        cs=NBSSQLiteInstrumentation.rawQuery(Db,"select * from "+ ChatOpenHealper.TAL_NAME_PATIENT,null);
        while (cs.moveToNext()){
            friendInfos.add(createFriendInfoPatient(cs));
        }
        close(Db,cs);
        return friendInfos;
    }


    /**
     * Returns the row count reported by the delete, so duplicates with the same UserKey are all
     * removed; the result is 0 for a null contact or an unknown key.
     */
    @Override
    public int delPatient(FriendInfo friendInfo) {
        int result = 0;
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        if(friendInfo ==null){
            return result;
        }

        String whereClause="UserKey=?";
        String[] userKey=new String[]{friendInfo.getUserKey()};
        result=NBSSQLiteInstrumentation.delete(Db,ChatOpenHealper.TAL_NAME_PATIENT
                ,whereClause,userKey);
        close(Db,null);
        return result;
    }

    /**
     * Same update as updateDataToPatient, but it closes the database once the update is done.
     */
    @Override
    public void updatePatients(FriendInfo friendInfo) {
        if(friendInfo ==null) return ;
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        //用values封装数据
        ContentValues cv=getPatientContentValues(friendInfo);
        String whereClause="UserKey=?";
        String[] userKey=new String[]{friendInfo.getUserKey()};
        NBSSQLiteInstrumentation.update(Db,ChatOpenHealper.TAL_NAME_PATIENT,
                cv,whereClause,userKey);
        close(Db,null);
    }

    /**
     * Upsert by UserKey done in Java. The whole table is read and closed, then scanned; the first
     * match triggers updatePatients, otherwise insertPatient adds a row. For example, with stored
     * keys A and B, adding B rewrites B, while adding C inserts a third row.
     */
    @Override
    public void addToPatients(FriendInfo friendInfo) {
        //先到SQLite的patient_list这个表格里查询所有信息的list
        List<FriendInfo> useList=getPatients();

        //循环遍历数据库表格里的userKey和当前返回的Key
        boolean state=false;
        for(FriendInfo info:useList){
            //如果他们的key和userKey相等，更新数据
            if(TextUtils.equals(info.getUserKey(), friendInfo.getUserKey())){
                updatePatients(friendInfo);
                state=true;
                break;
            }
        }
        //否则在数据库里添加
        if(!state){
            insertPatient(friendInfo);
        }
    }

    @Override
    public void addToPatientsNoUpdate(FriendInfo friendInfo) {
        //先到SQLite的patient_list这个表格里查询所有信息的list
        List<FriendInfo> useList=getPatients();

        //循环遍历数据库表格里的userKey和当前返回的Key
        boolean state=false;
        for(FriendInfo info:useList){
            if(TextUtils.equals(info.getUserKey(), friendInfo.getUserKey())){
                state=true;
                break;
            }
        }
        //否则在数据库里添加
        if(!state){
            insertPatient(friendInfo);
        }
    }

    @Override
    public void insertDoctor(FriendInfo friendInfo) {
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        if(friendInfo==null) {
            return ;
        }
        ContentValues cv=getDoctorContentValues(friendInfo);
        NBSSQLiteInstrumentation.insert(Db, ChatOpenHealper.TAL_NAME_DOCTOR,null,cv);
        close(Db,null);

    }

    @Override
    public List<FriendInfo> getDoctors() {
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        Cursor cs;
        List<FriendInfo> friendInfos=new ArrayList<FriendInfo>();
        //查询数据结果集
        cs=NBSSQLiteInstrumentation.query(Db, ChatOpenHealper.TAL_NAME_DOCTOR,null,
                null,null, null, null, null);
        while (cs.moveToNext()){
            friendInfos.add(createFriendInfoDoctor(cs));
        }
        close(Db,cs);
        return friendInfos;
    }

    @Override
    public int delDoctor(FriendInfo friendInfo) {
        int result = 0;
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        if(friendInfo ==null){
            return result;
        }

        String whereClause="UserKey=?";
        String[] userKey=new String[]{friendInfo.getUserKey()};
        result=NBSSQLiteInstrumentation.delete(Db,ChatOpenHealper.TAL_NAME_DOCTOR
          ,whereClause,userKey);
        close(Db,null);
        return result;
    }

    @Override
    public void updateDoctor(FriendInfo friendInfo) {
        SQLiteDatabase Db=openHealper.getWritableDatabase();
        if(friendInfo==null) {
            return ;
        }
            //用values封装数据
            ContentValues cv=getDoctorContentValues(friendInfo);
            String whereClause="UserKey=?";
        String[] userKey=new String[]{friendInfo.getUserKey()};
        NBSSQLiteInstrumentation.update(Db,ChatOpenHealper.TAL_NAME_DOCTOR,
          cv,whereClause,userKey);
        close(Db,null);

    }

    @Override
    public void addToDoctors(FriendInfo friendInfo) {
        List<FriendInfo> list = getDoctors();
        boolean state = false;
        if(TextUtils.equals(userKey, friendInfo.getUserKey())){
            return;
        }else{
            String fromKey = friendInfo.getUserKey();
            for(FriendInfo info:list){
                if(info.getUserKey().equals(fromKey)){
                    state=true;
                    updateDoctor(friendInfo);
                    break;
                }
            }
        }
        //判断是否有需要插入的但是没有添加成功的state==false的情况
        if(!state){
            insertDoctor(friendInfo);
        }

    }

    @Override
    public void addToDoctorsNoUpdate(FriendInfo friendInfo) {
        List<FriendInfo> list = getDoctors();
        boolean state = false;
        //循环遍历数据库表格里的userKey和当前返回的Key
        for(FriendInfo info:list){
            //如果他们的key和userKey相等，说明已存在
            if(TextUtils.equals(info.getUserKey(), friendInfo.getUserKey())){
                state=true;
                break;
            }
        }


        //否则在数据库里添加
        if(!state){
            insertDoctor(friendInfo);
        }
    }

    /**
     * Maps a contact onto the doctor columns, including JobTitle. Booleans become 1 or 0 because
     * those columns are declared int, and _id is left out so SQLite assigns it.
     */
    private  ContentValues getDoctorContentValues(FriendInfo friendInfo){
        ContentValues cv=new ContentValues();
        cv.put(ChatOpenHealper.USER_KEY,friendInfo.getUserKey());
        cv.put(ChatOpenHealper.DISPLAY_NAME,friendInfo.getFullName());
        cv.put(ChatOpenHealper.LATEST_MESSAGE_CONTENT
                ,friendInfo.getLatestMessageContent());
        cv.put(ChatOpenHealper.LATEST_MESSAGE_STAMP
                ,friendInfo.getLatestMessageStamp());
        cv.put(ChatOpenHealper.JOB_TITLE,friendInfo.getJobTitle());
        cv.put(ChatOpenHealper.AVATAR_URL,friendInfo.getAvatarURL());
        cv.put(ChatOpenHealper.GENDER,friendInfo.getGender());
        if(friendInfo.isIfDisturb()){
            cv.put(ChatOpenHealper.IF_DISTURB,1);
        }else{
            cv.put(ChatOpenHealper.IF_DISTURB,0);
        }
        if(friendInfo.isIfToTop()){
            cv.put(ChatOpenHealper.IF_TO_TOP,1);
        }else{
            cv.put(ChatOpenHealper.IF_TO_TOP,0);
        }
        return cv;
    }
    /**
     * 从数据库查询数据
     * @param cursor
     * @return
     */
    private FriendInfo createFriendInfoDoctor(Cursor cursor){
        // Columns are looked up by name, so their order in the table does not matter.
        FriendInfo friendInfo=new FriendInfo();
        friendInfo.setUserKey(cursor.getString(cursor.getColumnIndex(
          ChatOpenHealper.USER_KEY)));
        friendInfo.setFullName(cursor.getString(cursor.getColumnIndex(
          ChatOpenHealper.DISPLAY_NAME)));
        friendInfo.setLatestMessageContent(cursor.getString(cursor.getColumnIndex(
          ChatOpenHealper.LATEST_MESSAGE_CONTENT)));
        friendInfo.setLatestMessageStamp(cursor.getString(cursor.getColumnIndex(
          ChatOpenHealper.LATEST_MESSAGE_STAMP)));
        friendInfo.setJobTitle(cursor.getString(cursor.getColumnIndex(
          ChatOpenHealper.JOB_TITLE)));
        friendInfo.setAvatarURL(cursor.getString(cursor.getColumnIndex(
                ChatOpenHealper.AVATAR_URL)));
        friendInfo.setGender(cursor.getInt(cursor.getColumnIndex(
                ChatOpenHealper.GENDER)));
        int ifDisturb=cursor.getInt(cursor.getColumnIndex(
                ChatOpenHealper.IF_DISTURB));
        int ifToTop=cursor.getInt(cursor.getColumnIndex(
                ChatOpenHealper.IF_TO_TOP));
        // Only the values 1 and 0 are mapped; any other stored value leaves the flag as the new
        // FriendInfo holds it.
        if(ifDisturb==1){
            friendInfo.setIfDisturb(true);
        }else if(ifDisturb==0){
            friendInfo.setIfDisturb(false);
        }
        if(ifToTop==1){
            friendInfo.setIfToTop(true);
        }else if(ifToTop==0){
            friendInfo.setIfToTop(false);
        }
        return friendInfo;
    }
    /**
     * Same mapping as createFriendInfoDoctor without JobTitle, since patient_list has no such
     * column.
     */
    private FriendInfo createFriendInfoPatient(Cursor cursor){
        FriendInfo friendInfo=new FriendInfo();
        friendInfo.setUserKey(cursor.getString(cursor.getColumnIndex(
          ChatOpenHealper.USER_KEY)));
        friendInfo.setFullName(cursor.getString(cursor.getColumnIndex(
          ChatOpenHealper.DISPLAY_NAME)));
        friendInfo.setLatestMessageContent(cursor.getString(cursor.getColumnIndex(
          ChatOpenHealper.LATEST_MESSAGE_CONTENT)));
        friendInfo.setLatestMessageStamp(cursor.getString(cursor.getColumnIndex(
          ChatOpenHealper.LATEST_MESSAGE_STAMP)));
        friendInfo.setAvatarURL(cursor.getString(cursor.getColumnIndex(
                ChatOpenHealper.AVATAR_URL)));
        friendInfo.setGender(cursor.getInt(cursor.getColumnIndex(
                ChatOpenHealper.GENDER)));
        int ifDisturb=cursor.getInt(cursor.getColumnIndex(
                ChatOpenHealper.IF_DISTURB));
        int ifToTop=cursor.getInt(cursor.getColumnIndex(
                ChatOpenHealper.IF_TO_TOP));
        if(ifDisturb==1){
            friendInfo.setIfDisturb(true);
        }else if(ifDisturb==0){
            friendInfo.setIfDisturb(false);
        }
        if(ifToTop==1){
            friendInfo.setIfToTop(true);
        }else if(ifToTop==0){
            friendInfo.setIfToTop(false);
        }
        return friendInfo;
    }

    /**
     * Builds patient columns only; JobTitle is left out because patient_list does not declare it,
     * and putting it here would make the insert or update fail.
     */
    private ContentValues getPatientContentValues(FriendInfo friendInfo){
        ContentValues cv=new ContentValues();
        cv.put(ChatOpenHealper.USER_KEY,friendInfo.getUserKey());
        cv.put(ChatOpenHealper.DISPLAY_NAME,friendInfo.getFullName());
        cv.put(ChatOpenHealper.LATEST_MESSAGE_CONTENT
                ,friendInfo.getLatestMessageContent());
        cv.put(ChatOpenHealper.LATEST_MESSAGE_STAMP
                ,friendInfo.getLatestMessageStamp());
        cv.put(ChatOpenHealper.AVATAR_URL,friendInfo.getAvatarURL());
        cv.put(ChatOpenHealper.GENDER,friendInfo.getGender());
        if(friendInfo.isIfDisturb()){
            cv.put(ChatOpenHealper.IF_DISTURB,1);
        }else{
            cv.put(ChatOpenHealper.IF_DISTURB,0);
        }
        if(friendInfo.isIfToTop()){
            cv.put(ChatOpenHealper.IF_TO_TOP,1);
        }else{
            cv.put(ChatOpenHealper.IF_TO_TOP,0);
        }
        return cv;
    }


    /**
     * 关闭数据库
     * @param db
     * @param cursor
     */
    private void close(SQLiteDatabase db,Cursor cursor){
        // The isOpen guard lets this run even if the database is already closed. The cursor is
        // passed as null after writes, so it is closed only when a query produced one.
        if(db.isOpen()){
            db.close();
        }
        if(cursor!=null){
            cursor.close(); // 释放数据库查询结果占用的资源
        }
    }
}
