package com.easemob.chatui.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chatui.utils.ImageCache;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.ImageUtils;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.fragment.ShowBigImageFragment;

import java.io.File;

/**
 * Shows the thumbnail of a chat picture once its file is here. Its arguments, in order: thumbnail
 * path, full-size path, remote URL, chat type, the ImageView, the activity and the message. The
 * thumbnail is the thumbnail file, else the full-size picture scaled down; a tap on it opens the
 * picture full size.
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
	private static final int THUMBNAIL_SIZE = 160;

	private String thumbnailPath;
	private String localFullSizePath;
	private String remotePath;
	private ImageView iv;
	private Activity activity;
	private EMMessage message;

	@Override
	protected Bitmap doInBackground(Object... args) {
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[1];
		remotePath = (String) args[2];
		iv = (ImageView) args[4];
		activity = (Activity) args[5];
		message = (EMMessage) args[6];
		String path = thumbnailPath != null && new File(thumbnailPath).exists() ? thumbnailPath : localFullSizePath;
		return path == null ? null : ImageUtils.decodeScaleImage(path, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		if (image == null) {
			return;
		}
		iv.setImageBitmap(image);
		ImageCache.getInstance().put(thumbnailPath, image);
		iv.setTag(thumbnailPath);
		iv.setClickable(true);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = new File(localFullSizePath);
				String secret = message.getBody() instanceof EMFileMessageBody ? ((EMFileMessageBody) message.getBody()).getSecret() : null;
				activity.startActivity(DetailNoCollapsingActivity.makeIntent(activity, ShowBigImageFragment.class.getName(),
						file.exists() ? ShowBigImageFragment.makeArguments(Uri.fromFile(file), null, null)
								: ShowBigImageFragment.makeArguments(null, secret, remotePath)));
			}
		});
	}
}
