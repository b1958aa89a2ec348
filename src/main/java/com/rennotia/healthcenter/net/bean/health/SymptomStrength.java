/*
 * Grades a symptom's strength from mild to severe as codes 1 to 3, with 0 as Unknown.
 */
package com.rennotia.healthcenter.net.bean.health;

public enum SymptomStrength {
	Unknown(0x00),

	SymptomMild(0x01),

	SymptomMedium(0x02),

	SymptomSevere(0x03);

	private SymptomStrength(int value) {
		this.value = value;
	}

	private int value = 0x00;

	/**
	 * Any code outside 0 to 3 also gives Unknown.
	 */
	public static SymptomStrength valueOf(int value) {
		switch (value) {
		case 0x00:
			return Unknown;
		case 0x01:
			return SymptomMild;

		case 0x02:
			return SymptomMedium;

		case 0x03:
			return SymptomSevere;

		default:
			return Unknown;
		}
	}

	public int value() {
		return this.value;
	}
}
