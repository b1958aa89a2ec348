/*
 * Records a skin rash log entry made of an optional photo and a description. Tapping the photo
 * area asks the ImagePicker for a camera picture, and onPictureSelected keeps that bitmap. When
 * saving with a photo, onSaveLogger uploads a square base64 thumbnail. The "SaveImage" reply
 * stores the returned URL and calls saveLogger, which serializes a SkinRashEntity to JSON and
 * sends it through SetLoggerRequest. The "TagSetLogger" reply shows success and closes the screen.
 * Without a photo, a non-empty description is required and saveLogger runs directly. Any failure
 * shows a toast and closes the screen.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.net.bean.health.model.SkinRashEntity;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.SaveImageRequest;
import com.rennotia.healthcenter.network.requests.SetLoggerRequest;
import com.rennotia.healthcenter.presenters.ImagePicker;
import com.rennotia.healthcenter.presenters.NativeImagePicker;
import com.rennotia.healthcenter.util.BitmapUtils;
import com.rennotia.healthcenter.util.ImageBase64Convert;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.Log;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkinRashActivity extends BaseLoggerActivity implements NetworkResponseInterface, ImagePicker.ImagePickerListener {

	/**
	 * Logger type name sent with every entry from this screen.
	 */
	public static final String LOGGER_SKIN_RASH = "SkinRash";
	/**
	 * Target folder passed to the image upload.
	 */
	public static final String ParentFolder = "Upload/SkinRash";
	private ImagePicker imagePicker;
	private RelativeLayout ivPhotoLayout = null;
	private ImageView ivPhoto = null;
	private TextView ivCamera = null;

	/**
	 * Owned by this activity. It is recycled when replaced and in onDestroy.
	 */
	protected Bitmap bmPhoto;
	private EditText et_skin_rash_description;
	/**
	 * Null until an image upload succeeds, and stays null when no photo is taken. Used as the
	 * picture field of SkinRashEntity.
	 */
	private String pictureUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin_rash);
		imagePicker = new NativeImagePicker(this, this);
		init();
	}
	
	@Override
	protected void onDestroy() {
		if (bmPhoto != null) {
			bmPhoto.recycle();
			bmPhoto = null;
		}
		super.onDestroy();
	}
	
	private void init() {
		ivPhotoLayout = (RelativeLayout) findViewById(R.id.ivPhotoLayout);
		ivPhotoLayout.setOnTouchListener(this);
		ivPhotoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				Log.d("goto camera and take a photo!");
				// The picked image comes back through onActivityResult and then onPictureSelected.
				imagePicker.requestTakePicture();
			}
		});
		ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		ivCamera = (TextView) findViewById(R.id.ivCamera);
		et_skin_rash_description = (EditText)findViewById(R.id.et_skin_rash_description);
	}
	
	@Override
	protected void cancelAction() {
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response) {
	}
	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		dismissProgressDialog();
		boolean isSuccess = JsonUtils.getBoolean(response,"IsSuccess");
		JSONObject exceptionObject = JsonUtils.getJsonObject(response, "ExceptionInfo");
		// The code from ExceptionInfo is forwarded to onError, which shows the same toast for
		// every code.
		int Code = JsonUtils.getInt(exceptionObject, "Code");
		if (!isSuccess) {
			onError(tag, dataTag, Code, null);
		} else {
			// The reply tag tells the two steps apart. An image upload chains into saveLogger, and
			// the logger save ends the screen.
			if (TextUtils.equals(tag, "SaveImage")) {
				pictureUrl = JsonUtils.getString(response, "Data");
				saveLogger();
			} else if (TextUtils.equals(tag, "TagSetLogger")){
				showToast(R.string.savesuccessful);
				finish();
			}
		}
	}
	@Override
	public void onSuccess(String tag, Object dataTag, String response) {
	}

	@Override
	public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
		dismissProgressDialog();
		// Every failure, whether upload, logger save or network, shows the same toast and closes
		// the screen.
		showToast(R.string.savefailure);
		finish();
	}
	
	@Override
	protected boolean onSaveLogger(){
		if (bmPhoto != null && !bmPhoto.isRecycled()) {
			// BitmapUtils computes the side of a square from the bitmap and 512. extractThumbnail
			// then scales and center-crops the photo to that square before it is base64-encoded.
			int dimension = BitmapUtils.getSquareCropDimensionForBitmap(bmPhoto, 512);
			Bitmap result = ThumbnailUtils.extractThumbnail(bmPhoto, dimension, dimension);
			String imageBase64Byte = ImageBase64Convert.bitmapToBase64(result);
			// saveLogger is not called here. It runs once the "SaveImage" reply delivers the
			// picture URL.
			SaveImageRequest.saveImage(this, this, imageBase64Byte, ParentFolder, null);
		} else if (TextUtils.isEmpty(getDescriptionText())) {
			// With no photo and an empty description, nothing is sent and false is returned
			// without calling the superclass.
			saveLoggerSuccess = false;
			return saveLoggerSuccess;
		} else {
			saveLogger();
		}
		// With a photo, the upload is still pending, so this return does not reflect whether the
		// save succeeded.
		return super.onSaveLogger();
	}
	
	private void saveLogger(){
		showProgressDialog(getString(R.string.saving), false);
		LoggerEntity LE = new LoggerEntity();
		String loggerDate = DateTime.toUniversalString(getCalendar());
		
		Gson gson = new Gson();
		SkinRashEntity entity = new SkinRashEntity(pictureUrl, getDescriptionText());
		// The entity, holding the picture URL and the description, is turned into the JSON string
		// stored as the logger entity.
		String rashString = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, entity):gson.toJson(entity);
		LE.setLoggerEntity(rashString);

		LE.setLoggerDate(loggerDate);
		// Set once the logger request is sent, before any reply arrives.
		saveLoggerSuccess = true;
		SetLoggerRequest.setLogger(this, this, LOGGER_SKIN_RASH, LE.getLoggerEntity(), LE.getLoggerDate());
	}
	
	private String getDescriptionText() {
		return et_skin_rash_description.getText().toString();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the picker can deliver the camera result to onPictureSelected.
		imagePicker.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPictureSelected(Bitmap bmPhoto, String path, Uri uri) {
		// Frees the previous photo before replacing it. The isRecycled check avoids recycling
		// twice.
		if (this.bmPhoto != null && !this.bmPhoto.isRecycled()) {
			this.bmPhoto.recycle();
		}
		this.bmPhoto = bmPhoto;
		ivCamera.setVisibility(View.GONE);
		ivPhoto.setImageBitmap(bmPhoto);
	}
}
