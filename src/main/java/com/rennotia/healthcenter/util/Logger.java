/*
 * Constants for the kinds of health log: each kind has an index, BloodGlucose 0 through COUGH 16,
 * and a matching _FILTER value one higher, which is the LogToTypeOffset of 1. LOGGER_TYPES lists
 * the offset value for each kind, and Log and LogConfig hold names in the same index order, so
 * Log[k] and LogConfig[k] describe kind k. The two scales overlap, e.g. Fever_FILTER and
 * URINE_VOLUME are both 10, so a number means a kind only when read on the right scale.
 */
package com.rennotia.healthcenter.util;

import java.util.ArrayList;

public class Logger {
	public static final int BloodGlucose = 0;

	public static final int BloodPressure = 1;

	public static final int Dose = 2;

	public static final int Meal = 3;

	public static final int Exercise = 4;

	public static final int Weight = 5;

	public static final int Symptom = 6;

	public static final int LabTest = 7;

	public static final int Survey = 8;
	public static final int Fever =9;
	public static final int BloodGlucose_FILTER = 1;

	public static final int BloodPressure_FILTER = 2;

	public static final int Dose_FILTER = 3;

	public static final int Meal_FILTER = 4;

	public static final int Exercise_FILTER = 5;

	public static final int Weight_FILTER = 6;

	public static final int Symptom_FILTER = 7;

	public static final int LabTest_FILTER = 8;

	public static final int Survey_FILTER = 9;
	public static final int Fever_FILTER = 10;
	
	public static final int URINE_VOLUME = 10;
	public static final int URINE_VOLUME_FILTER = 11;

	public static final int LogToTypeOffset = 1;

	/**
	 * Holds 1 through 17 in index order, e.g. Survey 8 becomes 9. It can read BREATH_RATE and the
	 * constants declared after it because they are compile-time constants, fixed before this
	 * initializer runs.
	 */
	public static final ArrayList LOGGER_TYPES = new ArrayList() {

		{
            add(BloodGlucose + LogToTypeOffset);

            add(BloodPressure + LogToTypeOffset);

            add(Dose + LogToTypeOffset);

            add(Meal + LogToTypeOffset);

            add(Exercise + LogToTypeOffset);

            add(Weight + LogToTypeOffset);

            add(Symptom + LogToTypeOffset);

            add(LabTest + LogToTypeOffset);

            add(Survey + LogToTypeOffset);
            add(Fever + LogToTypeOffset);
            add(URINE_VOLUME + LogToTypeOffset);
            add(BREATH_RATE + LogToTypeOffset);
            add(HEART_RATE + LogToTypeOffset);
            add(STOOL + LogToTypeOffset);
            add(URINE+ LogToTypeOffset);
            add(SKIN_RASH + LogToTypeOffset);
            add(COUGH + LogToTypeOffset);
		}
	};

	public static final String[] Log = { "BloodGlucose", "BloodPressure",
			"Dose", "Meal", "Exercise", "Weight", "Symptom", "LabTest",
			"Survey" ,"Fever","UrineVolume","BreathRate","HeartRate","Stool","Urine","SkinRash","Cough"};

	public static final int[] LogConfigIdx = { 0, 1, 2, 3, 4, 5, 6, 7, 8,9,10,11,12,13,14,15,16 };

	/**
	 * Config keys differ from the Log names for some kinds, e.g. Weight is "bw" and Urine is
	 * "Urination".
	 */
	public static final String[] LogConfig = { "bg", "bp", "dose", "meal",
			"exercise", "bw", "symptom", "lab", "survey","fever","UrineVolume","BreathRate","HeartRate","Stool","Urination","SkinRash","Cough" };

	public static final int BREATH_RATE = 11;// 呼吸率
	public static final int BREATH_RATE_FILTER = 12;// 呼吸率

	public static final int HEART_RATE = 12;// 脉搏
	public static final int HEART_RATE_FILTER = 13;
	
	public static final int STOOL = 13;
	public static final int STOOL_FILTER = 14;
	
	public static final int URINE = 14;
	public static final int URINE_FILTER = 15;
	
	public static final int SKIN_RASH = 15;
	public static final int SKIN_RASH_FILTER = 16;

	public static final int COUGH = 16;
	public static final int COUGH_FILTER = 17;

	/**
	 * More follows COUGH but has no _FILTER value and no entry in LOGGER_TYPES, Log or LogConfig.
	 */
	public static final int More = 17;// 其他
}
