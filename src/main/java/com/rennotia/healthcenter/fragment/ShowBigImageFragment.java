/*
 * Shows one image full-screen in a zoomable PhotoView and picks the source in a fixed order: an
 * existing local file at the argument uri, then a remote path, then the default drawable. onCreate
 * reads the arguments, and findViews binds the views and then runs initData. Remote images are
 * reused from disk when already saved. Otherwise they are downloaded, through HuanxinDownloadUtil
 * for paths containing "/Huanxin" or through the chat SDK for all others, while a progress dialog
 * is shown. showLocalImage decodes the file, caches the bitmap and marks isDownloaded, which makes
 * a back press return RESULT_OK.
 */
package com.rennotia.healthcenter.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.chatui.task.LoadLocalBigImgTask;
import com.easemob.chatui.utils.FileDirUtils;
import com.easemob.chatui.utils.HuanxinDownloadUtil;
import com.easemob.chatui.utils.ImageCache;
import com.easemob.chatui.widget.photoview.PhotoView;
import com.rennotia.healthcenter.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.rennotia.healthcenter.net.engine.Protocols;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowBigImageFragment extends BaseCompatFragment {

	private static final String TAG = ShowBigImageFragment.class.getSimpleName();

	/**
	 * Bundle keys: makeArguments writes URI, SECRET and REMOTE_PATH, while DEFAULT_IMAGE is only
	 * read, in onCreate.
	 */
	private static final String URI = "uri";

	private static final String SECRET = "secret";

	private static final String REMOTE_PATH = "remotePath";

	private static final String DEFAULT_IMAGE = "default_image";

    private PhotoView image;

    private ProgressBar pb_load_local;

    private Bitmap bitmap;

    private ProgressDialog pd;

    /**
     * Set by downloadImage before any download starts and read again in the SDK callbacks, so it
     * must stay unchanged while a download is running.
     */
    private String localFilePath;

    private Uri uri;

    private String remotePath;

    private String secret;

    /**
     * Set only by a successful decode in showLocalImage; onBackPressed reads it.
     */
    private boolean isDownloaded;

    /**
     * Shown whenever no image can be loaded, decoded or downloaded; onCreate replaces it when
     * arguments exist.
     */
    private int default_res = R.drawable.em_default_image;

    @Override
    protected int getLayoutId() {
        return R.layout.em_fragment_show_big_image;
    }

    /**
     * Builds the argument bundle that onCreate reads back under the same keys; any argument may be
     * null.
     */
    public static Bundle makeArguments(Uri uri, String secret, String remotePath) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(URI, uri);
        bundle.putString(SECRET, secret);
        bundle.putString(REMOTE_PATH, remotePath);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getArguments();

        if (bundle != null) {
            // If DEFAULT_IMAGE is absent from the arguments, the avatar drawable is used rather
            // than the field's initial value.
            default_res = bundle.getInt(DEFAULT_IMAGE, R.drawable.em_default_avatar);
            uri = bundle.getParcelable(URI);
            remotePath = bundle.getString(REMOTE_PATH);
            secret = bundle.getString(SECRET);
        }

        // The fields above are filled before super.onCreate runs.
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void findViews(View contentView) {
        super.findViews(contentView);
        image = (PhotoView) contentView.findViewById(R.id.image);
        pb_load_local = (ProgressBar) contentView.findViewById(R.id.pb_load_local);
        // Runs only after both views are bound, because initData uses image and pb_load_local.
        initData();
    };

	private void initData() {
		EMLog.d(TAG, "Show big image uri:" + uri + " Remote Path:" + remotePath);
		if (uri != null && new File(uri.getPath()).exists()) {
			EMLog.d(TAG, "Show big image file exists. Using local file for display");
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			// Same key that showLocalImage uses with put, so an image decoded earlier is shown
			// without decoding it again.
			bitmap = ImageCache.getInstance().get(uri.getPath());
			if (bitmap == null) {
				// Decodes on a background task with a 640 by 960 target and reports progress
				// through pb_load_local.
				LoadLocalBigImgTask task = new LoadLocalBigImgTask(activity, uri.getPath(), image, pb_load_local,
                        640,
                        960);

				// On API 11 and later the task runs on the shared thread pool instead of the
				// default executor.
				if (Build.VERSION.SDK_INT > 10) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { });
				} else {
					task.execute();
				}
			} else {
				image.setImageBitmap(bitmap);
			}

		} else if (remotePath != null && !"null".equals(remotePath)) {
			// A remotePath holding the literal text "null" is handled the same as no path.
			EMLog.d(TAG, "download remote image");
			Map<String, String> maps = new HashMap<String, String>();
			if (!TextUtils.isEmpty(secret)) {
				// The header is sent only when a secret is present; otherwise the map stays empty.
				maps.put("share-secret", secret);
			}

			downloadImage(remotePath,maps);
		} else {
			image.setImageResource(default_res);
		}

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Tapping the image closes the host activity, whichever branch loaded it.
				activity.finish();
			}
		});
	}

	/**
	 * Maps a remote path to a file in the SDK image directory named after its last segment, so
	 * "a/b/c.jpg" becomes imageDir + "/c.jpg". A path with no slash is used whole. remoteUrl must
	 * be non-null.
	 */
	public String getLocalFilePath(String remoteUrl) {
        String imageName = null;
        String path = null;
        if (remoteUrl.contains("/")) {
            imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
            path = PathUtil.getInstance().getImagePath().getAbsolutePath()
                    + "/" + imageName;
        } else {
            path = PathUtil.getInstance().getImagePath().getAbsolutePath()
                    + "/" + remoteUrl;
        }

		return path;

	}

    private void downloadImage(final String remoteFilePath,
                               Map<String, String> headers) {
        // The dialog is shown before the source is chosen and cannot be closed by touching outside
        // it; each branch dismisses it when it finishes.
        String str1 = res.getString(R.string.em_Download_the_pictures);
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(str1);
        pd.show();

        localFilePath = getLocalFilePath(remoteFilePath);

        // A copy already saved at the mapped path is shown without a new download.
        if (new File(localFilePath).exists()) {
            showLocalImage(localFilePath);
            if (pd != null) {
                pd.dismiss();
            }
        } else if (remoteFilePath.contains("/Huanxin")) {
            // Uses the last segment as the file name inside the "img" directory, so
            // "x/Huanxin/y.png" becomes "y.png".
            String[] strs = remoteFilePath.split("/");
            String name = strs[strs.length - 1];
            final File f = FileDirUtils.getFile("img",name,false);
            if (f.exists()) {
                showLocalImage(f.getPath());
                if (pd != null) {
                    pd.dismiss();
                }
            } else {
                HuanxinDownloadUtil myTask = new HuanxinDownloadUtil(f, null) {
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        // A failed download shows the default image, as the SDK download does.
                        if (!result) {
                            pd.dismiss();
                            image.setImageResource(default_res);
                        }
                    }
                };
                // Success is reported through sendResult and not through onPostExecute, which only
                // handles failure.
                myTask.setmResult(new HuanxinDownloadUtil.HuanxinOnResult() {
                    @Override
                    public void sendResult() {
                        showLocalImage(f.getPath());
                        if (pd != null) {
                            pd.dismiss();
                        }

                    }
                });

                // The request URL is the chat file host followed by remoteFilePath unchanged.
                myTask.execute(Protocols.HuanxinUrl
                        + remoteFilePath);
            }

		} else {
			// Every UI change in these callbacks is posted through runOnUiThread.
			EMCallBack callback = new EMCallBack() {

				@Override
				public void onSuccess() {

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showLocalImage(localFilePath);
							if (pd != null) {
								pd.dismiss();
							}
						}
					});
				}

				@Override
				public void onError(int error, String msg) {
					EMLog.e(TAG, "offline file transfer error:" + msg);
					// Removes a partial file so that a later downloadImage call does not treat it
					// as complete at the exists check.
					File file = new File(localFilePath);
					if (file.exists() && file.isFile()) {
						file.delete();
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							image.setImageResource(default_res);
						}
					});

				}

				@Override
				public void onProgress(final int progress, String status) {
					EMLog.d(TAG, "Progress: " + progress);
                    // The message is this string followed by the percentage, so a progress of 42
                    // shows the string followed by "42%".
                    String s = res.getString(R.string.em_Download_the_pictures_new);
					final String str2 = s;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.setMessage(str2 + progress + "%");
						}
					});

				}
			};

			// Writes to localFilePath, the same path that onSuccess later decodes.
			EMClient.getInstance().chatManager().downloadFile(remoteFilePath,localFilePath,headers,callback);
		}

	}

	/**
	 * Decodes the file scaled against the current screen width and height. If decoding fails, the
	 * default drawable is shown and nothing is cached.
	 */
	private void showLocalImage(String localPath) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		bitmap = ImageUtils.decodeScaleImage(localPath, screenWidth,
				screenHeight);
		if (bitmap == null) {
			image.setImageResource(default_res);
		} else {
			image.setImageBitmap(bitmap);
			ImageCache.getInstance().put(localPath, bitmap);
			isDownloaded = true;
		}
	}

	@Override
	public boolean onBackPressed() {
		// The host gets RESULT_OK only if an image was decoded while this fragment was showing.
		if (isDownloaded) {
			activity.setResult(Activity.RESULT_OK);
		}
		return super.onBackPressed();
	}
}
