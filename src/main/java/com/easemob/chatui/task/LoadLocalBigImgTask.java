/*
 * Loads a full-size picture off the main thread. onPreExecute() shows the bar, doInBackground()
 * decodes the file at path scaled to width by height, and onPostExecute() hides the bar and shows
 * either the picture or a placeholder.
 */
package com.easemob.chatui.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.chatui.utils.ImageCache;
import com.easemob.chatui.widget.photoview.PhotoView;
import com.hyphenate.util.ImageUtils;
import com.rennotia.healthcenter.R;

/**
 * Decodes a picture on this device at about width by height for the full-size view, with the
 * progress bar shown meanwhile, and caches it under its path.
 */
public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {
	private final Activity activity;
	private final String path;
	private final PhotoView photoView;
	private final ProgressBar pb;
	private final int width;
	private final int height;

	public LoadLocalBigImgTask(Activity activity, String path, PhotoView photoView, ProgressBar pb, int width, int height) {
		this.activity = activity;
		this.path = path;
		this.photoView = photoView;
		this.pb = pb;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		pb.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		pb.setVisibility(View.GONE);
		// A failed decode shows a placeholder and caches nothing, so a later load tries the file
		// again. A decoded bitmap is cached under path for later lookups.
		if (bitmap == null) {
			photoView.setImageResource(R.drawable.em_signin_local_gallry);
		} else {
			ImageCache.getInstance().put(path, bitmap);
			photoView.setImageBitmap(bitmap);
		}
	}
}
