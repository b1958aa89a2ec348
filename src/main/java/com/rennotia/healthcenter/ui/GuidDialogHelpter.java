/*
 * Builds the logger entries to display, each with a title resource, an icon and a checked flag,
 * from the log types saved in shared preferences. The constructor runs initResource, which parses
 * the saved names and puts them in Logger.LogConfig order. It then maps each name to an index and
 * reads the title from the global_log_config array and the icon from mLoginIcon at that index.
 * getmLoggers returns the result.
 */
package com.rennotia.healthcenter.ui;

import android.content.Context;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.CustomLogger;
import com.rennotia.healthcenter.util.JsonSerialization;
import com.rennotia.healthcenter.util.Logger;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class GuidDialogHelpter {
    private List<String> mLogConfig = null;
    private List<CustomLogger> mLoggers = null;
    private Context mContext;
    
    /**
     * Indexed with the same position as R.array.global_log_config, so both must list the log types
     * in the same order.
     */
    private int[] mLoginIcon= {
            R.drawable.bg_icon, R.drawable.bp_icon, R.drawable.drug_icon,  
            R.drawable.meal_icon, R.drawable.exercise_icon, R.drawable.weight_icon,
            R.drawable.symptom_icon,R.drawable.labtest_icon,R.drawable.survey_icon,
            R.drawable.fever_icon,R.drawable.urine_volume_icon,R.drawable.breath_rate_icon,R.drawable.heart_rate_icon,
            R.drawable.icon_logger_stool,
            R.drawable.icon_logger_urine,
            R.drawable.icon_logger_skin_rash,
            R.drawable.icon_logger_cough,
    };

    public GuidDialogHelpter(Context mContext) {
        this.mContext = mContext;
        initResource();
    }

    private void initResource() {
        if (mLogConfig==null){
            mLogConfig = new ArrayList<>();
        }else {
            mLogConfig.clear();
        }
        String str = SharedPreferencesUtil.getLogConfig(mContext);//Logger日志配置
        mLogConfig = JsonSerialization.fromJson(str);
        if (mLogConfig!=null&&mLogConfig.size()>0){
            mLogConfig = orderLogConfig(mLogConfig);
        }

        if (mLoggers==null){
            mLoggers = new ArrayList<>();
        }else {
            mLoggers.clear();
        }

        TypedArray ta= mContext.getResources().obtainTypedArray(R.array.global_log_config);//获取全部的log配置
        if (mLogConfig != null &&mLogConfig.size()>0){

            for (int i=0;i<mLogConfig.size();i++){

                // Names with no case-insensitive match in Logger.LogConfig give -1 and are
                // skipped.
                int logIndex = getSpecifiedLogIndex(mLogConfig.get(i));
                if (logIndex == -1){
                    continue;
                }
                CustomLogger logger = new CustomLogger();
                logger.setTitleId(ta.getResourceId(logIndex,0));
                logger.setCheck(true);
                logger.setImageId(mLoginIcon[logIndex]);
                mLoggers.add(logger);
            }
        }
        ta.recycle();
    }

    /**
     * Returns the saved names replaced by their Logger.LogConfig spelling, in Logger.LogConfig
     * order. A listed name is kept when it contains a saved name as a substring, once for each
     * such saved name. For example, if the saved list is ["Weight","Drug"] and Drug comes before
     * Weight in Logger.LogConfig, the result is ["Drug","Weight"].
     */
    private ArrayList<String> orderLogConfig(List<String> srcLogConfig) {
        //初始化一个所有配置显示的顺序数组
        int[] allLogList = Logger.LogConfigIdx;
        int[] config_global_type=new int[allLogList.length];//全局log配置的标题资源id数组
        int j = 0;
        TypedArray ta= mContext.getResources().obtainTypedArray(R.array.global_log_config);//获取全部的log配置
        for (int i = 0; i < ta.length(); i++) {
            // Walks the array once and advances j on each match, so it picks the titles at the
            // LogConfigIdx indexes only when those indexes are in ascending order.
            if (allLogList[j]== i){
                config_global_type[j++] = ta.getResourceId(i, 0);
            }

        }
        ta.recycle();

        ArrayList<CustomLogger> mLoggers= new ArrayList<>();

        for (int i=0;i<config_global_type.length;i++){
            CustomLogger obj = new CustomLogger();
            obj.setTitleId(config_global_type[i]);
            mLoggers.add(obj);
        }
        ArrayList<String> mLogConfig = new ArrayList<>();
        ArrayList<String> srcLogConfigNew = new ArrayList<>();

        // Only the size of mLoggers matters here: it limits the names to the first
        // LogConfigIdx.length entries of Logger.LogConfig.
        for (int i=0;i<mLoggers.size();i++){
            mLogConfig.add(Logger.LogConfig[i]);
        }

        for (int i=0;i<mLogConfig.size();i++){

           for (int k = 0;k< srcLogConfig.size();k++){
               if(mLogConfig.get(i).contains(srcLogConfig.get(k))){
                   srcLogConfigNew.add(mLogConfig.get(i));
               }
            }
        }
        return srcLogConfigNew;
    }

    private int getSpecifiedLogIndex(String s) {
        int index = -1;
        for (int i = 0; i < Logger.LogConfig.length; i++) {
            if (s.equalsIgnoreCase(Logger.LogConfig[i])) {
                // Returns the position in the global array for that type, not i itself.
                index = Logger.LogConfigIdx[i];
                break;
            }
        }
        return index;
    }

    public List<CustomLogger> getmLoggers() {
        return mLoggers;
    }
}
