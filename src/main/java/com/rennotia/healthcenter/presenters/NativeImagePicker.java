/*
 * Lets the user choose camera or gallery in a dialog and starts the matching activity through the
 * host activity. It then decodes the returned picture under a pixel cap before calling the
 * listener. The host must forward its onActivityResult here, and the request codes inherited from
 * ImagePicker tell the two sources apart. mCurrentPhotoPath links the calls: takePhoto sets it,
 * and the camera result reads and clears it.
 */
package com.rennotia.healthcenter.presenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.imgcache.ImageFileCache;
import com.rennotia.healthcenter.util.MLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a picture with the system camera or gallery. requestTakePicture asks which one; the host
 * activity hands its onActivityResult on, and the decoded picture goes to the listener. A
 * cancelled or unreadable pick tells the listener nothing.
 */
public class NativeImagePicker implements ImagePicker {

	/** Pictures are decoded down to about this many pixels; uploads use at most 512x512. */
	private static final int MAX_PIXELS = 1024 * 1024;

	private final Activity activity;
	private final ImagePickerListener listener;
	/**
	 * Path of the file the camera was asked to fill, or null when none could be made. A cancelled
	 * result returns before clearing it, and the next takePhoto overwrites it.
	 */
	private String mCurrentPhotoPath;

	public NativeImagePicker(Activity activity, ImagePickerListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void requestTakePicture() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.photo_select_text);
		builder.setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				takePhoto();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.album, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * The camera writes the full photo into a new file; without one it returns only a thumbnail.
	 */
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Reset first, so that a failed file creation leaves null and the result falls back to the
		// returned uri or thumbnail.
		mCurrentPhotoPath = null;
		try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (dir.isDirectory() || dir.mkdirs()) {
				String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
				// createTempFile adds random digits before the suffix, so two shots in the same
				// second still get distinct files. The file exists, empty, until the camera writes
				// into it.
				File photo = File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir);
				mCurrentPhotoPath = photo.getAbsolutePath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			}
		} catch (IOException e) {
			MLog.e(getClass().getSimpleName(), e);
		}
		activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		String path = null;
		Uri uri = data != null ? data.getData() : null;
		if (requestCode == CAMERA_REQUEST_CODE) {
			path = mCurrentPhotoPath;
			mCurrentPhotoPath = null;
			// A zero length means the camera wrote nothing into the prepared file, so the other
			// branches are tried.
			if (path != null && new File(path).length() > 0) {
				bitmap = decodeFile(path);
			} else if (uri != null) {
				bitmap = decodeUri(uri);
			} else if (data != null && data.getExtras() != null) {
				// The "data" extra holds only a small thumbnail. In this branch and the uri
				// branch, path keeps the value read above, so the listener can get a path whose
				// file is empty.
				bitmap = (Bitmap) data.getExtras().get("data");
			}
		} else if (requestCode == ALBUM_REQUEST_CODE) {
			if (uri != null) {
				bitmap = decodeUri(uri);
			}
		} else {
			// Other request codes belong to the host, which may forward every result here.
			return;
		}
		if (bitmap != null) {
			listener.onPictureSelected(bitmap, path, uri);
		}
	}

	private Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		// For a 4000x3000 photo, a sample size of 4 gives 1000x750 = 750,000 pixels, under
		// MAX_PIXELS = 1,048,576, while 2 would give 3,000,000.
		options.inSampleSize = ImageFileCache.computeSampleSize(options, -1, MAX_PIXELS);
		return BitmapFactory.decodeFile(path, options);
	}

	private Bitmap decodeUri(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The stream is opened twice because the bounds-only pass consumes it.
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inJustDecodeBounds = false;
			options.inSampleSize = ImageFileCache.computeSampleSize(options, -1, MAX_PIXELS);
			in = activity.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			MLog.e(getClass().getSimpleName(), e);
			return null;
		}
	}
}
