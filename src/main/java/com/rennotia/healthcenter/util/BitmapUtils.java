package com.rennotia.healthcenter.util;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * Side of the largest centred square the bitmap holds, capped at maxDimension. For example a
	 * 1200x800 photo with 512 gives 512, and a 300x400 one gives 300.
	 */
	public static int getSquareCropDimensionForBitmap(Bitmap bitmap, int maxDimension) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Math.min(side, maxDimension);
	}
}
