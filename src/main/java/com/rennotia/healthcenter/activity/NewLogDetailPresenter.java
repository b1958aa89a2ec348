/*
 * Operations a log detail screen calls to fetch log entries and update one.
 */
package com.rennotia.healthcenter.activity;

public interface NewLogDetailPresenter {

    void getLogger(String logType,String userKey,int count,String lastItemKey);

    void updateLogger(String tag,String key,String PartitionKey_RowKey,String whenTaken);
}
