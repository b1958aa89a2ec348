package com.rennotia.healthcenter.net.bean.health;

/// <summary>
/// This class is the definition of the UpdateSuggestion data type
/// </summary>
public enum UpdateSuggestion {
	Unknown(0x00),
	///<summary>
	///stable
	///</summary>
	Stable(0x01),
	///<summary>
	///UpdateRecommend
	///</summary>
	UpdateRecommend(0x02),
	///<summary>
	///UpdateRequired
	///</summary>
	UpdateRequired(0x03),
	///<summary>
	///Update Unavailable
	///</summary>
	Unavailable(0x04);

	private UpdateSuggestion(int v) {
		this.value = v;
	}

	private int value = 0;

	/**
	 * Codes 0x00 to 0x04 map in declaration order. An unrecognized code returns Unknown, not
	 * Unavailable, so it stays distinct from an explicit Unavailable.
	 */
	public static UpdateSuggestion valueOf(int value) {
		switch (value) {
		case 0x00:
			return Unknown;
		case 0x01:
			return Stable;
		case 0x02:
			return UpdateRecommend;

		case 0x03:
			return UpdateRequired;

		case 0x04:
			return Unavailable;

		default:
			return Unknown;
		}
	}

	public int value() {
		return this.value;
	}
}
