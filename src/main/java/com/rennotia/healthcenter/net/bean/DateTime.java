/*
 * Converts between Date or Calendar values and the text forms the app reads and shows: a
 * millisecond timestamp ending in a literal Z, slash- and dash-separated calendar strings, and
 * single fields such as year, month, hour or weekday. Each pattern has one shared static
 * SimpleDateFormat, and every use sits in a synchronized block on that formatter, because
 * SimpleDateFormat is not thread-safe and some methods change a formatter's zone before using it.
 * Most String-input methods parse through fromUniversalString, which reads the timestamp as GMT+0,
 * then print the instant with a field formatter that stays in its construction-time zone. Null or
 * empty input usually yields null; a few methods return an empty string or 0, or format the
 * current time instead.
 */
package com.rennotia.healthcenter.net.bean;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds no instance state; every member is static and works through the shared formatters below.
 */
public class DateTime {

	// 各种日期模式
	private static final SimpleDateFormat sdFormatUniversal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
	/**
	 * Same text as sdFormatUniversal but with lower-case hh, so the hour is read on the 12-hour
	 * clock; the pattern has no am/pm field to tell morning from afternoon.
	 */
	private static final SimpleDateFormat sdFormatUniversalAM = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS'Z'", Locale.getDefault());
	/**
	 * Formatters that are never given a zone below keep the zone and locale read when these static
	 * initializers ran.
	 */
	private static final SimpleDateFormat sdFormatCalendar = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
	private static final SimpleDateFormat sdFormatFullCalendar = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
	private static final SimpleDateFormat sdFormatYMDCalendar = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
	private static final SimpleDateFormat sdFormatYMCalendar = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
	private static final SimpleDateFormat sdFormatSimpleBirthday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private static final SimpleDateFormat sdFormatLogCalendar = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	private static final SimpleDateFormat sdFormatLogFullCalendar = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private static final SimpleDateFormat sdFormatYear = new SimpleDateFormat("yyyy", Locale.getDefault());
	private static final SimpleDateFormat sdFormatMonth = new SimpleDateFormat("MM", Locale.getDefault());
	private static final SimpleDateFormat sdFormatDay = new SimpleDateFormat("dd", Locale.getDefault());
	private static final SimpleDateFormat sdFormatWeek = new SimpleDateFormat("E", Locale.getDefault());
	/**
	 * Locale.US makes weekday names English short forms such as "Fri" whatever the device
	 * language; sdFormatWeek follows the default locale.
	 */
	private static final SimpleDateFormat sdFormatWeekUS = new SimpleDateFormat("E", Locale.US);
	private static final SimpleDateFormat sdFormatHour = new SimpleDateFormat("HH", Locale.getDefault());
	private static final SimpleDateFormat sdFormatHourAM = new SimpleDateFormat("hh", Locale.getDefault());
	private static final SimpleDateFormat sdFormatMinute = new SimpleDateFormat("mm", Locale.getDefault());
	/**
	 * The a field adds the locale's am/pm text, unlike the bare hh formatters.
	 */
	private static final SimpleDateFormat sdFormatAmPmTime = new SimpleDateFormat("hh:mm a", Locale.getDefault());

	// 解析成标准时间（不带格林时间）
	public static String toUniversalStringNoGMT(Date param) {
		String result = null;
		if (null == param) {
			return result;
		}
		// sdFormatUniversal is shared with the GMT+0 methods, so the zone is set inside the lock
		// on every call; the Z in the pattern is quoted text, written whatever the zone, and here
		// the digits are local clock time.
		synchronized (sdFormatUniversal) {
			sdFormatUniversal.setTimeZone(TimeZone.getDefault());
			result = sdFormatUniversal.format(param);
		}
		return result;
	}

	// 解析成标准时间（不带格林时间）
	public static Date fromUniversalStringNoGMT(String param) {
		Date result = null;
		if (TextUtils.isEmpty(param)) {
			return result;
		}
		synchronized (sdFormatUniversal) {
			try {
				// Because the Z is literal, the same string read here and by fromUniversalString
				// differs by the UTC offset: on a GMT+8 device "2020-01-01T08:00:00.000Z" is 08:00
				// local here but 16:00 local there.
				sdFormatUniversal.setTimeZone(TimeZone.getDefault());
				result = sdFormatUniversal.parse(param);
			} catch (ParseException e) {
				// A parse failure is only printed; the method then returns null, as for empty
				// input.
				e.printStackTrace();
			}
		}
		return result;
	}

	// 解析成标准时间
	public static String toUniversalString(Date param) {
		String result = null;
		if (null == param) {
			return result;
		}
		synchronized (sdFormatUniversal) {
			// GMT+0 makes the digits the UTC clock time, matching the literal Z; e.g. 16:00 on a
			// GMT+8 device becomes "...T08:00:00.000Z".
			sdFormatUniversal.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			result = sdFormatUniversal.format(param);
		}
		return result;
	}

	// 解析成标准时间
	public static Date fromUniversalString(String param) {
		Date result = null;
		if (TextUtils.isEmpty(param)) {
			return result;
		}
		synchronized (sdFormatUniversal) {
			try {
				// Inverse of toUniversalString; most String-input getters below parse through
				// this, so a changed zone here shifts all of them.
				sdFormatUniversal.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				result = sdFormatUniversal.parse(param);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 解析成12小时制标准时间
	public static Date fromUniversalStringAM(String param) {
		Date result = null;
		if (TextUtils.isEmpty(param)) {
			return result;
		}
		synchronized (sdFormatUniversalAM) {
			try {
				// Uses its own formatter and lock, so it never contends with the sdFormatUniversal
				// methods.
				sdFormatUniversalAM.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				result = sdFormatUniversalAM.parse(param);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 解析自定义格式：yyyy/MM/dd HH:mm
	public static Date fromCalendarString(String param) {
		Date result = null;
		if (TextUtils.isEmpty(param)) {
			return result;
		}
		synchronized (sdFormatCalendar) {
			try {
				// No zone is set, so the text is read in the formatter's construction-time zone;
				// DateFormat.parse(String) also accepts trailing text after the pattern, so
				// "2020/01/02 10:30:45" parses as 10:30.
				result = sdFormatCalendar.parse(param);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 解析字符串为生日
	public static Date fromSimpleBirthdayString(String param) {
		Date result = null;
		if (TextUtils.isEmpty(param)) {
			return result;
		}
		synchronized (sdFormatSimpleBirthday) {
			try {
				result = sdFormatSimpleBirthday.parse(param);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 解析生日为字符串
	public static String toSimpleBirthdayString(Date param) {
		String result = null;
		if (null == param) {
			return result;
		}
		synchronized (sdFormatSimpleBirthday) {
			result = sdFormatSimpleBirthday.format(param);
		}
		return result;
	}

	// 解析自定义格式：yyyy/MM/dd
	public static Date fromYMDCalendarString(String param) {
		Date result = null;
		if (TextUtils.isEmpty(param)) {
			return result;
		}
		synchronized (sdFormatYMDCalendar) {
			try {
				result = sdFormatYMDCalendar.parse(param);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 解析自定义格式：yyyy/MM/dd
	public static String toYMDCalendarString(Date param) {
		// Returns an empty string, not null, for null input, unlike the parsing counterparts.
		String result = "";
		if (null == param) {
			return result;
		}
		synchronized (sdFormatYMDCalendar) {
			result = sdFormatYMDCalendar.format(param);
		}
		return result;
	}

	// 解析自定义格式：yyyy/MM
	public static Date fromYMCalendarString(String param) {
		Date result = null;
		if (TextUtils.isEmpty(param)) {
			return result;
		}
		synchronized (sdFormatYMCalendar) {
			try {
				// Resets the zone because toYMCalendarString(String) leaves this shared formatter
				// on GMT+0.
				sdFormatYMCalendar.setTimeZone(TimeZone.getDefault());
				result = sdFormatYMCalendar.parse(param);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 解析自定义格式：yyyy/MM
	public static String toYMCalendarString(Date param) {
		String result = null;
		if (null == param) {
			return result;
		}
		synchronized (sdFormatYMCalendar) {
			// The zone is set on every call because the String overload switches the shared
			// formatter to GMT+0.
			sdFormatYMCalendar.setTimeZone(TimeZone.getDefault());
			result = sdFormatYMCalendar.format(param);
		}
		return result;
	}

	public static String toYMCalendarString(String param) {
		String result = null;
		if (TextUtils.isEmpty(param)) {
			return result;
		}
		synchronized (sdFormatYMCalendar) {
			// GMT+0 matches how fromUniversalString reads the text, so year and month are those of
			// the UTC instant: "2020-01-31T20:00:00.000Z" gives "2020/01" even where local time is
			// already February.
			sdFormatYMCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			// fromUniversalString takes sdFormatUniversal's lock while this one is held; no method
			// takes these two locks in the other order.
			result = sdFormatYMCalendar.format(fromUniversalString(param));
		}
		return result;
	}

	// 解析自定义格式：yyyy/MM/dd HH:mm:ss
	public static String getFullCalendar(Calendar param) {
		String result = null;
		if (null == param) {
			return result;
		}
		synchronized (sdFormatFullCalendar) {
			// The Calendar's own zone is not used: getTime() gives the instant, and the formatter
			// prints it in its own zone.
			result = sdFormatFullCalendar.format(param.getTime());
		}
		return result;
	}

	// 获取自定义格式
	public static String getCurCalendarDateFormat() {
		// Formats the current instant, so it never returns null.
		synchronized (sdFormatCalendar) {
			return sdFormatCalendar.format(new Date());
		}
	}

	// 获取自定义格式
	public static String getCurCalendarDateFormat(Date curDate) {
		String result = null;
		if (null == curDate) {
			return result;
		}
		synchronized (sdFormatCalendar) {
			result = sdFormatCalendar.format(curDate);
		}
		return result;
	}

	public static String getCurLogCalendarDateFormat(Date curDate) {
		String result = null;
		if (null == curDate) {
			return result;
		}
		synchronized (sdFormatLogCalendar) {
			result = sdFormatLogCalendar.format(curDate);
		}
		return result;
	}

	public static String getCurLogCalendarDateFormatByString(String str) {
		String result = null;
		if (TextUtils.isEmpty(str)) {
			return result;
		}
		synchronized (sdFormatLogCalendar) {
			// The timestamp is read as UTC and printed in the log formatter's zone, so minutes
			// match but the hour may shift by the local offset.
			result = sdFormatLogCalendar.format(fromUniversalString(str));
		}
		return result;
	}

	public static String getCurLogFullCalendarDateFormatByString(String str) {
		String result = null;
		if (TextUtils.isEmpty(str)) {
			return result;
		}
		synchronized (sdFormatLogFullCalendar) {
			// Same conversion as getCurLogCalendarDateFormatByString, with seconds added.
			result = sdFormatLogFullCalendar.format(fromUniversalString(str));
		}
		return result;
	}

	// 格式化为12小时制时间，为空时取当前时间
	public static String toAmPmTime(Date curDate) {
		if (null == curDate) {
			curDate = new Date();
		}
		synchronized (sdFormatAmPmTime) {
			return sdFormatAmPmTime.format(curDate);
		}
	}

	/**
	 * 日期格式：年/月/日
	 * 
	 */
	public static String getDayOfYearFormatWithUniversal(Date curDate) {
		// Returns an empty string for null, while the Calendar and String overloads return null.
		String result = "";
		if (null == curDate) {
			return result;
		}
		// Nested locks are always taken year, month, day in this order, and hour before minute in
		// the time methods, so these blocks cannot deadlock one another.
		synchronized (sdFormatYear) {
			synchronized (sdFormatMonth) {
				synchronized (sdFormatDay) {
					result = sdFormatYear.format(curDate) + "/" + sdFormatMonth.format(curDate) + "/" + sdFormatDay.format(curDate);
				}
			}
		}
		return result;
	}

	/**
	 * 日期格式：年-月-日
	 * 
	 */
	public static String getDayOfYearCnFormatWithUniversal(Calendar calendar) {
		String result = null;
		if (null == calendar) {
			return result;
		}

		synchronized (sdFormatYear) {
			synchronized (sdFormatMonth) {
				synchronized (sdFormatDay) {
					result = sdFormatYear.format(calendar.getTime()) + "-" + sdFormatMonth.format(calendar.getTime()) + "-"
							+ sdFormatDay.format(calendar.getTime());
				}
			}
		}
		return result;
	}

	/**
	 * 日期格式：年-月-日
	 * 
	 */
	public static String getDayOfYearCnFormatWithUniversal(String param) {
		String result = null;
		if (TextUtils.isEmpty(param)) {
			return result;
		}

		synchronized (sdFormatYear) {
			synchronized (sdFormatMonth) {
				synchronized (sdFormatDay) {
					// The UTC timestamp is split into fields in the default zone: on a GMT+8
					// device "2020-01-01T20:00:00.000Z" gives "2020-01-02".
					Date date = fromUniversalString(param);
					result = sdFormatYear.format(date) + "-" + sdFormatMonth.format(date) + "-" + sdFormatDay.format(date);
				}
			}
		}
		return result;
	}

	/**
	 * 日期格式：年/月/日
	 * 
	 */
	public static String getDayOfYearFormatWithUniversal(Calendar calendar) {
		String result = null;
		if (null == calendar) {
			return result;
		}

		synchronized (sdFormatYear) {
			synchronized (sdFormatMonth) {
				synchronized (sdFormatDay) {
					result = sdFormatYear.format(calendar.getTime()) + "/" + sdFormatMonth.format(calendar.getTime()) + "/"
							+ sdFormatDay.format(calendar.getTime());
				}
			}
		}
		return result;
	}

	/**
	 * 日期格式：年/月/日
	 * 
	 */
	public static String getDayOfYearFormatWithUniversal(String param) {
		String result = null;
		if (TextUtils.isEmpty(param)) {
			return result;
		}

		synchronized (sdFormatYear) {
			synchronized (sdFormatMonth) {
				synchronized (sdFormatDay) {
					Date date = fromUniversalString(param);
					result = sdFormatYear.format(date) + "/" + sdFormatMonth.format(date) + "/" + sdFormatDay.format(date);
				}
			}
		}
		return result;
	}

	/**
	 * 时间格式：10:51
	 * 
	 */
	public static String getMSFormat(String date) {
		// Empty or unparseable text gives a null Date, which the Date overload turns into null.
		Date tmp = fromUniversalString(date);
		return getMSFormat(tmp);
	}

	/**
	 * 时间格式：10:51
	 * 
	 */
	public static String getMSFormat(Date tmp) {
		String tmpStr = null;
		if (null == tmp) {
			return tmpStr;
		}
		synchronized (sdFormatHour) {
			synchronized (sdFormatMinute) {
				// HH gives 00 to 23 with leading zeros, so 9:05 prints "09:05".
				tmpStr = sdFormatHour.format(tmp) + ":" + sdFormatMinute.format(tmp);
			}
		}
		return tmpStr;
	}

	/**
	 * 时间格式：10:51（12小时制）
	 * 
	 */
	public static String getMSFormatAM(String date) {
		// Reads the hour on the 12-hour clock through sdFormatUniversalAM rather than the 24-hour
		// universal pattern.
		Date tmp = fromUniversalStringAM(date);
		return getMSFormatAM(tmp);
	}

	/**
	 * 时间格式：10:51（12小时制）
	 * 
	 */
	public static String getMSFormatAM(Date tmp) {
		String tmpStr = null;
		if (null == tmp) {
			return tmpStr;
		}
		synchronized (sdFormatHourAM) {
			synchronized (sdFormatMinute) {
				// hh prints 01 to 12 with no am/pm marker, so 13:05 and 01:05 both print "01:05".
				tmpStr = sdFormatHourAM.format(tmp) + ":" + sdFormatMinute.format(tmp);
			}
		}
		return tmpStr;
	}

	/**
	 * 年
	 * 
	 */
	public static String getYearFormat(Calendar tmp) {
		String tmpStr = null;
		if (null == tmp) {
			return tmpStr;
		}
		synchronized (sdFormatYear) {
			return sdFormatYear.format(tmp.getTime());
		}
	}

	/**
	 * 年
	 * 
	 */
	public static String getYearFormat(String date) {
		String tmpStr = null;
		if (TextUtils.isEmpty(date)) {
			return tmpStr;
		}
		synchronized (sdFormatYear) {
			// Year of the UTC instant as seen in the default zone; "2019-12-31T20:00:00.000Z"
			// gives "2020" on a GMT+8 device.
			Date tmp = fromUniversalString(date);
			return sdFormatYear.format(tmp);
		}
	}

	/**
	 * 年
	 * 
	 */
	public static int getYear(String date) {
		if (TextUtils.isEmpty(date)) {return 0;}
		// Empty input gives 0; otherwise the four-digit text from getYearFormat is parsed, e.g.
		// "2020" to 2020.
		return Integer.parseInt(getYearFormat(date));
	}

	/**
	 * 月
	 * 
	 */
	public static String getMonthFormat(Calendar tmp) {
		String tmpStr = null;
		if (null == tmp) {
			return tmpStr;
		}
		synchronized (sdFormatMonth) {
			return sdFormatMonth.format(tmp.getTime());
		}
	}

	/**
	 * 月
	 * 
	 */
	public static String getMonthFormat(String date) {
		String tmpStr = null;
		if (TextUtils.isEmpty(date)) {
			return tmpStr;
		}
		synchronized (sdFormatMonth) {
			Date tmp = fromUniversalString(date);
			return sdFormatMonth.format(tmp);
		}
	}

	/**
	 * 月
	 * 
	 */
	public static int getMonth(String date) {
		if (TextUtils.isEmpty(date)) {return 0;}
		// Month text is zero-padded, so "08" parses to 8; months run 1 to 12, not Calendar's
		// 0-based values.
		return Integer.parseInt(getMonthFormat(date));
	}

	/**
	 * 日
	 * 
	 */
	public static String getDayFormat(Calendar tmp) {
		String tmpStr = null;
		if (null == tmp) {
			return tmpStr;
		}
		synchronized (sdFormatDay) {
			return sdFormatDay.format(tmp.getTime());
		}
	}

	/**
	 * 日
	 * 
	 */
	public static String getDayFormat(String date) {
		String tmpStr = null;
		if (TextUtils.isEmpty(date)) {
			return tmpStr;
		}
		synchronized (sdFormatDay) {
			Date tmp = fromUniversalString(date);
			return sdFormatDay.format(tmp);
		}
	}

	/**
	 * 日
	 * 
	 */
	public static int getDay(String date) {
		if (TextUtils.isEmpty(date)) {return 0;}
		// Day of month 1 to 31, taken in the default zone, so it can differ from the UTC date in
		// the string.
		return Integer.parseInt(getDayFormat(date));
	}

	/**
	 * 时
	 * 
	 */
	public static String getHourFormat(String date) {
		String tmpStr = null;
		if (TextUtils.isEmpty(date)) {
			return tmpStr;
		}
		synchronized (sdFormatHour) {
			Date tmp = fromUniversalString(date);
			return sdFormatHour.format(tmp);
		}
	}

	/**
	 * 时
	 * 
	 */
	public static int getHour(String date) {
		if (TextUtils.isEmpty(date)) {return 0;}
		// Hour 0 to 23 in the default zone, not the UTC hour written in the string.
		return Integer.parseInt(getHourFormat(date));
	}

	/**
	 * 分
	 * 
	 */
	public static String getMinuteFormat(String date) {
		String tmpStr = null;
		if (TextUtils.isEmpty(date)) {
			return tmpStr;
		}
		synchronized (sdFormatMinute) {
			Date tmp = fromUniversalString(date);
			return sdFormatMinute.format(tmp);
		}
	}

	/**
	 * 分
	 * 
	 */
	public static int getMinute(String date) {
		if (TextUtils.isEmpty(date)) {return 0;}
		// Minutes rarely differ between zones, but they can where the offset is not a whole number
		// of hours.
		return Integer.parseInt(getMinuteFormat(date));
	}

	/**
	 * 周（按默认语言）
	 * 
	 */
	public static String getWeekFormat(Calendar tmp) {
		String tmpStr = null;
		if (null == tmp) {
			return tmpStr;
		}
		synchronized (sdFormatWeek) {
			// Short weekday text in the default locale, so the result depends on the device
			// language.
			return sdFormatWeek.format(tmp.getTime());
		}
	}

	/**
	 * 周 例："Fri"
	 * 
	 */
	public static String getWeekFormatUS(Calendar tmp) {
		String tmpStr = null;
		if (null == tmp) {
			return tmpStr;
		}
		synchronized (sdFormatWeekUS) {
			return sdFormatWeekUS.format(tmp.getTime());
		}
	}

	/**
	 * 时:分
	 * 
	 */
	public static String getHourAndMinuteFormat(String date) {
		String tmpStr = null;
		if (TextUtils.isEmpty(date)) {
			return tmpStr;
		}

		// Same output as getMSFormat(String), but the parse happens while both locks are held.
		synchronized (sdFormatHour) {
			synchronized (sdFormatMinute) {
				Date tmp = fromUniversalString(date);
				return sdFormatHour.format(tmp) + ":" + sdFormatMinute.format(tmp);
			}
		}
	}

	public static String getTimeFormat(String time) {
		if (TextUtils.isEmpty(time)) { return null; }
		// The fixed date 2000/01/01 turns a bare "HH:mm" time into a full calendar string that
		// fromCalendarString can parse; the result always carries that date.
		Date date = fromCalendarString("2000/01/01 " + time);
		// Reads the time in the formatter's zone and writes it as UTC: on a GMT+8 device "08:30"
		// becomes "2000-01-01T00:30:00.000Z", and an unparseable time gives null.
		return toUniversalString(date);
	}
}
