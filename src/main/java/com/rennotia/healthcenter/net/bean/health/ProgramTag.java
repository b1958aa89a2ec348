package com.rennotia.healthcenter.net.bean.health;

public enum ProgramTag {
	/// <summary>
	/// This type is not specified
	/// </summary>
	None(0x00),

	/// <summary>
	/// Novartis
	/// </summary>
	NOVARTIS(0x01),

	/// <summary>
	/// Sanofi
	/// </summary>
	SANOFIE(0x02);

	private ProgramTag(int v) {
		this.value = v;
	}

	private int value = 0;

	public int value() {
		return this.value;
	}

	/**
	 * Only 1 and 2 name a program. 0 and any other code return None.
	 */
	public static ProgramTag valueOf(int value) {
		switch (value) {
		case 0x00:
			return None;
		case 0x01:
			return NOVARTIS;
		case 0x02:
			return SANOFIE;
		default:
			return None;
		}
	}
}
