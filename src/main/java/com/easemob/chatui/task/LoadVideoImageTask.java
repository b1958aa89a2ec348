package com.easemob.chatui.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.easemob.chatui.adapter.MessageAdapter;
import com.easemob.chatui.utils.ImageCache;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.ImageUtils;

import java.io.File;

/**
 * Shows the first-frame picture of a chat video. Its arguments, in order: the local thumbnail
 * path, the thumbnail URL, the ImageView, the activity, the message and the adapter. A received
 * video whose thumbnail is not here yet is fetched again, and the list redrawn when it arrives.
 */
public class LoadVideoImageTask extends AsyncTask<Object, Void, Bitmap> {
	private static final int THUMBNAIL_SIZE = 160;

	private String thumbnailPath;
	private ImageView iv;
	private Activity activity;
	private EMMessage message;
	private MessageAdapter adapter;

	@Override
	protected Bitmap doInBackground(Object... args) {
		thumbnailPath = (String) args[0];
		iv = (ImageView) args[2];
		activity = (Activity) args[3];
		message = (EMMessage) args[4];
		adapter = (MessageAdapter) args[5];
		if (thumbnailPath != null && new File(thumbnailPath).exists()) {
			return ImageUtils.decodeScaleImage(thumbnailPath, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		if (image != null) {
			iv.setImageBitmap(image);
			ImageCache.getInstance().put(thumbnailPath, image);
			iv.setTag(thumbnailPath);
		} else if (message.direct() == EMMessage.Direct.RECEIVE && message.status() == EMMessage.Status.FAIL) {
			EMClient.getInstance().chatManager().asyncFetchMessage(message);
			adapter.notifyDataSetChanged();
		}
	}
}
