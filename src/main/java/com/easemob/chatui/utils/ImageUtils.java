package com.easemob.chatui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.hyphenate.util.PathUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers of the chat UI: where a chat image and its thumbnail are kept on this device, and
 * decoding a picture the user took or picked, scaled down so that it fits in memory.
 */
public class ImageUtils {
	private static final int MAX_SIDE = 1280;
	private static final int SMALL_SIDE = 320;

	/** The local path of the image at remoteUrl: its file name in the chat image folder. */
	public static String getImagePath(String remoteUrl) {
		if (remoteUrl == null) {
			return null;
		}
		String name = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + name;
	}

	/** The path of the thumbnail of an image: "th" and its file name, in the chat image folder. */
	public static String getThumbnailImagePath(String imagePath) {
		if (imagePath == null || imagePath.length() == 0) {
			return null;
		}
		String name = imagePath.substring(imagePath.lastIndexOf("/") + 1);
		return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/th" + name;
	}

	public static Bitmap decodeUriFile(Context context, Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		options.inSampleSize = sampleSize(options, MAX_SIDE);
		options.inJustDecodeBounds = false;
		in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	public static Bitmap decodeFile(String path) {
		return decodeFile(path, MAX_SIDE);
	}

	/** For a profile picture: a smaller decode. */
	public static Bitmap decodeFileForSmall(String path) {
		return decodeFile(path, SMALL_SIDE);
	}

	private static Bitmap decodeFile(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, maxSide);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	// halves the picture while its longer side stays above maxSide
	private static int sampleSize(BitmapFactory.Options options, int maxSide) {
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		return sample;
	}
}
