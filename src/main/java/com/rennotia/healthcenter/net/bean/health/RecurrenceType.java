/*
 * Encodes how often something repeats: small sequential codes for intervals such as Once, Everyday
 * or Yearly, and single bits from 0x10 to 0x400 for each weekday, converted both ways by value()
 * and valueOf(int).
 */
package com.rennotia.healthcenter.net.bean.health;

/**
 * This class is the definition of the RecurrenceType data type
 */
public enum RecurrenceType {
	None(0x00),

	Once(0x01),

	EveryHour(0x02),

	Everyday(0x03),

	EveryTwoDays(0x04),

	Weekly(0x07),

	Monthly(0x08),

	Yearly(0x09),

	EverySunday(0x10),

	EveryMonday(0x20),

	EveryTuesday(0x40),

	EveryWednesday(0x80),

	EveryThursday(0x100),

	EveryFriday(0x200),

	EverySaturday(0x400),

	/**
	 * 0x3e0 is the sum of the Monday to Friday bits: 0x20 + 0x40 + 0x80 + 0x100 + 0x200.
	 */
	EveryWorkday(0x3e0);

	private RecurrenceType(int v) {
		this.value = v;
	}

	private int value = 0;

	/**
	 * Only the exact listed codes decode; a mix such as Monday plus Wednesday, 0xA0, is not listed
	 * and returns None.
	 */
	public static RecurrenceType valueOf(int value) {
		switch (value) {
		case 0x00:
			return None;
		case 0x01:
			return Once;

		case 0x02:
			return EveryHour;

		case 0x03:
			return Everyday;

		case 0x04:
			return EveryTwoDays;

		case 0x07:
			return Weekly;

		case 0x08:
			return Monthly;

		case 0x09:
			return Yearly;
		case 0x10:
			return EverySunday;

		case 0x20:
			return EveryMonday;

		case 0x40:
			return EveryTuesday;

		case 0x80:
			return EveryWednesday;

		case 0x100:
			return EveryThursday;
		case 0x200:
			return EveryFriday;
		case 0x400:
			return EverySaturday;
		case 0x3e0:
			return EveryWorkday;
		default:
			return None;
		}
	}

	public int value() {
		return this.value;
	}
}
