/*
 * Shared app-wide values: storage paths under a HealthCenter folder on external storage, a 480 by
 * 800 baseline screen at density 1.5, and mutable statics for the actual screen size, density,
 * user agent and animation time.
 */
package com.rennotia.healthcenter.util;

import android.os.Environment;

public class Common
{
	/**
	 * Read once, when the class is initialized, so this path and every path built from it stay
	 * fixed after that.
	 */
	public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String HC_ROOT_PATH = SDCARD + "/HealthCenter";

	// =============================<HC DB>===================================
	public static final String HC_DATABASE = HC_ROOT_PATH + "/DataBase";
	public static final String HC_DB_NAME = "hc.db";
	// =============================</HC DB>==================================

	// =============================<HC Image>===================================
	public static final String HC_IMAGE = HC_ROOT_PATH + "/Image";
	// =============================</HC Image>==================================

	// =============================<HC Temp>===================================
	public static final String HC_TEMP = HC_ROOT_PATH + "/Temp";
	// =============================</HC Temp>==================================

	// =============================<HC Video>===================================
	public static final String HC_VIDEO = HC_ROOT_PATH + "/Video";
	// =============================</HC Video>==================================

	public static final float BASE_LCD_DENSITY = 1.5F;
	public static final int BASE_LCD_WIDTH = 480;
	public static final int BASE_LCD_HEIGHT = 800;
	/**
	 * Not final: they start at zero, and this class never assigns them.
	 */
	public static int width = 0;
	public static int height = 0;
	public static float density = 0F;
	public static final int BIG_SCREEN_HEIGHT = 1200;

	public static final int TitlebarHeight = 54;

	public static String AGENT = "";// user-agent
	public static final int startAngle = 90;

	public static int AnimDuration = 300;

	public static final int CITYTXT = 0, DEPARTMENTTXT = 1, JOBTITLETXT = 2;
}
