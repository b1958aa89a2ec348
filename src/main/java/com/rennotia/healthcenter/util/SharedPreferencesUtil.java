/*
 * Persists app settings, login state and cached lists as key/value pairs in one private
 * SharedPreferences file named by SP_HEALTH_CENTER, which every method opens through the Context
 * it is given. Each setter and getter pair shares one key constant. Objects are written as JSON,
 * through the models' toJson or JsonSerialization, and read back with Gson or JsonSerialization.
 * Flags, counters and timestamps use the typed primitive calls. Getters return a fixed default
 * such as null, "", 0, -1f, true or false when the key is absent. Some setters commit
 * synchronously and others apply in the background.
 */
package com.rennotia.healthcenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.modle.QueryCityInfo;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.LogReminderData;
import com.rennotia.healthcenter.net.bean.health.model.CareCircle;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.HtmlTextZoom;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.ReportNormalMeasureStandard;
import com.rennotia.healthcenter.net.bean.health.model.Units;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

/**
 * Has only static members. Its one static field is a shared empty default set. The keys below are
 * entries inside the single HealthCenter file, not separate preference files, so each key string
 * must differ from every other key and from the per-user key that saveNearestTime uses.
 */
public class SharedPreferencesUtil {

    /**
     * Key for the red-dot map that setSupportRedDot writes as the map's toString() text.
     */
    private static final String SUPPORT_RED_DOT = "SupportRedDot";

    // 获取GbiUserInfo SharedPreferences name
    private static final String SP_USER_INFO = "GbiUserInfo";

    /**
     * Key for the float read by getDBVersion, which yields -1f until saveDBVersion has run.
     */
    private static final String SP_DB_VERSION = "DbVersion";

    /**
     * Key for a flag that reads as true while absent, until setSpIsFirstInstall stores false; no
     * method here writes true back.
     */
    private static final String SP_IS_FIRST_INSTALL = "IsFirstInstall";

    // 登录Passcode SharedPreferences name
    private static final String SP_ENTER_PWDCODE = "Passcode";

    // 用户病史信息（PatientProfile json）
    private static final String SP_USER_HISTORY = "UserHistory";

    // 当前频道 SharedPreferences name
    private static final String SP_CHANNELS = "Channels";

    // 记录提醒 SharedPreferences name
    private static final String SP_LOGREMINDER = "LodReminder";

    /**
     * Key for the SessionInfo JSON. setSessionInfo writes an empty string here for a null session
     * instead of removing the entry.
     */
    private static final String SP_SESSION_INFO = "SessionInfo";

    // 保存session检测时间 SharedPreferences name
    private static final String SESSION_TIME = "SessionTime";

    /**
     * Name of the single preferences file that every method opens; renaming it would leave all
     * values already saved on the device unread.
     */
    private static final String SP_HEALTH_CENTER = "HealthCenter";

    // userState 字段
    private static final String SP_USER_STATE = "UserState";

    // 用户Key
    private static final String SP_USER_KEY = "UserKey";
    // 刷新token
    private static final String SP_REFRESH_TOKEN = "RefreshToken";

    // 国家KEY
    private static final String SP_USER_COUNTRY_KEY = "UserCountryKey";

    // 设置Html字体
    private static final String SP_HTMLTEXTZOOM = "HtmlTextZoom";

    // 设置医学词库
    private static final String SP_LIBRARY_DISEASE = "LibraryDisease";

    /**
     * Public, so other classes can refer to the same key that setQueryCityInfo and
     * getQueryCityInfo use.
     */
    public static final String SP_FIND_QUERY_CIYTINFO = "QueryCityInfo";

    // 设置单位内容
    private static final String SP_SETTING_UNITS = "Units";

    // 设置最新的相机文件名字
    private static final String SP_CAMERA_FILE = "CameraFile";

    // 存储用户注册手机号
    private static final String SP_USER_REGISTER_PHONE = "UserPhoneNumber";

    /**
     * Key for the measure-standard list JSON, or an empty string when setMeasureStand received no
     * items.
     */
    private static final String SP_NORMAL_MEASURE_STANDARD = "NormalMeasureStandard";

    // 指引状态
    private static final String SP_LEADING_STATE = "LeadingState";
    /**
     * Key for the string passed to saveLibrary, which is stored and returned unchanged.
     */
    private static final String SP_LIBRARY = "library";

    /**
     * Key for the doctor list JSON that getDoctorList turns into UserIconInfo objects.
     */
    private static final String SP_DOCTOTLIST = "doctorList";
    //保存科室信息
    private static final String SP_DEPARTMENT = "department";
    /**
     * Key for a flag that reads as true until setFirstEnterMainPage stores a value.
     */
    private static final String SP_FIRST_ENTER_MAIN_PAGE = "firstEnterMainPage";

    /**
     * Key for the care-circle JSON that getCareCircleList turns into CareCircle objects.
     */
    private static final String SP_CARE_CIRCLE_LIST = "careCircleList";

    //保存日志记录次数
    private static final String SP_LOGGER_RECORD_TIMES = "LoggerRecordTimes";

    //存储  未读文章的URL
    private static final String UNREAD_ARTICLE_URL_LIST = "UnreadArticleUrlList";

    //存储  直接对话界面红点
    private static final String CHAT_ITEM_RED_DOT = "ChatItemRedDot";

    //存储   省份
    public static final String TCMPROSIVION = "TCMProsivion";

    // 服务器时间
    private static final String SERVER_TIME = "ServerTime";

    // 提示开启定位
    private static final String LOCATION_STAMP = "LocationTipStamp";

    //提示修改城市
    private static final String CHANGE_CITY_STAMP = "ChangeCityTipStamp";

    //存储日志配置
    private static final String SP_USER_LOG_CONFIG = "UserLogConfig";

    /**
     * Empty default passed to getStringSet. The add and remove methods copy the returned set
     * before changing it, so this instance stays empty and can be shared by every call.
     */
    private static final HashSet<String> hashSet = new HashSet<>();

    /**
     * Mode 0 is the same value as Context.MODE_PRIVATE, so this opens the same file the getter
     * reads. commit writes synchronously, so the false flag is on disk before the method returns.
     */
    public static void setSpIsFirstInstall(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SP_HEALTH_CENTER, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(SP_IS_FIRST_INSTALL, false);
        editor.commit();
    }

    /**
     * On a fresh install the key is absent and the default true comes back; after one
     * setSpIsFirstInstall call this returns false from then on.
     */
    public static boolean getSpIsFirstInstall(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return prefs.getBoolean(SP_IS_FIRST_INSTALL, true);
    }

    /**
     * Passing null puts a null string, which SharedPreferences treats as removing the key, so
     * getUserInfo then returns null again.
     */
    public static void setUserInfo(Context context, GbiUserInfo user) {
        SharedPreferences sp_user = context.getSharedPreferences(SP_HEALTH_CENTER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_user.edit();
        editor.putString(SP_USER_INFO, user != null ? user.toJson() : null);
        editor.commit();
    }

    /**
     * Returns null for a null context or when no user is stored. Otherwise a new Gson parses the
     * JSON through the NBSGsonInstrumentation wrapper.
     */
    public static GbiUserInfo getUserInfo(Context context) {

        GbiUserInfo userInfo = null;
        if (context != null) {

            SharedPreferences sp_user = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
            String str_userInfo = sp_user.getString(SP_USER_INFO, null);
            if (str_userInfo != null) {
                Gson gson = new Gson();
                userInfo = NBSGsonInstrumentation.fromJson(gson, str_userInfo, GbiUserInfo.class);
            }
        }

        return userInfo;
    }

    /**
     * Stores the department string as given. getDepartment returns an empty string, not null, when
     * none was saved.
     */
    public static void saveDepartment(Context context, String department) {
        SharedPreferences sp_department = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_department.edit();
        editor.putString(SP_DEPARTMENT, department);
        editor.commit();
    }

    public static String getDepartment(Context context) {
        SharedPreferences sp_user = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return sp_user.getString(SP_DEPARTMENT, "");
    }

    /**
     * Stores the province under the public TCMPROSIVION key; the getter defaults to an empty
     * string.
     */
    public static void saveTCMProsivion(Context context, String province) {
        SharedPreferences sp_tcm_province = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_tcm_province.edit();
        editor.putString(TCMPROSIVION, province);
        editor.commit();
    }

    public static String getTCMProsivion(Context context) {
        SharedPreferences sp_tcm_province = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return sp_tcm_province.getString(TCMPROSIVION, "");
    }

    /**
     * Stored as a float. The getter returns -1f before the first save, which is lower than any
     * non-negative version a caller might compare against.
     */
    public static void saveDBVersion(Context context, float dbVersion) {
        SharedPreferences sp_dbversion = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_dbversion.edit();
        editor.putFloat(SP_DB_VERSION, dbVersion);
        editor.commit();
    }

    public static float getDBVersion(Context context) {
        SharedPreferences sp_dbversion = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return sp_dbversion.getFloat(SP_DB_VERSION, -1f);
    }

    /**
     * 记录检查session的时间
     *
     * @param context : Instance of Context
     */
    public static void setSessionTime(Context context) {
        // A null context is ignored. apply updates the in-memory value at once, so getSessionTime
        // sees the new stamp immediately while the disk write finishes later.
        if (context != null) {
            SharedPreferences sp_session_time = context.getSharedPreferences(SP_HEALTH_CENTER,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp_session_time.edit();
            editor.putLong(SESSION_TIME, System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * 获取上次检查session的时间
     *
     * @param context : Instance of Context
     * @return 上次检查session的时间
     */
    public static final long getSessionTime(Context context) {
        // 0 means no check time is recorded, either because the key is absent or because the
        // context is null.
        long sessionTime = 0L;
        if (context != null) {
            SharedPreferences sp_session_time = context.getSharedPreferences(SP_HEALTH_CENTER,
                    Context.MODE_PRIVATE);
            sessionTime = sp_session_time.getLong(SESSION_TIME, 0L);
        }
        return sessionTime;
    }

    /**
     * The check time is refreshed before the session is stored, so clearing the session with null
     * also updates the timestamp. A null session becomes an empty string, not a removed key.
     */
    public static void setSessionInfo(Context context, SessionInfo sessionInfo) {

        setSessionTime(context);

        SharedPreferences sp_session = context.getSharedPreferences(SP_HEALTH_CENTER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_session.edit();
        if (sessionInfo == null) {
            editor.putString(SP_SESSION_INFO, "");

        } else {
            editor.putString(SP_SESSION_INFO, sessionInfo.toJson());
        }
        editor.commit();
    }

    /**
     * Returns null for a null context or an absent key. Only null is filtered here, so the empty
     * string written for a cleared session is passed on to the JSON parser.
     */
    public static SessionInfo getSessionInfo(Context context) {

        SessionInfo sessionInfo = null;
        if (context != null) {

            SharedPreferences sp_session = context.getSharedPreferences(
                    SP_HEALTH_CENTER, Context.MODE_PRIVATE);
            String str_sessionInfo = sp_session.getString(SP_SESSION_INFO, null);
            if (str_sessionInfo != null) {
                Gson gson = new Gson();
                sessionInfo = NBSGsonInstrumentation.fromJson(gson, str_sessionInfo, SessionInfo.class);
            }
        }

        return sessionInfo;
    }

    /**
     * Uses the literal key "logintime" rather than a constant, and keeps the time as the caller's
     * string.
     */
    public static void setLoginTime(Context context, String time) {
        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_compass.edit();
        editor.putString("logintime", time);
        editor.commit();
    }

    /**
     * Null until setLoginTime has stored a value.
     */
    public static String getLoginTime(Context context) {
        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String loginTime = sp_compass.getString("logintime", null);
        return loginTime;
    }

    /**
     * Stores the passcode string as given under SP_ENTER_PWDCODE; getPasscode returns null until
     * one is saved.
     */
    public static void setPasscode(Context context, String passcode) {
        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_compass.edit();
        editor.putString(SP_ENTER_PWDCODE, passcode);
        editor.commit();
    }

    public static String getPasscode(Context context) {
        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String passcode = sp_compass.getString(SP_ENTER_PWDCODE, null);
        return passcode;
    }

    /**
     * Takes ready-made JSON. getUserHistory parses it as a PatientProfile, so the string must
     * match that shape.
     */
    public static void setUserHistory(Context context, String userHistory) {
        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_compass.edit();
        editor.putString(SP_USER_HISTORY, userHistory);
        editor.commit();
    }

    /**
     * Null for a null context or when nothing is stored; otherwise a new Gson builds the
     * PatientProfile from the saved text.
     */
    public static PatientProfile getUserHistory(Context context) {

        PatientProfile patientProfile = null;
        if (context != null) {

            SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER,
                    Context.MODE_PRIVATE);
            String jsonPatientProfile = sp.getString(SP_USER_HISTORY, null);
            if (jsonPatientProfile != null) {
                Gson gson = new Gson();
                patientProfile = NBSGsonInstrumentation.fromJson(gson, jsonPatientProfile, PatientProfile.class);
            }
        }

        return patientProfile;
    }

    /**
     * Stores the log configuration string unchanged; getLogConfig returns null when none is saved.
     */
    public static void setLogConfig(Context context, String config) {
        SharedPreferences spUser = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spUser.edit();
        editor.putString(SP_USER_LOG_CONFIG, config);
        editor.commit();
    }


    public static String getLogConfig(Context context) {
        SharedPreferences spUser = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return spUser.getString(SP_USER_LOG_CONFIG, null);
    }


    /**
     * Writes the user key and then the refresh token, through two separate apply calls; getState
     * reads both back.
     */
    public static void saveState(Context context, String state, String token) {
        setUserKey(context, state);
        setRefreshToken(context, token);
    }


    /** What saveState stored: {user key, refresh token}. */
    public static String[] getState(Context context) {
        // Index 0 holds the user key and index 1 the refresh token; either entry is null when it
        // was never saved.
        return new String[]{getUserKey(context), getRefreshToken(context)};
    }

    /**
     * Uses apply, so getUserKey sees the value immediately from memory even before the disk write
     * completes.
     */
    public static void setUserKey(Context context, String state) {
        SharedPreferences spUser = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spUser.edit();
        editor.putString(SP_USER_KEY, state);
        editor.apply();
    }

    public static String getUserKey(Context context) {
        SharedPreferences spUser = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return spUser.getString(SP_USER_KEY, null);
    }


    /**
     * Stored with apply, like setUserKey, under its own key in the same file.
     */
    public static void setRefreshToken(Context context, String token) {
        SharedPreferences tokenSP = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = tokenSP.edit();
        edit.putString(SP_REFRESH_TOKEN, token);
        edit.apply();
    }

    public static String getRefreshToken(Context context) {
        SharedPreferences spUser = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return spUser.getString(SP_REFRESH_TOKEN, null);
    }


    /**
     * Saved with apply; getCountryKey returns null when no key has been set.
     */
    public static void saveCountryKey(Context context, String key) {
        SharedPreferences spUser = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spUser.edit();
        editor.putString(SP_USER_COUNTRY_KEY, key);
        editor.apply();
    }

    public static String getCountryKey(Context context) {
        SharedPreferences spUser = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return spUser.getString(SP_USER_COUNTRY_KEY, null);
    }

    /**
     * A list that CollectionUtils.isEmpty reports as empty is stored as an empty string; any other
     * list is serialized by JsonSerialization.
     */
    public static void saveChannels(Context context, ArrayList<ChannelKey> currentChannel) {

        SharedPreferences sp_currentChannels = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_currentChannels.edit();
        if (CollectionUtils.isEmpty(currentChannel)) {
            editor.putString(SP_CHANNELS, "");
        } else {
            editor.putString(SP_CHANNELS, JsonSerialization.toJson(currentChannel));
        }

        editor.commit();
    }

    /**
     * TextUtils.isEmpty covers both the absent key and the empty string stored for an empty list,
     * so both cases return null rather than an empty list.
     */
    public static ArrayList<ChannelKey> getChannels(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String json = sp.getString(SP_CHANNELS, null);

        ArrayList<ChannelKey> channelKeyArrayList = null;
        if (!TextUtils.isEmpty(json)) {
            channelKeyArrayList = JsonSerialization.fromJson2List(json, ChannelKey.class);
        }
        return channelKeyArrayList;
    }

    /**
     * The map must be non-null because toString() is called on it. The stored text is that string
     * form, for example {a=b} for a HashMap with one entry.
     */
    public static void setSupportRedDot(Context context, Map<String, String> map) {

        SharedPreferences sp_currentChannels = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_currentChannels.edit();
        if (TextUtils.isEmpty(map.toString())) {
            editor.putString(SUPPORT_RED_DOT, "");
        } else {
            editor.putString(SUPPORT_RED_DOT, map.toString());
        }

        editor.commit();
    }

    /**
     * Returns null when the key is absent or empty. Otherwise Gson parses the text into a raw Map,
     * so the String type arguments are not checked at runtime.
     */
    public static Map<String, String> getSupportRedDot(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String json = sp.getString(SUPPORT_RED_DOT, null);

        Map<String, String> value = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            value = NBSGsonInstrumentation.fromJson(gson, json, Map.class);
        }
        return value;
    }


    /**
     * A null context is ignored, and the flag is committed synchronously.
     */
    public static void setChatItemRedDot(Context context, boolean hasReplay) {
        if (context != null) {

            SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(CHAT_ITEM_RED_DOT, hasReplay);
            editor.commit();
        }
    }

    /**
     * False until setChatItemRedDot stores true.
     */
    public static boolean getChatItemRedDot(Context context) {

        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return sp.getBoolean(CHAT_ITEM_RED_DOT, false);
    }


    /**
     * 提供键值对  对事情进行记录或者通知状态
     *
     * @param context
     * @param key
     */
    public static boolean getMenuStatus(Context context, String key) {
        // Reads any boolean key the caller chooses, from the same file, with default false. The
        // key shares one namespace with the constants above.
        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);

        return sp.getBoolean(key, false);
    }


    /**
     * Stores ready-made JSON. getLogReminder expects it to be a JSON array of LogReminderData.
     */
    public static void saveLogReminder(Context context, String json) {
        SharedPreferences sp_currentChannels = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_currentChannels.edit();
        editor.putString(SP_LOGREMINDER, json);
        editor.commit();
    }

    /**
     * Returns null when nothing is stored. The anonymous TypeToken subclass keeps the generic
     * element type, so Gson builds LogReminderData objects instead of plain maps.
     */
    public static ArrayList<LogReminderData> getLogReminder(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String logremind = sp.getString(SP_LOGREMINDER, null);

        ArrayList<LogReminderData> logReminder = null;
        if (logremind != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<LogReminderData>>() {
            }.getType();
            logReminder = NBSGsonInstrumentation.fromJson(gson, logremind, type);
        }
        return logReminder;
    }


    //设置全局Html字体尺寸
    public static void setHtmlTextZoom(Context context, HtmlTextZoom htmlTextZoom) {
        // htmlTextZoom must not be null, since toJson is called on it before the write. The value
        // is committed synchronously.
        SharedPreferences sp_user = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_user.edit();
        editor.putString(SP_HTMLTEXTZOOM, htmlTextZoom.toJson());
        editor.commit();
    }

    /**
     * Null until a zoom has been saved; otherwise a new Gson rebuilds the HtmlTextZoom from its
     * JSON.
     */
    public static HtmlTextZoom getHtmlTextZoom(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String json = prefs.getString(SP_HTMLTEXTZOOM, null);
        HtmlTextZoom htmlTextZoom = null;
        if (json != null) {
            Gson gson = new Gson();
            htmlTextZoom = NBSGsonInstrumentation.fromJson(gson, json, HtmlTextZoom.class);
        }

        return htmlTextZoom;
    }

    //设置查询城市搜索内容
    public static void setQueryCityInfo(Context context, QueryCityInfo queryCityInfo) {
        // queryCityInfo must be non-null because toJson is called on it. Its JSON goes under the
        // public SP_FIND_QUERY_CIYTINFO key.
        SharedPreferences sp_findDetail = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_findDetail.edit();
        editor.putString(SP_FIND_QUERY_CIYTINFO, queryCityInfo.toJson());
        editor.commit();
    }

    /**
     * Returns null when no city search has been saved.
     */
    public static QueryCityInfo getQueryCityInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String json = prefs.getString(SP_FIND_QUERY_CIYTINFO, null);
        QueryCityInfo queryCityInfo = null;
        if (json != null) {
            Gson gson = new Gson();
            queryCityInfo = NBSGsonInstrumentation.fromJson(gson, json, QueryCityInfo.class);
        }

        return queryCityInfo;
    }

    //保存单位
    public static void setUnits(Context context, Units units) {
        // units must be non-null because toJson is called on it before the commit.
        SharedPreferences sp_user = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_user.edit();
        editor.putString(SP_SETTING_UNITS, units.toJson());
        editor.commit();
    }

    /**
     * Null until setUnits has run once.
     */
    public static Units getUnits(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String json = prefs.getString(SP_SETTING_UNITS, null);
        Units units = null;
        if (json != null) {
            Gson gson = new Gson();
            units = NBSGsonInstrumentation.fromJson(gson, json, Units.class);
        }

        return units;
    }


    /**
     * Stores the string argument unchanged under SP_LIBRARY_DISEASE and commits it synchronously.
     */
    public static void setLibraryDiseaseKey(Context context, String time) {
        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_compass.edit();
        editor.putString(SP_LIBRARY_DISEASE, time);
        editor.commit();

    }

    /**
     * A null context gives null instead of an exception, and so does an absent key.
     */
    public static String getLibraryDiseaseKey(Context context) {
        String Key = null;
        if (context != null) {
            SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
            if (sp_compass != null) {
                Key = sp_compass.getString(SP_LIBRARY_DISEASE, null);
            }

        }
        return Key;
    }


    //保存指引
    public static void setLeadingState(Context context, String leadingState) {
        // Stores the guide state string as given; getLeadingState returns null until then.
        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_compass.edit();
        editor.putString(SP_LEADING_STATE, leadingState);
        editor.commit();
    }

    public static String getLeadingState(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String leadingState = prefs.getString(SP_LEADING_STATE, null);
        return leadingState;
    }

    /**
     * A null or empty list is stored as an empty string; otherwise JsonSerialization writes the
     * list as JSON.
     */
    public static void setMeasureStand(Context context, ArrayList<ReportNormalMeasureStandard> reportNormalMeasureStandards) {
        SharedPreferences sp_user = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_user.edit();
        if (reportNormalMeasureStandards == null || reportNormalMeasureStandards.isEmpty()) {
            editor.putString(SP_NORMAL_MEASURE_STANDARD, "");
        } else {
            editor.putString(SP_NORMAL_MEASURE_STANDARD, JsonSerialization.toJson(reportNormalMeasureStandards));
        }


        editor.commit();

    }

    /**
     * Only null is filtered here, unlike getChannels. The empty string that setMeasureStand writes
     * for an empty list is therefore handed to fromJson2List.
     */
    public static ArrayList<ReportNormalMeasureStandard> getMeasureStand(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
         String json = prefs.getString(SP_NORMAL_MEASURE_STANDARD, null);
         ArrayList<ReportNormalMeasureStandard> project = null;
        if (json != null) {
            project = JsonSerialization.fromJson2List(json, ReportNormalMeasureStandard.class);
        }

        return project;
    }

    /**
     * Stores the library string unchanged; getLibrary returns null until it is saved.
     */
    public static void saveLibrary(Context context, String library) {
        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_compass.edit();
        editor.putString(SP_LIBRARY, library);
        editor.commit();
    }

    public static String getLibrary(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String library = prefs.getString(SP_LIBRARY, null);
        return library;
    }

    /**
     * The current user key from HCApplication is used as the preference key, so each user gets a
     * separate entry. For example, users with keys k1 and k2 keep two times side by side.
     */
    public static void saveNearestTime(Context context, String time) {

        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_compass.edit();
        editor.putString(HCApplication.getInstance().getUserKey(), time);
        editor.commit();

    }

    /**
     * Reads with the same HCApplication user key. The result is the time saved for whichever user
     * is current now, or null if that user has none.
     */
    public static String getNearestTime(Context context) {

        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String Nearest = sp_compass.getString(HCApplication.getInstance().getUserKey(), null);
        return Nearest;

    }

    //设置医生list
    public static void setDoctorList(Context context, String doctors) {
        // A null context is ignored. The string should be the doctor list JSON that getDoctorList
        // parses.
        if (context != null) {

            SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(SP_DOCTOTLIST, doctors);
            editor.commit();
        }

    }

    //获取医生list
    public static ArrayList<UserIconInfo> getDoctorList(Context context) {
        // Defaulting to an empty string lets isEmpty cover the absent key as well. A missing or
        // empty entry returns null; anything else is parsed into UserIconInfo items.
        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String json = sp.getString(SP_DOCTOTLIST, "");
        return json.isEmpty() ? null : JsonSerialization.fromJson2List(json, UserIconInfo.class);
    }

    /**
     * Ignored for a null context. getFirstEnterMainPage reads true until this stores false.
     */
    public static void setFirstEnterMainPage(Context context, boolean isFirsetEnter) {
        if (context != null) {

            SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(SP_FIRST_ENTER_MAIN_PAGE, isFirsetEnter);
            editor.commit();
        }
    }

    public static boolean getFirstEnterMainPage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_FIRST_ENTER_MAIN_PAGE, true);
    }

    //设置关怀圈list
    public static void setCareCircleList(Context context, String doctors) {
        // A null context is ignored. The string is expected to be a JSON list of CareCircle.
        if (context != null) {

            SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(SP_CARE_CIRCLE_LIST, doctors);
            editor.commit();
        }

    }

    //获取关怀圈list
    public static ArrayList<CareCircle> getCareCircleList(Context context) {
        // Same pattern as getDoctorList: missing or empty text gives null, and any other text is
        // parsed into a CareCircle list.
        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        String json = sp.getString(SP_CARE_CIRCLE_LIST, "");
        return json.isEmpty() ? null : JsonSerialization.fromJson2List(json, CareCircle.class);
    }

    //保存日志记录次数
    public static void setLoggerRecordTimes(Context context, int times) {
        // Overwrites the stored count with the given value rather than adding to it.
        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_compass.edit();
        editor.putInt(SP_LOGGER_RECORD_TIMES, times);
        editor.commit();
    }

    //获取日志记录次数
    public static int getLoggerRecordTimes(Context context) {
        // Returns 0 when no count has been saved.
        SharedPreferences sp_compass = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        int loginTime = sp_compass.getInt(SP_LOGGER_RECORD_TIMES, 0);
        return loginTime;
    }

    //保存文章的URL
    public static void addUnreadArticleUrl(Context context, String messId) {

        SharedPreferences sp_directChat = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        // 复制一份，不能直接修改getStringSet返回的集合，否则修改不会被保存
        HashSet<String> messIds = new HashSet<>(sp_directChat.getStringSet(UNREAD_ARTICLE_URL_LIST, hashSet));
        // A set ignores duplicates, so adding a URL that is already present leaves the contents
        // unchanged; the set is still written again.
        if (!messIds.contains(messId)) {
            messIds.add(messId);
        }
        // apply makes the new set visible to later reads at once, while the disk write finishes in
        // the background.
        SharedPreferences.Editor editor = sp_directChat.edit();
        editor.putStringSet(UNREAD_ARTICLE_URL_LIST, messIds);
        editor.apply();
    }

    public static int unreadArticlesCount(Context context) {
        SharedPreferences sp_directChat = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        // When nothing is stored, the shared empty default comes back, so the count is 0.
        HashSet<String> messIds = (HashSet<String>) sp_directChat.getStringSet(UNREAD_ARTICLE_URL_LIST, hashSet);
        return messIds.size();
    }

    public static void removeUnreadArticleUrl(Context context, String messId) {

        SharedPreferences sp_directChat = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        // Copied for the same reason as in addUnreadArticleUrl. The set is written only when the
        // URL was present and removed.
        HashSet<String> messIds = new HashSet<>(sp_directChat.getStringSet(UNREAD_ARTICLE_URL_LIST, hashSet));
        if (messIds.remove(messId)) {
            SharedPreferences.Editor editor = sp_directChat.edit();
            editor.putStringSet(UNREAD_ARTICLE_URL_LIST, messIds);
            editor.apply();
        }

    }

    public static void clearUnreadUrls(Context context) {

        SharedPreferences sp_directChat = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_directChat.edit();
        // A null set removes the key, so later reads fall back to the empty default and
        // unreadArticlesCount returns 0.
        editor.putStringSet(UNREAD_ARTICLE_URL_LIST, null);
        editor.apply();
    }

    //保存注册手机号
    public static void setRegisterPhone(Context context, String phoneNumber) {
        // Saved with apply; getRegisterPhone returns null until a number is stored.
        SharedPreferences sp_user = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_user.edit();
        editor.putString(SP_USER_REGISTER_PHONE, phoneNumber);
        editor.apply();
    }

    public static String getRegisterPhone(Context context) {
        SharedPreferences prefers = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return prefers.getString(SP_USER_REGISTER_PHONE, null);
    }

    //存储拍照的文件名字
    public static void saveCameraFile(Context context, String absolute) {
        // Keeps only the latest path, because each call overwrites the previous one.
        SharedPreferences sp_user = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_user.edit();
        editor.putString(SP_CAMERA_FILE, absolute);
        editor.apply();
    }

    public static String getCameraFile(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return prefs.getString(SP_CAMERA_FILE, null);
    }

    //保存服务器时间
    public static void setCoraServerTime(Context context, String time) {

        // A null context is ignored. The server time is kept as the caller's string and committed
        // synchronously.
        if (context != null) {
            SharedPreferences sp_user = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp_user.edit();
            editor.putString(SERVER_TIME, time);
            editor.commit();
        }
    }

    public static String getCoraTime(Context context) {

        // Returns null until setCoraServerTime has stored a value.
        SharedPreferences sp_user = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return sp_user.getString(SERVER_TIME, null);
    }

    // 保存定位提示
    public static void setLocationStamp(Context context, long time) {
        // Stores the caller's long unchanged with apply. A getter result of 0 means no stamp was
        // stored.
        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(LOCATION_STAMP, time);
        editor.apply();
    }

    // 获取定位提示时间戳
    public static long getLocationStamp(Context context) {
        // 0 means no location stamp has been saved.
        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return sp.getLong(LOCATION_STAMP, 0);
    }

    // 保存修改城市提示时间戳
    public static void setChangeCityStamp(Context context, long time) {
        // Same scheme as setLocationStamp, but under its own key, so the two stamps never
        // overwrite each other.
        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(CHANGE_CITY_STAMP, time);
        editor.apply();
    }

    // 获取修改城市提示时间戳
    public static long getChangeCityStamp(Context context) {
        // Returns 0 when no change-city stamp has been saved.
        SharedPreferences sp = context.getSharedPreferences(SP_HEALTH_CENTER, Context.MODE_PRIVATE);
        return sp.getLong(CHANGE_CITY_STAMP, 0);
    }
}
