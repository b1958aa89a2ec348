package com.easemob.chatui.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders for chat files on external storage ("img", "video", "audio").
 */
public class FileDirUtils {
	private static final String[] DIRS = {"img", "video", "audio"};

	private static File root() {
		return new File(Environment.getExternalStorageDirectory(), "healthcenter");
	}

	public static void createFilePath() {
		for (String dir : DIRS) {
			new File(root(), dir).mkdirs();
		}
	}

	/** The file name in the folder dir; with mkdirs the folder is made when missing. */
	public static File getFile(String dir, String name, boolean mkdirs) {
		File folder = new File(root(), dir);
		if (mkdirs) {
			folder.mkdirs();
		}
		return new File(folder, name);
	}
}
