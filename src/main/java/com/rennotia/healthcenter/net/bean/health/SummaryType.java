package com.rennotia.healthcenter.net.bean.health;

/// <summary>
/// This class is the definition of the SummaryType data type
/// </summary>
public enum SummaryType {
	///<summary>
	///No Summary
	///</summary>
	None(0x00),

	///<summary>
	///Avg, Max, Min
	///</summary>
	Avg(0x01),

	///<summary>
	///Maximum of pressure
	///</summary>
	MaximumPressure(0x02),

	///<summary>
	///Minimum of pressure
	///</summary>
	MinimumPressure(0x03),

	///<summary>
	/// in order to do the BG anaylysis, mark it as postmeal
	///</summary>
	MinimumBloodSugarValueAfterMeal(0x04),

	///<summary>
	/// in order to do the BG anaylysis, mark it as postmeal
	///</summary>
	MaximumBloodSugarValueAfterMeal(0x05),

	///<summary>
	/// in order to do the BG anaylysis, mark it as premeal
	///</summary>
	MinimumBloodSugarValueBeforeMeal(0x06),

	///<summary>
	/// in order to do the BG anaylysis, mark it as premeal
	///</summary>
	MaximumBloodSugarValueBeforeMeal(0x07),

	/**
	 * Codes continue contiguously after the blood sugar entries. A new type takes the next free
	 * code, 0x10, and needs a matching case in valueOf.
	 */
	MissedDose(0x08),

	PlanDose(0x09),

	AsNeededDose(0x0a),

	LatestValue(0x0b),

	SurveyRecord(0x0c),

	LabTestRecord(0x0d),

	SymptomRecord(0x0e),

	MealsRecord(0x0f);

	private SummaryType(int v) {
		this.value = v;
	}

	private int value = 0;

	public int value() {
		return this.value;
	}

	/**
	 * Codes 0x00 to 0x0f are contiguous and map in declaration order. Anything else returns None,
	 * the same as no summary.
	 */
	public static SummaryType valueOf(int value) {
		switch (value) {
		case 0x0:
			return None;

		case 0x01:
			return Avg;

		case 0x02:
			return MaximumPressure;

		case 0x03:
			return MinimumPressure;

		case 0x04:
			return MinimumBloodSugarValueAfterMeal;

		case 0x05:
			return MaximumBloodSugarValueAfterMeal;

		case 0x06:
			return MinimumBloodSugarValueBeforeMeal;

		case 0x07:
			return MaximumBloodSugarValueBeforeMeal;

		case 0x08:
			return MissedDose;

		case 0x09:
			return PlanDose;

		case 0x0a:
			return AsNeededDose;

		case 0x0b:
			return LatestValue;

		case 0x0c:
			return SurveyRecord;

		case 0x0d:
			return LabTestRecord;

		case 0x0e:
			return SymptomRecord;

		case 0x0f:
			return MealsRecord;

		default:
			return None;
		}
	}
}
