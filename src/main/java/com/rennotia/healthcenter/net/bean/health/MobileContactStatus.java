package com.rennotia.healthcenter.net.bean.health;

public enum MobileContactStatus {
	Unknown(0x0),

	/// <summary>
	/// the mobile contact is still not local and server
	/// </summary>
	Add(0x1),

	/// <summary>
	/// the mobile contact is already in local and server
	/// </summary>
	Added(0x2),

	/// <summary>
	/// Invite the friend
	/// </summary>
	Invite(0x3),

	/// <summary>
	/// Resend the invitation
	/// </summary>
	ReInvite(0x4),

	/// <summary>
	/// the invitation of the mobile contact is already sent by the user
	/// </summary>
	Sent(0x5);

	private MobileContactStatus(int value) {
		this.value = value;
	}

	private int value = 0x0;

	/**
	 * Codes 0x0 to 0x5 map in declaration order, and anything else returns Unknown.
	 * valueOf(c.value()) returns c only while these cases match the declared codes.
	 */
	public static MobileContactStatus valueOf(int value) {
		switch (value) {
		case 0x0:
			return Unknown;
		case 0x1:
			return Add;

		case 0x2:
			return Added;

		case 0x3:
			return Invite;

		case 0x4:
			return ReInvite;

		case 0x5:
			return Sent;

		default:
			return Unknown;
		}
	}

	public int value() {
		return this.value;
	}
}
