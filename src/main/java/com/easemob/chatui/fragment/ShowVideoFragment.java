/*
 * Plays a chat video from its local path. When no file is there yet, it first downloads the video
 * from the remote URL to that path and shows the progress bar until play() hides it.
 * makeArguements() packs the paths and secret, and findViews() chooses between playing at once and
 * downloading.
 */
package com.easemob.chatui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the video of a chat message, fetching it first when it is not on this device.
 */
public class ShowVideoFragment extends BaseCompatFragment {
	private static final String LOCAL_URL = "localUrl";
	private static final String REMOTE_URL = "remoteUrl";
	private static final String SECRET = "secret";

	private VideoView videoView;
	private ProgressBar progressBar;

	public static Bundle makeArguements(String localUrl, String remoteUrl, String secret) {
		Bundle bundle = new Bundle();
		bundle.putString(LOCAL_URL, localUrl);
		bundle.putString(REMOTE_URL, remoteUrl);
		bundle.putString(SECRET, secret);
		return bundle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.em_showvideo_activity;
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		videoView = (VideoView) view.findViewById(R.id.videoView);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		// Gives the VideoView play, pause and seek controls.
		videoView.setMediaController(new MediaController(activity));
		Bundle args = getArguments();
		final String localPath = args.getString(LOCAL_URL);
		// A file already at the local path is played at once, and nothing is fetched.
		if (localPath != null && new File(localPath).exists()) {
			play(localPath);
			return;
		}
		Map<String, String> headers = new HashMap<String, String>();
		if (!TextUtils.isEmpty(args.getString(SECRET))) {
			headers.put("share-secret", args.getString(SECRET));
		}
		// The bar is shown only on the download path; play() and the error callback both hide it
		// again.
		progressBar.setVisibility(View.VISIBLE);
		EMClient.getInstance().chatManager().downloadFile(args.getString(REMOTE_URL), localPath, headers, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Callbacks are moved onto the UI thread before they touch the views.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						play(localPath);
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				// A partial download is deleted so that the existence check above does not later
				// take it for a whole video. Unlike the plain-file screen, this screen stays open
				// on failure.
				File file = new File(localPath);
				if (file.exists() && file.isFile()) {
					file.delete();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(activity, R.string.em_download_file_failed, Toast.LENGTH_SHORT).show();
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

	/**
	 * Runs on the UI thread in both cases, so it may touch the views directly.
	 */
	private void play(String path) {
		progressBar.setVisibility(View.GONE);
		videoView.setVideoURI(Uri.fromFile(new File(path)));
		videoView.start();
	}
}
