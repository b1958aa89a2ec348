package com.rennotia.healthcenter.net.bean.health;

/**
 * This class is the definition of the LogTypes data type
 */
public enum LogTypes {
	/// <summary>
	/// This type is not specified
	/// </summary>
	None(0x00),

	/// <summary>
	/// Blood Glucose Log
	/// </summary>
	BG(0x01),

	/// <summary>
	/// Blood Pressure Log
	/// </summary>
	BP(0x02),

	/// <summary>
	/// Dose Adjustment Log
	/// </summary>
	Dose(0x03),

	/// <summary>
	/// Meal Log
	/// </summary>
	Meal(0x04),

	/// <summary>
	/// Exercise Log
	/// </summary>
	Exercise(0x05),

	/// <summary>
	/// BMI Log
	/// </summary>
	BMI(0x06),

	/// <summary>
	/// Symptom Log
	/// </summary>
	Symptom(0x07),

	/// <summary>
	/// LabTest Log
	/// </summary>
	LabTest(0x08),

	/// <summary>
	/// Survey Log
	/// </summary>
	Survey(0x09),

	/// <summary>
	/// Fever Log
	/// </summary>
	Fever(0x0a),

	/// <summary>
	/// UrineVolume Log
	/// </summary>
	UrineVolume(0x0B),

	/// <summary>
	/// BreathRate Log
	/// </summary>
	BreathRate(0x0C),

	/// <summary>
	/// HeartRate Log
	/// </summary>
	HeartRate(0x0D),

	/// <summary>
	/// Stool Log
	/// </summary>
	Stool(0x0E),

	/// <summary>
	/// Urine Log
	/// </summary>
	Urine(0x0F),

	/// <summary>
	/// SkinRash Log
	/// </summary>
	SkinRash(0x10),

	/// <summary>
	/// Cough Log
	/// </summary>
	Cough(0x11);

	private LogTypes(int v) {
		this.value = v;
	}

	/**
	 * The constructor argument replaces this initializer, so every constant reports its declared
	 * code.
	 */
	private int value = 0;

	public int value() {
		return this.value;
	}

	/**
	 * Codes run contiguously from 0x00 to 0x11, one per constant in declaration order, so 0x0a is
	 * Fever and 0x11 is Cough. Codes above 0x11 or below zero return None, the same as an
	 * unspecified log.
	 */
	public static LogTypes valueOf(int value) {
		switch (value) {
		case 0x00:
			return None;
		case 0x01:
			return BG;
		case 0x02:
			return BP;
		case 0x03:
			return Dose;
		case 0x04:
			return Meal;
		case 0x05:
			return Exercise;
		case 0x06:
			return BMI;
		case 0x07:
			return Symptom;
		case 0x08:
			return LabTest;
		case 0x09:
			return Survey;
		case 0x0a:
			return Fever;
		case 0x0B:
			return UrineVolume;
		case 0x0C:
			return BreathRate;
		case 0x0D:
			return HeartRate;
		case 0x0E:
			return Stool;
		case 0x0F:
			return Urine;
		case 0x10:
			return SkinRash;
		case 0x11:
			return Cough;
		default:
			return None;
		}
	}
}
