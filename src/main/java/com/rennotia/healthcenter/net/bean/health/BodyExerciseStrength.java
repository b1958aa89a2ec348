/*
 * Encodes exercise intensity as codes spaced 0x10 apart, converted both ways by value() and
 * valueOf(int).
 */
package com.rennotia.healthcenter.net.bean.health;

public enum BodyExerciseStrength {
	Unknown(0x00),
	Slight(0x10),
	Medium(0x20),
	Heavy(0x30);

	private BodyExerciseStrength(int value) {
		this.value = value;
	}

	private int value = 0x00;

	/**
	 * Any code between the steps, such as 0x15, yields Unknown.
	 */
	public static BodyExerciseStrength valueOf(int value) {
		switch (value) {
		case 0x00:
			return Unknown;
		case 0x10:
			return Slight;

		case 0x20:
			return Medium;

		case 0x30:
			return Heavy;

		default:
			return Unknown;
		}
	}

	public int value() {
		return this.value;
	}
}
