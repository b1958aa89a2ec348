/*
 * Static helpers for an Android app. They report device details and the locale code, build
 * localized "time ago" strings, and read screen and status-bar sizes into the static fields of
 * Common. They also compare clock times for reminders, map today to a weekday recurrence value,
 * crop and encode bitmaps, and name months in English. getSystemParams fills Common.height, which
 * getNoStatusHeight reads, so it must run first. getTimeLength measures elapsed time two ways, as
 * elapsed milliseconds divided down and as calendar field differences, then picks the first unit
 * that fits.
 */
package com.rennotia.healthcenter.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.RecurrenceType;
import com.rennotia.healthlib.R;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class Utils {
	public static final int ENGLISH = 0;
	public static final int CHINESE = 1;

	public static final int MINUTES_PER_HOUR = 60;
	public static final int HOURS_PER_DAY = 24;
	public static final int SECONDS_PER_MINUTE = 60;

	/**
	 * The startsWith check is case-sensitive. Manufacturer "Google" with model "Google Pixel"
	 * gives "Google Pixel". Manufacturer "samsung" with model "SM-G" gives "Samsung SM-G".
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalizeDN(model);
		} else {
			return capitalizeDN(manufacturer) + " " + model;
		}
	}

	/**
	 * Returns "" for null or empty input, whereas capitalize returns such input unchanged. Only
	 * the first character changes.
	 */
	private static String capitalizeDN(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public static boolean isReleaseVersion() {
		return true;
	}

	/**
	 * Reads the "android_id" entry through the context's content resolver and returns it as is,
	 * which may be null when the entry is absent.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.System.getString(context.getContentResolver(),
				"android_id");
		return id;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Only two results are possible. Locale.CHINA turns "zh_CN" into "zh-cn", and every other
	 * default language yields "en-us".
	 */
	public static String getLocalLanguage() {
		Locale locale = null;
		switch (getLocalLanguageIndex()) {
		case CHINESE:
			locale = Locale.CHINA;
			break;
		case ENGLISH:
		default:
			locale = Locale.US;
		}
		return locale.toString().toLowerCase(locale).replace('_', '-');
	}

	/**
	 * Tests whether the default locale's language code contains "zh". Any other language falls
	 * back to ENGLISH (0).
	 */
	public static int getLocalLanguageIndex() {
		int index = 0;
		Locale l = Locale.getDefault();
		String lan = l.getLanguage().toLowerCase(Locale.getDefault());
		if (lan.contains("zh")) {
			index = CHINESE;
		}
		return index;
	}

	public static String getGUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Buckets are 4–9 → 0, 10–15 → 1 and 16–21 → 2. Hours 22–23, 0–3 and any out-of-range value
	 * get 3.
	 */
	public static int getSunIconIndex(int iHour) {
		int iIdx = 3;
		if (iHour >= 4 && iHour < 10) {
			iIdx = 0;
		} else if (iHour >= 10 && iHour < 16) {
			iIdx = 1;
		} else if (iHour >= 16 && iHour < 22) {
			iIdx = 2;
		}
		return iIdx;
	}

	/**
	 * Uses title case for the first character only, so the rest of the string keeps its case.
	 */
	public static String capitalize(String str) {
		if (str == null) {
			return str;
		}
		int strLen;
		if ((strLen = str.length()) == 0) {
			return str;
		}
		return new StringBuilder(strLen).append(
				Character.toTitleCase(str.charAt(0))).append(str.substring(1))
				.toString();
	}

	/**
	 * This and the five helpers below choose the plural resource only above 1, so 0, 1 and
	 * negative counts use the singular. For example, 2 gives "2 " followed by before_years.
	 */
	public static String getYearsTimeLength(Context context, long yearsDiff) {
		return (yearsDiff > 1) ? yearsDiff + " "
				+ context.getString(R.string.before_years) : yearsDiff + " "
				+ context.getString(R.string.before_year);
	}

	public static String getMonthsTimeLength(Context context, long monthsDiff) {
		return (monthsDiff > 1) ? monthsDiff + " "
				+ context.getString(R.string.before_months) : monthsDiff + " "
				+ context.getString(R.string.before_month);
	}

	public static String getDaysTimeLength(Context context, long days) {
		return (days > 1) ? days + " "
				+ context.getString(R.string.before_days) : days + " "
				+ context.getString(R.string.before_day);
	}

	public static String getHoursTimeLength(Context context, long hours) {
		return (hours > 1) ? hours + " "
				+ context.getString(R.string.before_hours) : hours + " "
				+ context.getString(R.string.before_hour);
	}

	public static String getMinuteTimeLength(Context context,
			long minutesBetween) {
		return (minutesBetween > 1) ? minutesBetween + " "
				+ context.getString(R.string.before_minutes) : minutesBetween
				+ " " + context.getString(R.string.before_minute);
	}

	public static String getSecondsTimeLength(Context context,
			long secondsBetween) {
		return (secondsBetween > 1) ? secondsBetween + " "
				+ context.getString(R.string.before_seconds) : secondsBetween
				+ " " + context.getString(R.string.before_second);
	}

	/**
	 * Decides only on the total month count: under 12 months shows months, otherwise years.
	 */
	public static boolean isDiffMonths(long monthsDiff, long yearsDiff,
			int yearsDateDiff) {
		return (monthsDiff < 12) ? true : false;
	}

	public static boolean isDiffDays(long daysDiff, long monthsDiff,
			int monthsDateDiff) {
		return (monthsDiff < 1) ? true : false;
	}

	/**
	 * True when under 12 hours have elapsed, or when the calendar day numbers match and under 24
	 * hours have elapsed. With 20 hours elapsed, a day difference of 0 gives true and 1 gives
	 * false.
	 */
	public static boolean isDiffHours(long hoursDiff, long daysDateDiff) {
		return ((daysDateDiff == 0 && hoursDiff < HOURS_PER_DAY) || hoursDiff < 12) ? true : false;
	}

	public static boolean isDiffMinutes(long minutesBetween) {
		return (minutesBetween < 60) ? true : false;
	}

	public static boolean isDiffSeconds(long secondsBetween) {
		return (secondsBetween < 60) ? true : false;
	}

	/**
	 * Returns null for an empty stamp, a null context or a stamp that DateTime cannot parse.
	 * Otherwise it returns the coarsest fitting unit string.
	 */
	public static String getTimeLength(String universalDateStamp, Context context) {
		String result = null;
		if (TextUtils.isEmpty(universalDateStamp) || context == null) {
			return null;
		}

		final long lNow = System.currentTimeMillis();
		final Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(lNow);

		final int iYearNow = mCalendar.get(Calendar.YEAR);
		final int iMonthNow = mCalendar.get(Calendar.MONTH) + 1;
		final int iDayNow = mCalendar.get(Calendar.DATE);

		// The same Calendar is reused, first holding now and then the stamp, so the now fields
		// must be read before setTime.
		final Date da = DateTime.fromUniversalString(universalDateStamp);
		if (da == null) {
			return null;
		}
		mCalendar.setTime(da);
		final DateDifference dateDifference = new DateDifference(da);
		dateDifference.getDays();

		final int iYearLastUpdate = mCalendar.get(Calendar.YEAR);
		final int iMonthLastUpdate = mCalendar.get(Calendar.MONTH) + 1;
		final int iDayLastUpdate = mCalendar.get(Calendar.DATE);
		final int iYearsDiff = iYearNow - iYearLastUpdate;
		final int iMonthsDiff = iMonthNow - iMonthLastUpdate;
		// Field differences ignore month and year boundaries and can be negative. Now on March 1
		// with a stamp on February 28 gives iDaysDiff = 1 − 28 = −27.
		final int iDaysDiff = iDayNow - iDayLastUpdate;

		// Each division truncates. For example, 90,061,000 ms gives 90,061 s, then 1,501 min, then
		// 25 h, then 1 day.
		final long difference = lNow - da.getTime();// 相差的毫秒
		long lSecondsBetween = difference / 1000;
		long lMinutesBetween = lSecondsBetween / 60;
		long lHoursBetween = lMinutesBetween / 60;
		long lDaysBetween = lHoursBetween / 24;
		long lYearsBetween = dateDifference.getYears();
		// Total months combine the DateDifference month part with 12 per elapsed year.
		long lMonthsBetween = dateDifference.getMonths() + lYearsBetween * 12;

		// The first matching unit wins. For example, 300 s fails the under-60-seconds test, then 5
		// minutes passes the minutes test and yields the minute string.
		if (isDiffSeconds(lSecondsBetween)) {
			result = getSecondsTimeLength(context, lSecondsBetween);
		} else {
			if (isDiffMinutes(lMinutesBetween)) {
				result = getMinuteTimeLength(context, lMinutesBetween);
			} else {
				if (isDiffHours(lHoursBetween, iDaysDiff)) {
					result = getHoursTimeLength(context, lHoursBetween);
				} else {
					if (isDiffDays(iDaysDiff, lMonthsBetween, iMonthsDiff)) {
						// Takes the larger of elapsed whole days and the calendar day difference.
						// Thirty hours spanning two date changes shows 2 rather than 1. A negative
						// day difference across a month end yields to the elapsed count.
						long day = Math.max(lDaysBetween, iDaysDiff);
						result = getDaysTimeLength(context, day);
					} else {
						if (isDiffMonths(lMonthsBetween, lYearsBetween,
								iYearsDiff)) {
							result = getMonthsTimeLength(context, lMonthsBetween);
						} else {
							result = getYearsTimeLength(context, lYearsBetween);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Common.height is only set by getSystemParams, so before that call the value here is
	 * meaningless.
	 */
	public static int getNoStatusHeight(Activity mContext) {
		return Common.height - getStatusHeight(mContext);
	}

	/**
	 * Uses the top of the window's visible frame. When that is 0, it looks up the platform's
	 * internal status_bar_height dimension by reflection. Any exception there is printed and 0 is
	 * returned.
	 */
	public static int getStatusHeight(Activity mContext) {
		Rect frame = new Rect();
		mContext.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		if (statusBarHeight == 0) {
			Class<?> c = null;
			Object obj = null;
			Field field = null;
			int x = 0;
			int sbar = 0;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				obj = c.newInstance();
				field = c.getField("status_bar_height");
				x = Integer.parseInt(field.get(obj).toString());
				sbar = mContext.getResources().getDimensionPixelSize(x);
				statusBarHeight = sbar;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * Copies pixel width, height and density into Common's static fields and reads the
	 * slide_animation_duration integer resource. If that resource is absent, the identifier is 0
	 * and getInteger throws Resources.NotFoundException.
	 */
	public static void getSystemParams(Context activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Common.width = dm.widthPixels;
		Common.height = dm.heightPixels;
		Common.density = dm.density;
		Log.d("System width = "+Common.width+", height = "+Common.height+", density = "+Common.density);
		Common.AnimDuration = activity.getResources().getInteger(
				getResourceIdentifier(activity, "integer.slide_animation_duration"));
	}

	/**
	 * resName must be "type.name". "integer.slide_animation_duration" becomes
	 * getIdentifier("slide_animation_duration", "integer", package). A name without a dot throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getResourceIdentifier(Context context, String resName) {
		String[] str = resName.split("\\.");
		String packageName = context.getPackageName();
		return context.getResources().getIdentifier(str[1], str[0], packageName);
	}

	/**
	 * Returns 1 when now is earlier than time, −1 when later, and 0 when equal or when anything
	 * throws. In day mode, time is a universal stamp and only the dates are compared. In clock
	 * mode, time is "HH:mm" text and only the times of day are compared.
	 */
	public static int isSmaller(boolean isDay,String time){
		int flag = 0;
		String str1 = "", str2 = "";  
        Calendar calendar = Calendar.getInstance(Locale.getDefault());  
        long currentTime = 0, reminderTime = 0;  
        DateFormat df;
        
        if(isDay){
        	df = new SimpleDateFormat("yyyyMMdd");
        }else{
        	df = new SimpleDateFormat("HH:mm");  
        }
      
        try {  
            // Formatting and then parsing truncates now to the same precision as the other side.
            // In "HH:mm" mode, both parsed dates fall on 1 January 1970, so the date drops out.
            str1 = df.format(calendar.getTime());  
            Date d1 = df.parse(str1);  
            calendar.setTime(d1);  
            currentTime = calendar.getTimeInMillis();  
            
            Date d2;
            if(isDay){
            	str2 = df.format(DateTime.fromUniversalString(time));
            	d2 = df.parse(str2);
            }else{
            	d2 = df.parse(time);
            }
            
            calendar.setTime(d2);  
            reminderTime = calendar.getTimeInMillis(); 
            if(currentTime < reminderTime){
            	flag = 1;
            }else if(currentTime == reminderTime){
            	flag = 0;
            }else{
            	flag = -1;
            }
        } catch (Exception e) {  
        }
		return flag;
	}
	
	//计算当前时间与设定时间的差值
    public static long getTimeLag(String reminderStamp){
    	long timelag = 0;
        Calendar calendar = Calendar.getInstance(Locale.getDefault());  
        long currentTime = 0, reminderTime = 0;  
        DateFormat df = new SimpleDateFormat("HH:mm");  
        
        try {  
            String str1 = df.format(calendar.getTime());  
            Date d1 = df.parse(str1);  
            calendar.setTime(d1);  
            
            currentTime = calendar.getTimeInMillis();  
            
            String str2 = df.format(DateTime.fromUniversalString(reminderStamp));  
            Date d2 = df.parse(str2);  
            calendar.setTime(d2);  
            reminderTime = calendar.getTimeInMillis();  
            
            timelag = Math.abs(currentTime - reminderTime);
        } catch (Exception e) {  
        }
        
        return timelag;
    }
    
    /**
     * 判断时间与当前时间
     */
    public static int getTimeStatus(String time){
    	int flag = 0;
        Calendar calendar = Calendar.getInstance(Locale.getDefault());  
        long currentTime = 0, reminderTime = 0;  
        DateFormat df = new SimpleDateFormat("HH:mm");
        
        try {  
            String str1 = df.format(calendar.getTime());  
            Date d1 = df.parse(str1);  
            calendar.setTime(d1);  
            
            currentTime = calendar.getTimeInMillis();  

            Date d2 = df.parse(time);  
            calendar.setTime(d2);  
            reminderTime = calendar.getTimeInMillis();  
            
            //flag 0待服，-1已过时间一小时以上，1提前预吃
            if(reminderTime < currentTime - 60*60*1000){
            	flag = -1;
            }else if(reminderTime >= currentTime - 60*60*1000 && reminderTime <= currentTime){
            	flag = 0;
            }else if(reminderTime > currentTime){
            	flag = 1;
            }
        } catch (Exception e) {  
        }  
        return flag;
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the Sunday-first
     * array. Wednesday is 4, which gives index 3 and EveryWednesday's value.
     */
    public static int getCurrentRecurrenceType(){
    	Calendar cal = Calendar.getInstance(Locale.getDefault());
    	int[] weeks = {RecurrenceType.EverySunday.value(),
    			RecurrenceType.EveryMonday.value(),
    			RecurrenceType.EveryTuesday.value(),
    			RecurrenceType.EveryWednesday.value(),
    			RecurrenceType.EveryThursday.value(),
    			RecurrenceType.EveryFriday.value(),
    			RecurrenceType.EverySaturday.value()};
    	
    	HashMap<Integer, Integer> maptype = new HashMap<Integer, Integer>();
    	for(int i=0; i<7; i++){
    		maptype.put(i, weeks[i]);
    	}
    	int type = maptype.get(cal.get(Calendar.DAY_OF_WEEK) - 1);
    	return type;
    }
    
    /**
     * Crops the largest centred square. For 400×300, the side is 300, retX is 50 and retY is 0. An
     * odd difference truncates, so 301×300 gives retX 0.
     */
    public static Bitmap ImageCrop(Bitmap bitmap) {  
        int w = bitmap.getWidth(); // 得到图片的宽，高  
        int h = bitmap.getHeight();  
  
        int wh = w > h ? h : w;// 裁切后所取的正方形区域边长  
       
        int retX = w > h ? (w - h) / 2 : 0;//基于原图，取正方形左上角x坐标  
        int retY = w > h ? 0 : (h - w) / 2;  
  
        return Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);  
    }
      
    /**
     * PNG is lossless, so the quality value of 100 has no effect on the bytes produced.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm){  
       ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
       return baos.toByteArray();  
    } 
    
    /**
     * Trims and parses num, so " 07" gives "July". Non-numeric text throws NumberFormatException,
     * and numbers outside 1–12 return "".
     */
    public static String getMonthEnByNum(String num){
    	String str = "";
    	int monthNum = Integer.parseInt(num.trim());
    	switch(monthNum){
    	case 1:
    		str = "January";
    		break;
    	case 2:
    		str = "February";
    		break;
    	case 3:
    		str = "March";
    		break;
    	case 4:
    		str = "April";
    		break;
    	case 5:
    		str = "May";
    		break;
    	case 6:
    		str = "June";
    		break;
    	case 7:
    		str = "July";
    		break;
    	case 8:
    		str = "August";
    		break;
    	case 9:
    		str = "September";
    		break;
    	case 10:
    		str = "October";
    		break;
    	case 11:
    		str = "November";
    		break;
    	case 12:
    		str = "December";
    		break;
    	}
    	return str;
    }
}
