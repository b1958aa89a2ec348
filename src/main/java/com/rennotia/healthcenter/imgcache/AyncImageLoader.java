/*
 * Loads bitmaps in three tiers. The memory cache is checked on the caller's thread; on a miss, a
 * pooled worker tries the file cache and then the network, stores the result back into the caches,
 * and posts it to the main thread for the listener. The three cache and fetch helpers are static,
 * so all loader instances share them. They are created by the first constructor call, so an
 * instance must be built before `loadBitmap` is used.
 */
package com.rennotia.healthcenter.imgcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rennotia.healthcenter.net.bean.IBaseType;
import com.rennotia.healthcenter.net.bean.health.model.UserIdentity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AyncImageLoader {
	/**
	 * At most five background loads run at once; further requests wait in the pool's queue.
	 */
	private static final int nThreadPoolSize = 5;
	/**
	 * Tied to the main Looper, so listeners run on the UI thread whichever thread first loads this
	 * class (the meal history builds its pages, and starts their picture loads, on a worker).
	 */
	protected static final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 carries `{listener, view, bitmap}`, built by `AsyncRunnable`; the bitmap
			// may be null when every tier failed.
			case 0: {
				Object args[] = (Object[]) msg.obj;
				if (args != null && args.length == 3) {
					// loader listener to notify result
					OnImageLoadListener loadReq = (OnImageLoadListener) args[0];
					if (loadReq != null) {
						loadReq.ImageLoadFinished(args[1], (Bitmap) args[2]);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	private static ExecutorService mExecutorService = Executors
			.newFixedThreadPool(nThreadPoolSize);
	/**
	 * Created only by the first constructor call, so the `Context` passed to later instances is
	 * not used for the memory cache.
	 */
	private static ImageFromHttp mImageFromHttp = null;
	private static ImageFileCache mImageFileCache = null;
	private static ImageMemCache mImageMemCache = null;

	public AyncImageLoader(Context context) {
		if (mImageFromHttp == null) {
			mImageFromHttp = new ImageFromHttp();
		}

		if (mImageFileCache == null) {
			mImageFileCache = new ImageFileCache();
		}

		if (mImageMemCache == null) {
			mImageMemCache = new ImageMemCache(context);
		}
	}

	/**
	 * @param context
	 *            listener notified when the image is loaded
	 * @param view
	 * @param object
	 *            { String, IBaseType or UserIdentity }
	 */
	public Bitmap loadBitmap(Object context, Object view, Object object) {
		// A string is its own key, and keyed objects use their key or user key; any other type
		// leaves the key null.
		String key = null;
		if (object instanceof String) {
			key = (String) object;
		} else if (object instanceof IBaseType) {
			key = (String) ((IBaseType) object).getKey();
		} else if (object instanceof UserIdentity) {
			UserIdentity bean = (UserIdentity) object;
			key = bean.getUserKey();
		}

		// find bitmap in cache
		Bitmap bm = mImageMemCache.getBitmapFromCache(key);
		// A recycled bitmap counts as a miss. On a live hit no callback follows, so the caller
		// must use the return value.
		if (bm == null || bm.isRecycled()) {

			mExecutorService.execute(new AsyncRunnable(context, view, object));
		}
		return bm;
	}

	public void clearImageCache(String key) {
		mImageMemCache.clearSpecificCache(key);
	}

	private class AsyncRunnable implements Runnable {
		private Object object = null;
		private Object context = null;
		private Object view = null;

		public AsyncRunnable(Object context, Object view, Object object) {
			this.context = context;
			this.view = view;
			this.object = object;
		}

		@Override
		public void run() {
			// A string key is looked up by URL in the file cache and fetched from the network only
			// when it starts with "http"; any other string that misses yields null.
			String key = "";
			int mode = 0;
			Bitmap bm = null;
			boolean bHttp = false;
			boolean fromUrl = false;
			if (object instanceof String) {
				key = (String) object;

				if (mode == 0) {
					bm = mImageFileCache.getImageByUrl(key);
					// fetch bm from web
					if (bm == null && key.startsWith("http")) {
						bm = mImageFromHttp.getImageByUrl(key);
						bHttp = true;
						fromUrl = true;
					}
				}

			} else {
				if (object instanceof IBaseType) {
					key = (String) ((IBaseType) object).getKey();
				} else if (object instanceof UserIdentity) {
					UserIdentity bean = (UserIdentity) object;
					key = bean.getUserKey();
				}

				// Keyed objects are looked up by hash key, and on a miss the whole object is sent
				// to the network fetch, not just the key.
				if (mode == 0) {
					bm = mImageFileCache.getImageByHashKey(key);
					// fetch bm from web
					if (bm == null) {
						bm = mImageFromHttp.getImageByHashKey(object);
						bHttp = true;
					}
				}
			}

			// save bitmap to file cache
			if (bm != null) {
				// Only network results are written to the file cache, under the same URL or hash
				// key form they were looked up by. Every loaded bitmap goes into the memory cache.
				if (bHttp) {
					if (fromUrl) {
						mImageFileCache.saveImageByUrl(bm, key);
					} else {
						mImageFileCache.saveImageByHashKey(bm, key);
					}
				}

				// save bitmap to mem cache
				mImageMemCache.addBitmapToCache(key, bm);
			}

			// Sent even when `bm` is null, so the listener also learns of failed loads.
			Message msg = mHandler.obtainMessage();
			msg.obj = new Object[] { context, view, bm };
			msg.what = 0;
			mHandler.sendMessage(msg);

		}
	}

	/**
	 * Called on the main thread with the view object and the bitmap, or null.
	 */
	public interface OnImageLoadListener {
		public void ImageLoadFinished(Object view, Bitmap bitmap);
	}
}
