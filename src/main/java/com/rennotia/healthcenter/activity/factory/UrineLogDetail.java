/*
 * Shows urine-frequency logs as rows in a log detail list. setEntities supplies LoggerEntity
 * records, and each record's JSON payload is parsed into a UrineEntity whenever a title, value or
 * detail row is requested. initLogDetail must run first: it keeps the Context and loads the row
 * labels, and getSubItem uses those labels to size its table. Every getter's index points into the
 * same stored list that removeAtIndex shrinks, so positions after a removed entry move down by
 * one.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.loggers.urine.UrineColorEnum;
import com.rennotia.healthcenter.modules.loggers.urine.UrineEntity;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UrineLogDetail implements NewILogDetail {

    private Context mContext = null;
    /**
     * The list is kept by reference from setEntities, so removeAtIndex also removes from the
     * caller's list. It is null until setEntities runs, so every getter that reads it needs that
     * call first.
     */
    private ArrayList<LoggerEntity> urineLoggerDetail = null;
    /**
     * Holds the label string resource ids, one per detail row; their count sets how many rows
     * getSubItem builds.
     */
    private int[] mItemNameResId = null;


    @Override
    public void initLogDetail(Context context) {
        mContext = context;
        initUrine();
    }

    private void initUrine() {
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.log_detail_urine);
        mItemNameResId = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            // getResourceId falls back to 0 for an entry that is not a resource reference.
            mItemNameResId[i] = typedArray.getResourceId(i, 0);
        }
        // The ids are copied out before recycling because the TypedArray must not be read after
        // recycle.
        typedArray.recycle();
    }

    @Override
    public String[] getDaoClass() {
        // Only one DAO name is returned, so setEntities gets a single list and ignores its
        // daoIndex.
        return new String[]{"UrineLogDao"};
    }

    @Override
    public void setEntities(int daoIndex, ArrayList<LoggerEntity> entities) {
        urineLoggerDetail = entities;
    }

    @Override
    public int getLogIcon() {
        return R.drawable.icon_logger_urine;
    }

    @Override
    public int getEntitySize() {
        return urineLoggerDetail.size();
    }

    @Override
    public String getCreatedTime(int firstIndex) {
        return DateTime.getDayOfYearFormatWithUniversal(urineLoggerDetail.get(firstIndex).getLoggerDate());
    }

    @Override
    public String getTitleItemName(int firstIndex) {
        Gson gson = new Gson();
        String param = urineLoggerDetail.get(firstIndex).getLoggerEntity();
        // The record holds JSON text, and Gson maps it onto UrineEntity again on each call with
        // nothing cached.
        UrineEntity urine = gson.fromJson(param, UrineEntity.class);
        // For a frequency of 3 this yields the logger_urine text, a colon, "3", a space and the
        // str_stool_rate text.
        return mContext.getString(R.string.logger_urine) + ":" + (String) urine.getFrequencyValue() + " "
                + mContext.getString(R.string.str_stool_rate);
    }

    @Override
    public String[] getSubtitle(int secondIdnex) {
        // Urine logs have no subtitle, picture or section, so those getters return null.
        return null;
    }

    @Override
    public int getLoggerId(int firstIndex) {
        return urineLoggerDetail.get(firstIndex).getLoggerRecordId();
    }

    @Override
    public String getLoggerDate(int firstIndex) {
        return urineLoggerDetail.get(firstIndex).getLoggerDate();
    }

    @Override
    public String getLoggerValue(int firstIndex) {
        Gson gson = new Gson();
        String param = urineLoggerDetail.get(firstIndex).getLoggerEntity();
        UrineEntity urine = gson.fromJson(param, UrineEntity.class);
        return (String) urine.getFrequencyValue();
    }

    @Override
    public Object[][] getSubItem(int firstIndex, int[] image) {
        // These are the icon ids for urine colours; the colour switch below reads indices 0 to 4,
        // so this array needs at least five entries.
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.log_urine_color);
        int[] effectImg = new int[typedArray.length()];
        for (int i = 0, len = typedArray.length(); i < len; i++) {
            effectImg[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();

        LoggerEntity logger = urineLoggerDetail.get(firstIndex);
        Gson gson = new Gson();
        String param = urineLoggerDetail.get(firstIndex).getLoggerEntity();
        UrineEntity urine = gson.fromJson(param, UrineEntity.class);

        // Each row is {label, value text, icon id}, and an icon of 0 means the row shows no icon.
        Object[][] subItems = new Object[mItemNameResId.length][3];
        for (int i = 0, len = mItemNameResId.length; i < len; i++) {
            subItems[i][0] = mContext.getString(mItemNameResId[i]);
            // Only rows 0 to 2 are filled in, so any further label rows keep null in their value
            // and icon columns.
            switch (i) {
                case 0:
                    subItems[i][1] = urine.getFrequencyValue() + " " + mContext.getString(R.string.str_stool_rate);
                    subItems[i][2] = 0;
                    break;
                case 1:
                    subItems[i][1] = DateTime.getMSFormat(logger.getLoggerDate());
                    // The hour of the log date is turned into an index into the caller's images
                    // array by Utils.getSunIconIndex, so images must cover every index that call
                    // can return.
                    subItems[i][2] = image[Utils.getSunIconIndex(DateTime.getHour(logger.getLoggerDate()))];
                    break;
                case 2:
                    Resources res = mContext.getResources();
                    // The stored colour code becomes a UrineColorEnum, and each case pairs a label
                    // with the icon at the matching position of log_urine_color. A constant not
                    // listed here leaves this row's value and icon null.
                    UrineColorEnum color = UrineColorEnum.initValue(urine.getUrineColor());
                    switch (color) {
                        case Normal:
                            subItems[i][1] = res.getString(R.string.str_stool_shape_Normal);
                            subItems[i][2] = effectImg[0];
                            break;
                        case LightRed:
                            subItems[i][1] = res.getString(R.string.str_stool_shape_LightRed);
                            subItems[i][2] = effectImg[1];
                            break;
                        case BrightRed:
                            subItems[i][1] = res.getString(R.string.str_stool_shape_BrightRed);
                            subItems[i][2] = effectImg[2];
                            break;
                        case DarkRed:
                            subItems[i][1] = res.getString(R.string.str_stool_shape_DarkRed);
                            subItems[i][2] = effectImg[3];
                            break;
                        case BrownishRed:
                            subItems[i][1] = res.getString(R.string.str_stool_shape_BrownishRed);
                            subItems[i][2] = effectImg[4];
                            break;
                    }
                    break;

            }
        }
        return subItems;
    }

    @Override
    public String getPictureUrl(int firstIndex) {
        return null;
    }

    @Override
    public Object[][] getSection(int firstIndex) {
        return null;
    }

    @Override
    public LoggerEntity removeAtIndex(int position) {
        LoggerEntity entity = null;
        // A negative or too-large position changes nothing and returns null instead of throwing.
        if (position >= 0 && position < urineLoggerDetail.size()) {
            entity = urineLoggerDetail.remove(position);
        }
        return entity;
    }

}
