/*
 * Gender codes 0 to 3 as final ints, plus string keys that any code can reassign because they are
 * non-final statics.
 */
package com.rennotia.healthcenter.util;

public class Constant {
	public final static int UNKNOWN = 0;
	public final static int MALE = 1;
	public final static int FEMALE = 2;
	public final static int LADY_BOY = 3;
	public static String USERKEY = "userKey";
	public static String DOCTORKEY = "doctorKey";
	public static String DOCTOR = "doctor";
	public static String AVATARURL = "avatarUrl";
}
