package com.rennotia.healthcenter.imgcache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmaps by key (URL or hash key), least recently used dropped first, using an eighth
 * of the app's memory class.
 */
public class ImageMemCache {

	private final LruCache<String, Bitmap> mCache;

	public ImageMemCache(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memClassMb = am != null ? am.getMemoryClass() : 16;
		mCache = new LruCache<String, Bitmap>(memClassMb * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * A recycled bitmap is dropped and reported as missing.
	 */
	public Bitmap getBitmapFromCache(String key) {
		if (key == null) {
			return null;
		}
		Bitmap bm = mCache.get(key);
		if (bm != null && bm.isRecycled()) {
			mCache.remove(key);
			return null;
		}
		return bm;
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			mCache.put(key, bitmap);
		}
	}

	/**
	 * Drops one image, e.g. an avatar that was just replaced.
	 */
	public void clearSpecificCache(String key) {
		if (key != null) {
			mCache.remove(key);
		}
	}
}
