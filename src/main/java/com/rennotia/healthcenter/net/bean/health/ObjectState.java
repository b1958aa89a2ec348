package com.rennotia.healthcenter.net.bean.health;

public enum ObjectState {
	Normal(0x00),

	Deleted(0x01),
	// The object is invlid for thouse people do not have the authority to view
	// it.
	// Let's take the following cases as the examples,
	// the log automatically created from the exercise plans
	Invisible(0x02),

	ReadOnly(0x04),

	Disabled(0x08),

	Succeed(0x10),

	Failed(0x11),

	Pending(0x100),

	Approved(0x110),

	Rejected(0x120),

	InProcess(0x140),

	Completed(0x180);

	private ObjectState(int value) {
		this.value = value;
	}

	private int value;

	public int value() {
		return this.value;
	}

	/**
	 * Unlike most of these enums, an unlisted code returns null instead of a default constant.
	 * Callers must check the result before calling value() or switching on it.
	 */
	public static ObjectState valueOf(int value) {
		switch (value) {
		case 0x0:
			return Normal;
		case 0x1:
			return Deleted;
		case 0x2:
			return Invisible;
		case 0x4:
			return ReadOnly;
		case 0x8:
			return Disabled;
		case 0x10:
			return Succeed;
		case 0x11:
			return Failed;
		case 0x100:
			return Pending;
		case 0x110:
			return Approved;
		case 0x120:
			return Rejected;
		case 0x140:
			return InProcess;
		case 0x180:
			return Completed;
		default:
			return null;
		}
	}
}
