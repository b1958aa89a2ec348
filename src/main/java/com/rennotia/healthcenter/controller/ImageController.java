package com.rennotia.healthcenter.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageController {

	/**
	 * Shows the image at url in imageView, loaded and cached in the background. The default
	 * image shows while loading, and stays when the url is empty or fails to load.
	 */
	public static void setImageThumbnail(ImageView imageView, String url, int defaultResId) {
		if (TextUtils.isEmpty(url)) {
			Picasso.with(imageView.getContext()).cancelRequest(imageView);
			imageView.setImageResource(defaultResId);
			return;
		}
		// No fade: round avatar views draw only plain bitmaps.
		Picasso.with(imageView.getContext()).load(url).placeholder(defaultResId).error(defaultResId)
				.noFade().into(imageView);
	}

	/** The same for a picture on this device (a camera or crop result). */
	public static void setImageThumbnail(ImageView imageView, Uri uri, int defaultResId) {
		setImageThumbnail(imageView, uri.toString(), defaultResId);
	}
}
