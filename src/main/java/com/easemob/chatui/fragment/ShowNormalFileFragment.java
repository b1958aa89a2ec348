/*
 * Downloads a chat message's file from its remote URL to the local path stored in the arguments
 * and shows the SDK's progress on a bar. When the download finishes it opens the file and finishes
 * the activity. On failure it shows a toast and also finishes. makeArguements() packs the body's
 * paths and secret, and findViews() starts the download as soon as the views are found.
 */
package com.easemob.chatui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.FileUtils;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the file of a chat message that is not on this device yet, showing the progress, then
 * opens it and closes.
 */
public class ShowNormalFileFragment extends BaseCompatFragment {
	private static final String LOCAL_URL = "localUrl";
	private static final String REMOTE_URL = "remoteUrl";
	private static final String SECRET = "secret";

	private ProgressBar progressBar;

	/**
	 * Pass the result as this fragment's arguments; findViews() reads the same three keys.
	 */
	public static Bundle makeArguements(EMNormalFileMessageBody body) {
		Bundle bundle = new Bundle();
		bundle.putString(LOCAL_URL, body.getLocalUrl());
		bundle.putString(REMOTE_URL, body.getRemoteUrl());
		bundle.putString(SECRET, body.getSecret());
		return bundle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.em_activity_show_file;
	}

	@Override
	protected void findViews(android.view.View view) {
		super.findViews(view);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		Bundle args = getArguments();
		final File file = new File(args.getString(LOCAL_URL));
		Map<String, String> headers = new HashMap<String, String>();
		// The secret is sent as a share-secret header only when present. An empty or missing
		// secret sends no headers.
		if (!TextUtils.isEmpty(args.getString(SECRET))) {
			headers.put("share-secret", args.getString(SECRET));
		}
		EMClient.getInstance().chatManager().downloadFile(args.getString(REMOTE_URL), file.getPath(), headers, new EMCallBack() {
			@Override
			public void onSuccess() {
				// SDK callbacks are moved onto the UI thread, where views and the activity may be
				// touched.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FileUtils.openFile(file, activity);
						activity.finish();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				// Any partial file is removed so that the local path does not hold a broken copy.
				if (file.exists() && file.isFile()) {
					file.delete();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, R.string.em_download_file_failed, Toast.LENGTH_SHORT).show();
						activity.finish();
					}
				});
			}

			@Override
			public void onProgress(final int progress, String status) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}
		});
	}
}
