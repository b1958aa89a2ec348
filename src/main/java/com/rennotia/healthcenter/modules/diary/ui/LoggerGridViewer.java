/*
 * Declares the host side of a logger grid: item actions, starting and cancelling edit, and
 * reminder lookup by logger id.
 */
package com.rennotia.healthcenter.modules.diary.ui;

import android.view.View;

import com.rennotia.healthcenter.db.entity.LogReminderEntity;
import com.rennotia.healthcenter.net.bean.CustomLogger;

public interface LoggerGridViewer {
    void actionOnItem(View view, CustomLogger customLogger);
    void startEdit();
    void cancelEdit();
    LogReminderEntity getLogReminderEntity(int loggerId);
}
