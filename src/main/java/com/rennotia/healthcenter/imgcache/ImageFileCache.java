package com.rennotia.healthcenter.imgcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloaded images kept as files under Common.HC_IMAGE/cache: a URL's file is named by the MD5
 * of the URL, a hash key's by the key itself.
 */
public class ImageFileCache {

	private static final String CACHE_DIR = Common.HC_IMAGE + "/cache";

	public Bitmap getImageByUrl(String url) {
		return url == null ? null : readImage(Md5Util.getMD5String(url));
	}

	public Bitmap getImageByHashKey(String key) {
		return key == null ? null : readImage(key);
	}

	public void saveImageByUrl(Bitmap bm, String url) {
		if (url != null) {
			saveImage(bm, Md5Util.getMD5String(url));
		}
	}

	public void saveImageByHashKey(Bitmap bm, String key) {
		if (key != null) {
			saveImage(bm, key);
		}
	}

	private Bitmap readImage(String name) {
		File file = new File(CACHE_DIR, name);
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Written to a temporary file first, so a reader never sees half an image.
	 */
	private void saveImage(Bitmap bm, String name) {
		File dir = new File(CACHE_DIR);
		if (bm == null || (!dir.isDirectory() && !dir.mkdirs())) {
			return;
		}
		File tmp = new File(dir, name + ".tmp");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			out = null;
			tmp.renameTo(new File(dir, name));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			tmp.delete();
		}
	}

	/**
	 * Sample size for BitmapFactory so that the decoded image has at most maxNumOfPixels pixels
	 * and, when minSideLength is not -1, its shorter side stays at least minSideLength. Options
	 * with unknown bounds (outWidth/outHeight not above 0) give 1. Powers of two up to 8, then
	 * multiples of 8, since the decoder rounds other values down.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initial = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int rounded;
		if (initial <= 8) {
			rounded = 1;
			while (rounded < initial) {
				rounded <<= 1;
			}
		} else {
			rounded = (initial + 7) / 8 * 8;
		}
		return rounded;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		if (w <= 0 || h <= 0) {
			return 1;
		}
		int lower = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		if (minSideLength == -1) {
			return lower;
		}
		int upper = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upper < lower) {
			return lower;
		}
		return maxNumOfPixels == -1 ? upper : lower;
	}
}
