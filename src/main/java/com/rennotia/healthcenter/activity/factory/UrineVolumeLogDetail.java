/*
 * Shows urine-volume logs as rows in a log detail list. setEntities supplies LoggerEntity records
 * whose JSON payloads are parsed into UrineVolumeEntity on each title, value or detail request.
 * initLogDetail must run first to keep the Context and load the row labels that size getSubItem's
 * table. All getters index the same list that removeAtIndex shrinks.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.net.bean.health.model.UrineVolumeEntity;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UrineVolumeLogDetail implements NewILogDetail {
    private Context mContext = null;

    /**
     * The list is held by reference, so removals here also change the caller's list; it stays null
     * until setEntities is called.
     */
    private ArrayList<LoggerEntity> mListUrineVolume = null;

    /**
     * Holds the label resource ids for the detail rows, and the array length fixes getSubItem's
     * row count.
     */
    private int[] mItemNameResId = null;


    @Override
    public void initLogDetail(Context context) {
        mContext = context;

        initUrineVolumes();
    }

    private void initUrineVolumes() {
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.log_detail_urinevolume);
        mItemNameResId = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            mItemNameResId[i] = typedArray.getResourceId(i, 0);
        }
        // The ids are already copied, so the TypedArray can be recycled here.
        typedArray.recycle();
    }


    @Override
    public String[] getDaoClass() {
        // Only one DAO name is returned, so setEntities ignores daoIndex.
        return new String[]{"UrineVolumeLogDao"};
    }

    @Override
    public void setEntities(int daoIndex, ArrayList<LoggerEntity> entities) {
        mListUrineVolume = entities;
    }

    @Override
    public int getLogIcon() {
        return R.drawable.urine_volume_icon;
    }

    @Override
    public int getEntitySize() {
        return mListUrineVolume.size();
    }

    @Override
    public String getCreatedTime(int position) {
        LoggerEntity urineVolumeLog = mListUrineVolume.get(position);

        return DateTime.getDayOfYearFormatWithUniversal(urineVolumeLog.getLoggerDate());
    }

    @Override
    public String getTitleItemName(int position) {
        Gson gson = new Gson();
        String param = mListUrineVolume.get(position).getLoggerEntity();
        UrineVolumeEntity urineVolumeEntity = gson.fromJson(param, UrineVolumeEntity.class);

        // No space is added before the unit, so a value of "250" shows as "250" directly followed
        // by the urine_volume_unit_lower text.
        return mContext.getString(R.string.trends_urinevolume) + ":"
                + urineVolumeEntity.getUvValue() + mContext.getString(R.string.urine_volume_unit_lower);
    }

    @Override
    public String[] getSubtitle(int position) {
        return null;
    }

    @Override
    public int getLoggerId(int position) {
        LoggerEntity loggerEntity = mListUrineVolume.get(position);
        return loggerEntity.getLoggerRecordId();
    }

    @Override
    public String getLoggerDate(int position) {
        LoggerEntity loggerEntity = mListUrineVolume.get(position);
        return loggerEntity.getLoggerDate();
    }

    @Override
    public String getLoggerValue(int position) {
        Gson gson = new Gson();
        String param = mListUrineVolume.get(position).getLoggerEntity();
        UrineVolumeEntity urineVolumeEntity = gson.fromJson(param, UrineVolumeEntity.class);
        // Returns the raw stored value without any unit text.
        return urineVolumeEntity.getUvValue();
    }

    @Override
    public Object[][] getSubItem(int position, int[] images) {
        LoggerEntity loggerEntity = mListUrineVolume.get(position);
        Gson gson = new Gson();
        String param = mListUrineVolume.get(position).getLoggerEntity();
        UrineVolumeEntity urineVolume = gson.fromJson(param, UrineVolumeEntity.class);

        // Each row holds {label, value text, icon id}.
        Object[][] data = new Object[mItemNameResId.length][3];
        for (int i = 0; i < mItemNameResId.length; i++) {
            data[i][0] = mContext.getString(mItemNameResId[i]);
            switch (i) {
                case 0:
                    data[i][1] = urineVolume.getUvValue() + mContext.getString(R.string.urine_volume_unit_lower);
                    // An icon of 0 marks the volume row as having no icon.
                    data[i][2] = 0;
                    break;
                case 1:
                    data[i][1] = DateTime.getMSFormat(loggerEntity.getLoggerDate());
                    // Utils.getSunIconIndex maps the log hour to a position in the caller's images
                    // array, which must be long enough for it.
                    data[i][2] = images[Utils.getSunIconIndex(DateTime.getHour(loggerEntity.getLoggerDate()))];
                    break;
                // Rows after index 1 keep null in their value and icon columns.
                default:
                    break;
            }
        }

        return data;
    }

    @Override
    public String getPictureUrl(int position) {
        return null;
    }

    @Override
    public Object[][] getSection(int position) {
        return null;
    }

    @Override
    public LoggerEntity removeAtIndex(int position) {
        LoggerEntity entity = null;
        // An out-of-range position, including a negative one, returns null and leaves the list
        // unchanged.
        if (position >= 0 && position < mListUrineVolume.size()) {
            entity = mListUrineVolume.remove(position);
        }
        return entity;
    }
}
