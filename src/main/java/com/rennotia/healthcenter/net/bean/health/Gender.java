/*
 * Converts gender between constants and codes 0 to 3 through value() and valueOf(int).
 */
package com.rennotia.healthcenter.net.bean.health;

public enum Gender {

	Unknown(0x0),

	Male(0x01),

	Female(0x02),
	
	Ladyboy(0x03);

	private Gender(int value) {
		this.value = value;
	}

	private int value = 0x0;

	/**
	 * Any other code, including negatives, returns Unknown.
	 */
	public static Gender valueOf(int value) {
		switch (value) {
		case 0x0:
			return Unknown;
		case 0x1:
			return Male;

		case 0x2:
			return Female;
		
		case 0x3:
			return Ladyboy;

		default:
			return Unknown;
		}
	}

	public int value() {
		return this.value;
	}
}
