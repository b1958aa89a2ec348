package com.easemob.chatui.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The chat pictures already decoded, by file path, up to an eighth of the memory the app may use.
 */
public class ImageCache {
	private static final ImageCache instance = new ImageCache();

	private final LruCache<String, Bitmap> cache;

	private ImageCache() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static ImageCache getInstance() {
		return instance;
	}

	public Bitmap get(String key) {
		return key == null ? null : cache.get(key);
	}

	public Bitmap put(String key, Bitmap bitmap) {
		return key == null || bitmap == null ? null : cache.put(key, bitmap);
	}
}
