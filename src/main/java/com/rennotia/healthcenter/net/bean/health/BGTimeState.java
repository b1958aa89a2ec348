/*
 * Labels when a blood glucose reading was taken with a small integer code; valueOf(int) turns a
 * received code into a constant and value() returns the code for sending.
 */
package com.rennotia.healthcenter.net.bean.health;

public enum BGTimeState {

	Unknown(0x00),

	BeforeDrawn(0x01),

	BeforeBreakfast(0x02),

	AfterBreakfast(0x03),

	BeforeLunch(0x04),

	AfterLunch(0x05),

	BeforeDinner(0x06),

	AfterDinner(0x07),

	// Bedtime
	BeforeRetiring(0x08);

	private BGTimeState(int v) {
		this.value = v;
	}

	private int value;

	/**
	 * Codes above 0x08, or negative ones, decode to Unknown, so they cannot be told apart from a
	 * real 0x00.
	 */
	public static BGTimeState valueOf(int value) {
		switch (value) {
		case 0x00:
			return Unknown;
		case 0x01:
			return BeforeDrawn;
		case 0x02:
			return BeforeBreakfast;
		case 0x03:
			return AfterBreakfast;
		case 0x04:
			return BeforeLunch;
		case 0x05:
			return AfterLunch;
		case 0x06:
			return BeforeDinner;
		case 0x07:
			return AfterDinner;
		case 0x08:
			return BeforeRetiring;
		default:
			return Unknown;
		}
	}

	public int value() {
		return this.value;
	}
}
