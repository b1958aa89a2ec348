/*
 * Holds one log record: an int record id, the logged text, its date and a user key. Every member
 * is a plain field with an accessor pair.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class LoggerEntity extends BaseObject{

    /**
     * Starts at 0 until set, and nothing here assigns or checks ids.
     */
    private int LoggerRecordId;

    private String loggerEntity;
    /**
     * Kept as a raw string; nothing here parses or formats the date.
     */
    private String loggerDate;
    private String userKey;

    public void setLoggerEntity(String loggerEntity) {
        this.loggerEntity = loggerEntity;
    }

    public String getLoggerEntity() {
        return loggerEntity;
    }

    public void setLoggerDate(String loggerDate) {
        this.loggerDate = loggerDate;
    }

    public String getLoggerDate() {
        return loggerDate;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public int getLoggerRecordId() {
        return LoggerRecordId;
    }

    public void setLoggerRecordId(int loggerRecordId) {
        LoggerRecordId = loggerRecordId;
    }
}
