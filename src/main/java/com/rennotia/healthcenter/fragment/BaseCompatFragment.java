/*
 * Base for the app's fragments: it caches the host activity, its resources, toolbar and action bar
 * in onCreate, and inflates its root view once from the subclass's layout id. It forwards
 * wait-dialog calls to the activity and sends network and database requests through the
 * application object, passing itself as listener. On each network result it dismisses the wait
 * dialog unless asked to keep it, then turns failed responses into toasts or a relogin broadcast.
 * It also runs a photo flow: a camera or album intent whose result onActivityResult decodes into
 * bmPhoto, which getBitmap returns.
 */
package com.rennotia.healthcenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatui.utils.ImageUtils;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.AwaitingActivity;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.db.ISQListener;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.imgcache.AyncImageLoader;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.ExceptionInfo;
import com.rennotia.healthcenter.net.managerAPIv2.PostResListener;
import com.rennotia.healthcenter.ui.util.ToastUtils;
import com.rennotia.healthcenter.util.MLog;
import com.rennotia.healthcenter.util.ShowDialogUtils;
import com.rennotia.healthcenter.util.Utils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public abstract class BaseCompatFragment extends Fragment implements PostResListener, OnFragmentListener, ISQListener, AyncImageLoader.OnImageLoadListener,
		com.rennotia.healthcenter.net.manager.PostResListener,AwaitingActivity {
	public static final String LAYOUT_ID = "layout_id";
	/**
	 * onActivityResult branches on the camera and album codes only.
	 */
	public static final int CAMERA_REQUEST_CODE = 100;
	public static final int ALBUM_REQUEST_CODE = 200;
	/** The crop of a camera or album picture answers under this code. */
	public static final int CROP_REQUEST_CODE = 300;
	/**
	 * Inflated once and kept across view recreation, so findViews and setListeners run once per
	 * fragment instance.
	 */
	protected View rootView;
	protected Context context;
	protected Activity activity;
	/**
	 * Absolute path that createImageFile made for the camera; results with no usable Uri are
	 * decoded from it, and it is then cleared.
	 */
	protected String mCurrentPhotoPath;
	/**
	 * When true, decodePictureFromPath uses decodeFileForSmall instead of decodeFile.
	 */
	protected boolean isFromProfile;
	protected LayoutInflater inflater;
	protected ViewGroup container;
	protected Resources res;
	protected BaseCompatActivity baseCompatActivity;
	protected ActionBar actionBar;
	protected Toolbar toolbar;
	protected Uri photoUri;
	/**
	 * Last decoded photo; a failed decode leaves the previous bitmap in place.
	 */
	protected Bitmap bmPhoto;
	/** The camera's picture file (createImageFile) and its Uri, which startCamera sets. */
	protected File photoFile;
	protected Uri imageUri;
	protected final SimpleDateFormat cameraPhotoFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);// not thread safe
	private ToastUtils mToastUtils = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs an attached activity, because res is read from it with no null check.
		this.activity = getActivity();
		this.context = activity;
		this.res = activity.getResources();
		// The toolbar and action bar come only from a BaseCompatActivity host; under any other
		// host they stay null and the back-button helpers do nothing.
		if (activity instanceof BaseCompatActivity) {
			baseCompatActivity = (BaseCompatActivity) activity;
		}
		if (baseCompatActivity != null) {
			this.toolbar = baseCompatActivity.getToolbar();
			this.actionBar = baseCompatActivity.getSupportActionBar();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On later calls the cached view is first detached from its old parent, since adding a
		// view that still has a parent throws.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			this.inflater = inflater;
			this.container = container;
			// attachToRoot is false because the fragment manager attaches the returned view
			// itself.
			rootView = inflater.inflate(getLayoutId(), container, false);
			// Subclass hooks run right after inflation: views are found first, then listeners are
			// set.
			findViews(rootView);
			setListeners();
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing goes to the analytics agent only in release builds, named after the concrete
		// subclass; onPause ends the same page.
		if (Utils.isReleaseVersion()) {
			MobclickAgent.onPageStart(BaseCompatFragment.this.getClass().getSimpleName());
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (Utils.isReleaseVersion()) {
			MobclickAgent.onPageEnd(BaseCompatFragment.this.getClass().getSimpleName());
		}
	}
	
	protected abstract int getLayoutId();
	
	protected void findViews(View view) {
	}
	
	protected void setListeners() {
	}
	
	protected void setTitle(int resId) {
		if (activity != null) {
			activity.setTitle(resId);
		}
	}
	
	protected void setTitle(String title) {
		if (activity != null) {
			activity.setTitle(title);
		}
	}
	
	protected void hideBackButton() {
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
	}
	
	protected void showBackButton() {
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave bmPhoto as it was.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Any request that returns no intent falls back to the saved camera path, if one is set.
		if (data == null) {
			if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
				decodePictureFromPath();
			}
			return;
		}
		// The camera result tries the returned Uri first, then the saved file path, then the
		// thumbnail bitmap in the "data" extra; with no extras and no path, nothing is decoded.
		if (requestCode == CAMERA_REQUEST_CODE) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					decodePictureFromPath();
					return;
				}
			} else {
				Uri photoUri = data.getData();
				String uriStr = photoUri != null ? photoUri.toString() : null;
				if (!TextUtils.isEmpty(uriStr)) {
					// A failed decode is swallowed and falls through to the next source.
					try {
						bmPhoto = ImageUtils.decodeUriFile(activity, photoUri);
						mCurrentPhotoPath = null;
						return;
					} catch (Exception ex) {
					}
				}
				if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
					decodePictureFromPath();
					return;
				}
				// The "data" extra is the small bitmap a camera returns in its result intent.
				bmPhoto = (Bitmap) bundle.get("data");
				mCurrentPhotoPath = null;
			}
		} else if (requestCode == ALBUM_REQUEST_CODE) {
			// The picked Uri is kept for getPhotoUri before decoding; a decode error leaves
			// bmPhoto unchanged.
			photoUri = data.getData();
			String photoPath = photoUri != null ? photoUri.toString() : null;
			if (!TextUtils.isEmpty(photoPath)) {
				try {
					bmPhoto = ImageUtils.decodeUriFile(activity, photoUri);
				} catch (Exception ex) {
				}
			}
		}
	}
	
	private boolean isRunInUiThread() {
		return Looper.myLooper() == Looper.getMainLooper() ? true : false;
	}
	
	protected final void dbRequest(int requestID, Class<?> clazz, DBOpType opOption, String sql) {
		if(!isRunInUiThread()) new Throwable("call db must in UIThread!");
		// This fragment is passed as the listener; onDbResult is empty here, so subclasses
		// override it to read results.
		HCApplication.getInstance().dbRequest(activity, this, requestID, clazz, opOption, sql);
	}
	
	protected final void dbRequest(int requestID, Class<?> clazz, DBOpType opOption, ArrayList<String> sql) {
		if(!isRunInUiThread()) new Throwable("call db must in UIThread!");
		HCApplication.getInstance().dbRequest(activity, this, requestID, clazz, opOption, sql);
	}
	
	protected final void dbRequest(int requestID, Class<?> clazz, DBOpType opOption, String sql, String[] args) {
		if(!isRunInUiThread()) new Throwable("call db must in UIThread!");
		HCApplication.getInstance().dbRequest(activity, this, requestID, clazz, opOption, sql, args);
	}
	
	@Override
	public void triggerAnimation() {
	}
	
	@Override
	public void showDialog(String message, boolean cancelable) {
		// Each dialog call is forwarded only when the host is an AwaitingActivity; otherwise it
		// does nothing and keepShowing() reports false.
		if (activity instanceof AwaitingActivity) {
			((AwaitingActivity) activity).showDialog(message, cancelable);
		}
	}
	
	@Override
	public void showDialog(String message) {
		if (activity instanceof AwaitingActivity) {
			((AwaitingActivity) activity).showDialog(message);
		}
	}
	
	@Override
	public void dismissDialog() {
		if (activity instanceof AwaitingActivity) {
			((AwaitingActivity) activity).dismissDialog();
		}
	}
	
	@Override
	public void keepShowing(boolean isKeepShowing) {
		if (activity instanceof AwaitingActivity) {
			((AwaitingActivity) activity).keepShowing(isKeepShowing);
		}
	}
	
	@Override
	public boolean keepShowing() {
		if (activity instanceof AwaitingActivity) {
			return ((AwaitingActivity) activity).keepShowing();
		}
		return false;
	}
	
	@Override
	public void onResult(Object response) {
		// The response, when not null, must be a DataPacket, or the cast throws.
		if (!keepShowing()) {
			dismissDialog();
		}
		if (response != null) {
			DataPacket<?> data = (DataPacket<?>) response;
			exceptionHandle(data);
		}
	}
	
	@Override
	public void onResult(String response, int requestID) {
		// String results only settle the wait dialog; their content is left to subclasses.
		if (!keepShowing()) {
			dismissDialog();
		}
	}
	
	protected void exceptionHandle(DataPacket<?> data) {
		// A null body shows the code 401 toast without the relogin broadcast, and a body whose
		// success flag is false has its exception info shown. Both dismiss the dialog even when
		// keepShowing is set, and successful bodies do nothing here.
		BaseResp<Object> object = (BaseResp<Object>) data.getResponse();
		if (object == null) {
			dismissDialog();
			showToast(R.string.exceptionCode401);
		} else if(!object.isIsSuccess()) {
			dismissDialog();
			ExceptionInfo info = object.getExceptionInfo();
			showException(info);
		}
	}
	
	protected void showException(ExceptionInfo info) {
		if(info != null){
			int code = info.getCode();
			// Only codes 102, 103 and 401 give feedback; null info or any other code shows
			// nothing. Code 401 also broadcasts the RELOGIN action.
			switch(code){
				case 102:
					showToast(R.string.exceptionCode102);
					break;
				case 103:
					showToast(R.string.AccountThere);
					break;
				case 401:
					Intent denyIntent = new Intent();
					denyIntent.setAction("com.rennotia.healthcenter.RELOGIN");
					activity.sendBroadcast(denyIntent);
					showToast(R.string.exceptionCode401);
					break;
			}
		}
	}
	
	@Override
	public void onDbResult(SqlResult result) {
	}
	
	@Override
	public final <T> void postRequestWithTag(String service, T request, int requestCode) {
		// The wait dialog is shown only when both the request object and this fragment pass
		// ShowDialogUtils.canShow.
		final boolean isShowWait = ShowDialogUtils.canShow(request) && ShowDialogUtils.canShow(this);
		postRequestWithTag(service, request, requestCode, isShowWait);
	}
	
	@Override
	public final <T> void postRequestWithTag(String service, T request, int requestCode, boolean isShowWait) {
		if (isShowWait) {
			showDialog(null);
		}
		// The packet takes the host activity and this fragment as its context and listener
		// arguments.
		DataPacket<T> dataPacket = new DataPacket<T>(activity, this, service, request, requestCode);
		HCApplication.getInstance().postRequest(dataPacket);
	}
	
	@Override
	public final void postRequestCancel() {
		// Cancels by host activity rather than by fragment.
		HCApplication.getInstance().postRequestCancel(activity);
	}

	public void postRequestWithTagAPIv2(String url, Serializable postData, int requestCode) {
		// Does nothing when the host is not a BaseCompatActivity.
		if(baseCompatActivity != null) {
			baseCompatActivity.postRequestWithTagAPIv2(url, postData, requestCode);
		}
	}
	
	public final void showToast(String text) {
		// The ToastUtils is made on the first toast and reused afterward.
		if (mToastUtils == null)
			mToastUtils = new ToastUtils();
		mToastUtils.showToast(activity, text);
	}
	
	public final void showToast(int textId) {
		if (mToastUtils == null)
			mToastUtils = new ToastUtils();
		mToastUtils.showToast(activity, textId);
	}
	
	@Override
	public void ImageLoadFinished(Object obj, Bitmap bitmap) {
		// obj must be the target ImageView; a null tag or a null or recycled bitmap is ignored.
		if (obj == null || bitmap == null || bitmap.isRecycled())
			return;
		ImageView imageView = (ImageView) obj;
		imageView.setImageBitmap(bitmap);
	}
	
	public void goBack() {
		if (activity != null) {
			activity.onBackPressed();
		}
	}
	
	public boolean onBackPressed() {
		return true;
	}
	
	protected File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = cameraPhotoFormat.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Falls back from Pictures to DCIM when Pictures is missing, and creates DCIM if that is
		// missing too.
		if (!storageDir.exists()) {
			storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		}
		if (!storageDir.exists()) {
			storageDir.mkdir();
		}
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		// Saved so that onActivityResult can decode the picture when the camera returns no Uri.
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}
	
	public void showPhotoDialog() {
		// Cleared first so an album Uri from an earlier pick is not reported for this one.
		setPhotoUri(null); // reset photo uri
		AlertDialog.Builder photoDialogBuilder = new AlertDialog.Builder(activity);
		photoDialogBuilder.setTitle(R.string.photo_select_text);
		photoDialogBuilder.setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This local shadows the field, so this path sets neither photoFile nor imageUri
				// for startCamera.
				File photoFile = null;
				try {
					photoFile = createImageFile();
				} catch (IOException ex) {
					MLog.e(this.getClass().getSimpleName(), ex);
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// If the file could not be created, the camera still opens without EXTRA_OUTPUT,
				// so only the thumbnail in "data" comes back.
				if (photoFile != null) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				}
				startActivityForResult(intent, BaseCompatFragment.CAMERA_REQUEST_CODE);
				dialog.dismiss();
			}
		});
		photoDialogBuilder.setNegativeButton(R.string.album, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, BaseCompatFragment.ALBUM_REQUEST_CODE);
				dialog.dismiss();
			}
		});
		photoDialogBuilder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		photoDialogBuilder.show();
	}
	
	private void decodePictureFromPath() {
		// An exception leaves bmPhoto unchanged; the path is cleared either way so a later result
		// does not decode the same file again.
		try {
			if (isFromProfile) {
				bmPhoto = ImageUtils.decodeFileForSmall(mCurrentPhotoPath);
			} else {
				bmPhoto = ImageUtils.decodeFile(mCurrentPhotoPath);
			}
		} catch (Exception ex) {
		}
		mCurrentPhotoPath = null;
	}
	
	public Uri getPhotoUri() {
		return photoUri;
	}
	
	public void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}
	
	public Bitmap getBitmap() {
		return bmPhoto;
	}

	/** Takes a picture into photoFile; it comes back under CAMERA_REQUEST_CODE. */
	protected void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With photoFile unset, no output file is given and the result falls back to the
		// thumbnail.
		if (photoFile != null) {
			imageUri = Uri.fromFile(photoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		}
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	/** Picks a picture from the album; it comes back under ALBUM_REQUEST_CODE. */
	protected void startAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, ALBUM_REQUEST_CODE);
	}

	/** Crops the picture to a square avatar, returned as the "data" bitmap under CROP_REQUEST_CODE. */
	protected void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 1:1 aspect at 300 by 300 pixels; onActivityResult here ignores crop results, so
		// subclasses must read them.
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_REQUEST_CODE);
	}

	/** The title view of the main screen's bar, where the tabs show their titles. */
	protected TextView getTitleTextView() {
		// Returns null when the host layout has no tv_title view.
		return (TextView) activity.findViewById(R.id.tv_title);
	}

	/** Asks the services to sync the logs and refresh the tables and preferences of the user just signed in. */
	protected final void askForSync() {
		// Three separate broadcasts in the app's category: log sync, the named tables, and the
		// named preference files.
		Intent intent = new Intent("com.rennotia.healthcenter.SYNC_LOG");
		intent.addCategory("com.rennotia.healthcenter");
		activity.sendBroadcast(intent);
		Intent db = new Intent("com.rennotia.healthcenter.UPDATE_DB");
		db.addCategory("com.rennotia.healthcenter");
		db.putExtra("tableName", new String[]{"CommonDiseaseName", "Surgery", "LoggerAlert", "RobotTips", "ReminderConfig"});
		activity.sendBroadcast(db);
		Intent sp = new Intent("com.rennotia.healthcenter.UPDATE_SP");
		sp.addCategory("com.rennotia.healthcenter");
		sp.putExtra("spName", new String[]{"UserPreferenceEx", "UserHistoryPreference"});
		activity.sendBroadcast(sp);
	}

	/**
	 * Sends a chat text message to the chat user toChatUsername.
	 */
	protected void sendText(String content, String toChatUsername) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new EMTextMessageBody(content));
		message.setTo(toChatUsername);
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	/**
	 * Sends a chat text message that carries its message type (ChatMessageTypeEnum) in the "Type"
	 * attribute, which the chat rows read, to the chat user toChatUsername.
	 */
	public void sendCustomMussage(String type, String content, String toChatUsername) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new EMTextMessageBody(content));
		message.setAttribute("Type", type);
		message.setTo(toChatUsername);
		EMClient.getInstance().chatManager().sendMessage(message);
	}
}
