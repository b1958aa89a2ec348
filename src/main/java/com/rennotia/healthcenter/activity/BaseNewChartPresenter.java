/*
 * Chart presenter contract: load logger entries by type, user, limit and sort key, or update the
 * list.
 */
package com.rennotia.healthcenter.activity;

import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;

import java.util.ArrayList;

public interface BaseNewChartPresenter {

    void getLogger(String loggerType, String userKey, int limit, String sortKey);

    void updateList(ArrayList<LoggerEntity> list);
}
