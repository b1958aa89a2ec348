/*
 * Extends Common with static tables of resource ids: one row per logger entry type, plus two
 * four-entry icon arrays.
 */
package com.rennotia.healthcenter;

import com.rennotia.healthcenter.util.Common;

public class TBCommon extends Common {


    /**
     * Each of the 17 rows is {icon drawable, label string, color, circle background drawable} in
     * that column order. For example, LoggerIcon[1][1] is R.string.logger_bp and LoggerIcon[1][0]
     * is its icon. Rows 0 to 16 run from blood glucose to cough. Some backgrounds are shared
     * between rows, such as circle_b28850 for questionnaire and stool.
     */
    public static final int[][] LoggerIcon = {
            {R.drawable.bg_hilite_icon, R.string.logger_bg, R.color.log_blood_glucose_color, R.drawable.circle_881113_background},
            {R.drawable.bp_hilite_icon, R.string.logger_bp, R.color.log_blood_pressure_color, R.drawable.circle_01bf99_background},
            {R.drawable.drug_hilite_icon, R.string.logger_dose, R.color.log_dose_color, R.drawable.circle_ff6000_background},
            {R.drawable.meal_hilite_icon, R.string.logger_meal, R.color.log_meal_color, R.drawable.circle_03884f_background},
            {R.drawable.exercise_hilite_icon, R.string.logger_exercise, R.color.log_exercise_color, R.drawable.circle_ff9600_background},
            {R.drawable.weight_hilite_icon, R.string.logger_weight, R.color.log_weight_color, R.drawable.circle_163c99_background},
            {R.drawable.symptom_hilite_icon, R.string.logger_symptoms, R.color.log_symptom_color, R.drawable.circle_cc6fe1_background},
            {R.drawable.labtest_hilite_icon, R.string.logger_labtest, R.color.log_labtests_color, R.drawable.circle_ff003f_background},
            {R.drawable.survey_hilite_icon, R.string.logger_questionnaire, R.color.log_survey_color, R.drawable.circle_b28850_background},
            {R.drawable.fever_hilite_icon, R.string.logger_temperature, R.color.log_fever_color, R.drawable.circle_612960_background},
            {R.drawable.urine_volume_hilite_icon, R.string.logger_urinevolume, R.color.log_urinevolume_color, R.drawable.circle_f58235_background},
            {R.drawable.breath_rate_hilite_icon, R.string.logger_breathrate, R.color.log_breathrate_color, R.drawable.circle_00addc_background},
            {R.drawable.heart_rate_hilite_icon, R.string.logger_heartrate, R.color.log_heartrate_color, R.drawable.circle_d71920_background},
            {R.drawable.stool, R.string.logger_stool, R.color.logger_stool, R.drawable.circle_b28850_background},
            {R.drawable.urine, R.string.logger_urine, R.color.logger_urine, R.drawable.circle_f58235_background},
            {R.drawable.skin_rash_hilite_icon, R.string.logger_skin_rash, R.color.log_skin_rash_color, R.drawable.circle_612960_background},
            {R.drawable.cough_hilite_icon, R.string.logger_cough, R.color.log_cough_color, R.drawable.circle_00addc_background},

    };
    /**
     * Four time icons at indices 0 to 3.
     */
    public static final int[] TimeIcon = {R.drawable.time_icon01, R.drawable.time_icon02, R.drawable.time_icon03, R.drawable.time_icon04};
    /**
     * Four day icons; the same length as TimeIcon, so one index 0 to 3 is valid for both.
     */
    public static final int[] DayTimeIcon = {R.drawable.day0_blue, R.drawable.day1_blue, R.drawable.day2_blue, R.drawable.day3_blue};

    /**
     * Only delegates to Common's constructor; the tables are static and need no instance.
     */
    public TBCommon() {
        super();
    }

}
