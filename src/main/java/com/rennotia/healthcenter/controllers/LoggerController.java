/*
 * Turns a logger index into what one logger entry needs: an icon, a title string and the screen to
 * open. The three index methods share one numbering from 0 to 17, where 17 opens the more-diary
 * screen instead of a logger, so adding a logger means adding the same number to every switch.
 * startLoggerActivity builds an explicit intent that carries the index and the given
 * LogReminderEntity, and records an analytics event for some entries before starting it.
 * getLoggersCount takes its total from the LogTypes enum rather than from these switches.
 */
package com.rennotia.healthcenter.controllers;

import android.content.Context;
import android.content.Intent;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BloodGlucoseActivity;
import com.rennotia.healthcenter.activity.BloodPressureActivity;
import com.rennotia.healthcenter.activity.BreathRateActivity;
import com.rennotia.healthcenter.activity.CoughActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.DoseActivity;
import com.rennotia.healthcenter.activity.ExerciseActivity;
import com.rennotia.healthcenter.activity.FeverActivity;
import com.rennotia.healthcenter.activity.FragmentMoreDiary;
import com.rennotia.healthcenter.activity.HeartRateActivity;
import com.rennotia.healthcenter.activity.LabTestsActivity;
import com.rennotia.healthcenter.activity.MealActivity;
import com.rennotia.healthcenter.activity.SkinRashActivity;
import com.rennotia.healthcenter.activity.SurveyActivity;
import com.rennotia.healthcenter.activity.SymptomActivity;
import com.rennotia.healthcenter.activity.UrineVolumeActivity;
import com.rennotia.healthcenter.activity.WeightActivity;
import com.rennotia.healthcenter.db.entity.LogReminderEntity;
import com.rennotia.healthcenter.modules.loggers.stool.log.StoolLoggerActivity;
import com.rennotia.healthcenter.modules.loggers.urine.UrineLoggerActivity;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.umeng.analytics.MobclickAgent;

/**
 * All members are static; the class keeps no state between calls.
 */
public class LoggerController {

    /**
     * String keys for seven loggers; the methods below identify loggers only by integer index,
     * never by these names.
     */
    public static final String LOGGER_STOOL_SHAPE = "Stool";
    public static final String LOGGER_URINE = "Urination";
    public static final String LOGGER_SKIN_RASH = "SkinRash";
    public static final String LOGGER_COUGH = "Cough";
    public static final String LOGGER_URINE_VOLUME = "UrineVolume";
    public static final String LOGGER_BREATH_RATE = "BreathRate";
    public static final String LOGGER_HEART_RATE = "HeartRate";

    /**
     * Returns one less than the number of LogTypes constants; with 18 constants it would return
     * 17. Because the count comes from the enum and not from the switches below, changing only one
     * of them lets the two disagree.
     */
    public static int getLoggersCount() {
        return LogTypes.values().length - 1;
    }

    /**
     * Index 0 and any index without a case, such as a negative one or one above 17, fall through
     * to the default bg_icon; 17 gives the icon for the more entry.
     */
    public static int getLoggerIconResource(int index) {
        // Starting from bg_icon makes index 0 and the default case return the same drawable.
        int resId = R.drawable.bg_icon;
        switch (index) {
            case 1:
                resId = R.drawable.bp_icon;
                break;
            case 2:
                resId = R.drawable.drug_icon;
                break;
            case 3:
                resId = R.drawable.meal_icon;
                break;
            case 4:
                resId = R.drawable.exercise_icon;
                break;
            case 5:
                resId = R.drawable.weight_icon;
                break;
            case 6:
                resId = R.drawable.symptom_icon;
                break;
            case 7:
                resId = R.drawable.labtest_icon;
                break;
            case 8:
                resId = R.drawable.survey_icon;
                break;
            case 9:
                resId = R.drawable.fever_icon;
                break;
            case 10:
                resId = R.drawable.urine_volume_icon;
                break;
            case 11:
                resId = R.drawable.breath_rate_icon;
                break;
            case 12:
                resId = R.drawable.heart_rate_icon;
                break;
            case 13:
                resId = R.drawable.icon_logger_stool;
                break;
            case 14:
                resId = R.drawable.icon_logger_urine;
                break;
            case 15:
                resId = R.drawable.icon_logger_skin_rash;
                break;
            case 16:
                resId = R.drawable.icon_logger_cough;
                break;
            case 17:
                resId = R.drawable.imageview_logger_more;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Same numbering as getLoggerIconResource: index 0 and unmatched indices keep the logger_bg
     * title, and 17 gives the shared more string.
     */
    public static int getLoggerResourceId(int index) {
        int resId = R.string.logger_bg;
        switch (index) {
            case 1:
                resId = R.string.logger_bp;
                break;
            case 2:
                resId = R.string.logger_dose;
                break;
            case 3:
                resId = R.string.logger_meal;
                break;
            case 4:
                resId = R.string.logger_exercise;
                break;
            case 5:
                resId = R.string.logger_weight;
                break;
            case 6:
                resId = R.string.logger_symptoms;
                break;
            case 7:
                resId = R.string.logger_labtest;
                break;
            case 8:
                resId = R.string.logger_questionnaire;
                break;
            case 9:
                resId = R.string.logger_temperature;
                break;
            case 10:
                resId = R.string.logger_urinevolume;
                break;
            case 11:
                resId = R.string.logger_breathrate;
                break;
            case 12:
                resId = R.string.logger_heartrate;
                break;
            case 13:
                resId = R.string.logger_stool;
                break;
            case 14:
                resId = R.string.logger_urine;
                break;
            case 15:
                resId = R.string.logger_skin_rash;
                break;
            case 16:
                resId = R.string.logger_cough;
                break;
            case 17:
                resId = R.string.more;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * A negative index or 17 opens the more-diary screen instead of a logger. Indices 0 to 16 open the
     * logger with the same number in getLoggerIconResource and getLoggerResourceId. A null context
     * does nothing.
     */
    public static void startLoggerActivity(Context context, int index, LogReminderEntity data) {
        if (context != null) {
            // Negative indices take this path too, so a caller can pass -1 for the more entry;
            // only this path records the home_page_more event.
            if (index < 0 || index == 17) {
                // The fragment is named by its class name and hosted by
                // DetailNoCollapsingActivity, with the third argument passed as null.
                Intent intent = DetailNoCollapsingActivity.makeIntent(context, FragmentMoreDiary.class.getName(), null);
                // The event is sent before startActivity, so it is recorded even if the launch
                // then throws.
                MobclickAgent.onEvent(context, "home_page_more");
                context.startActivity(intent);
            } else {
                // The intent starts without a target; each case below sets the activity class, so
                // the extras attached here reach whichever logger opens.
                Intent intent = new Intent();
                intent.putExtra("logger", index);
                // data may be null; the extra is still put, and the logger screen then reads null
                // under the logdata key.
                intent.putExtra("logdata", data);
                // Indices 0 to 9 record a home_page logger analytics event before the class is
                // set; 10 to 16 open their screen with no event.
                switch (index) {
                    case 0:
                        MobclickAgent.onEvent(context, "home_page_bg_logger");
                        // Index 0 is the first case here, matching the bg_icon and logger_bg
                        // defaults of the two lookup methods.
                        intent.setClass(context, BloodGlucoseActivity.class);
                        break;
                    case 1:
                        MobclickAgent.onEvent(context, "home_page_bp_logger");
                        intent.setClass(context, BloodPressureActivity.class);
                        break;
                    case 2:
                        MobclickAgent.onEvent(context, "home_page_medication_logger");
                        intent.setClass(context, DoseActivity.class);
                        break;
                    case 3:
                        MobclickAgent.onEvent(context, "home_page_meals_logger");
                        intent.setClass(context, MealActivity.class);
                        break;
                    case 4:
                        MobclickAgent.onEvent(context, "home_page_exercise_logger");
                        intent.setClass(context, ExerciseActivity.class);
                        break;
                    case 5:
                        MobclickAgent.onEvent(context, "home_page_weight_logger");
                        intent.setClass(context, WeightActivity.class);
                        break;
                    case 6:
                        MobclickAgent.onEvent(context, "home_page_symptoms_logger");
                        intent.setClass(context, SymptomActivity.class);
                        break;
                    case 7:
                        MobclickAgent.onEvent(context, "home_page_lab_tests_logger");
                        intent.setClass(context, LabTestsActivity.class);
                        break;
                    case 8:
                        MobclickAgent.onEvent(context, "home_page_survey_logger");
                        intent.setClass(context, SurveyActivity.class);
                        break;
                    case 9:
                        MobclickAgent.onEvent(context, "home_page_fever_logger");
                        intent.setClass(context, FeverActivity.class);
                        break;
                    case 10:
                        intent.setClass(context, UrineVolumeActivity.class);
                        break;
                    case 11:
                        intent.setClass(context, BreathRateActivity.class);
                        break;
                    case 12:
                        intent.setClass(context, HeartRateActivity.class);
                        break;
                    case 13:
                        // The stool and urine loggers live in a separate modules package but
                        // receive the same logger and logdata extras as the rest.
                        intent.setClass(context, StoolLoggerActivity.class);
                        break;
                    case 14:
                        intent.setClass(context, UrineLoggerActivity.class);
                        break;
                    case 15:
                        intent.setClass(context, SkinRashActivity.class);
                        break;
                    // Index 16 is the last logger here; 17 never reaches this switch because the
                    // branch above takes it.
                    case 16:
                        intent.setClass(context, CoughActivity.class);
                        break;
                    default:
                        break;
                }
                context.startActivity(intent);
            }
        }
    }

}
