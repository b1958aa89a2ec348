/*
 * Records a meal from a photo, free text and a grid of options the user can toggle on and off. On
 * create it reads the option label and icon arrays, sizes a selection array to match, and then
 * wires up the photo area, the text field and a four-column option grid. Tapping the photo area
 * asks the image picker for a camera shot. Picker results arrive in onActivityResult, which
 * forwards them to the picker, and the picker is built with this activity as its listener for
 * onPictureSelected. On save, the text, a square thumbnail of the photo and a bitmask of the
 * toggled options are packed into one request and passed to doLoggerSave.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.MealAdapter;
import com.rennotia.healthcenter.adapter.viewHolders.MealViewHolder;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateMealLog;
import com.rennotia.healthcenter.presenters.ImagePicker;
import com.rennotia.healthcenter.presenters.NativeImagePicker;
import com.rennotia.healthcenter.ui.LinedEditText;
import com.rennotia.healthcenter.util.BitmapUtils;
import com.rennotia.healthcenter.util.ImageBase64Convert;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.MLog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ClickableViewAccessibility")
public class MealActivity extends BaseLoggerActivity implements MealViewHolder.OnItemClickListener, ImagePicker.ImagePickerListener {

	/**
	 * Built in onCreate with this activity as both host and listener, so it must exist before any
	 * click or activity result arrives.
	 */
	private ImagePicker imagePicker;

	private LinearLayout topLayout = null;
	private RelativeLayout ivPhotoLayout = null;
    private ImageView ivPhoto = null;
	private TextView ivCamera = null;
	private LinedEditText et_meal_description = null;
	private RecyclerView gvOption = null;

	/**
	 * Holds one flag per option and is sized from mLabel in initResource; pick flips entries and
	 * onSaveLogger folds them into the bitmask.
	 */
	private boolean mSelected[] = null;
	private int mLabel[] = null;
	private int mResId[] = null;

    /**
     * The single bitmap now on screen. A replaced picture is recycled, and this one is recycled on
     * destroy, so every use checks isRecycled first.
     */
    protected Bitmap bmPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before init runs, or its findViewById calls would return null.
		setContentView(R.layout.activity_meal);
        imagePicker = new NativeImagePicker(this, this);
		init();
	}

    @Override
    protected void onDestroy() {
        // Frees the photo's pixel memory when the screen is destroyed; nulling the field keeps
        // getBitmap from returning a recycled bitmap.
        if (bmPhoto != null) {
            bmPhoto.recycle();
            bmPhoto = null;
        }
        super.onDestroy();
    }

    /**
     * Resources come first because the adapter built in initView calls back into pick, which
     * indexes mSelected.
     */
    private void init() {
		initResource();
		initView();
	}

	private void initResource() {
		// Each resource id is copied out before recycle, since a recycled TypedArray can no longer
		// be read; a missing entry becomes 0.
		TypedArray ta = getResources().obtainTypedArray(R.array.meal_option_label);
		mLabel = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mLabel[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();

		ta = getResources().obtainTypedArray(R.array.meal_option);
		mResId = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mResId[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();

		// The label array sets the number of options; the icon array is read separately and is not
		// checked to have the same length.
		mSelected = new boolean[mLabel.length];
	}
	
	private void initView(){
		initTopLayout();
		initGridView();
	}

    public Bitmap getBitmap(){
        return bmPhoto;
    }

	private void initTopLayout() {
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		measureLayoutMarginTop(topLayout);

		ivPhotoLayout = (RelativeLayout) findViewById(R.id.ivPhotoLayout);
		// Touches on this area, the grid and the text field all go to onTouch, which handles focus
		// and the keyboard before the click fires.
		ivPhotoLayout.setOnTouchListener(this);
		ivPhotoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				//打点统计
				MobclickAgent.onEvent(MealActivity.this, "meals_logger_upload_picture");
				//点击照片,跳转自带相机
				Log.d("goto camera and take a photo!");
                imagePicker.requestTakePicture();
			}
		});

        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		ivCamera = (TextView) findViewById(R.id.ivCamera);
		
		et_meal_description = (LinedEditText) findViewById(R.id.et_meal_description);
		et_meal_description.setOnTouchListener(this);
	}
	
	private void initGridView(){
		gvOption = (RecyclerView) findViewById(R.id.gvOption);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        gvOption.setLayoutManager(layoutManager);
		MealAdapter adapter = new MealAdapter(this, this);
        gvOption.setAdapter(adapter);
        gvOption.setOnTouchListener(this);
	}
	
	/**
	 * Runs when the user touches outside the text field. It moves focus to the photo area so the
	 * field can release it, hides the field's cursor and closes the keyboard.
	 */
	private void clearSearchFocus() {
		ivPhotoLayout.requestFocus();
        et_meal_description.clearFocus();
		et_meal_description.clearComposingText();
		et_meal_description.setCursorVisible(false);
		hideSoftInput();
	}
	
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Passes the field's window token because hiding the keyboard is tied to the window that
		// owns the input.
		imm.hideSoftInputFromWindow(et_meal_description.getWindowToken(), 0);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		switch (v.getId()) {
		case R.id.ivPhotoLayout:
			clearSearchFocus();
			break;
		case R.id.gvOption:
			clearSearchFocus();
			break;
		case R.id.et_meal_description:
			// Action 0 is ACTION_DOWN, so the event is counted once per touch rather than again
			// for each move and up event.
			if (event.getAction() == 0) {
				//打点统计
				MobclickAgent.onEvent(this, "meals_logger_item_record");
			}
			et_meal_description.setCursorVisible(true);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so clicks, scrolling and text editing still
		// happen after this bookkeeping.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onPictureSelected(Bitmap bitmap, String filePath, Uri uri) {
        // Recycles the previous photo before storing the new one, so at most one full bitmap is
        // held; the check avoids recycling the same bitmap twice.
        if (bmPhoto != null && !bmPhoto.isRecycled()) {
            bmPhoto.recycle();
        }
        bmPhoto = bitmap;
        // Hides the camera hint so the picture takes its place.
        ivCamera.setVisibility(View.GONE);
        ivPhoto.setImageBitmap(bmPhoto);
    }

	@Override
	protected void cancelAction() {
		// 打点统计
		MobclickAgent.onEvent(this, "meals_logger_cancel");
	}

	@Override
	protected boolean onSaveLogger() {
		MobclickAgent.onEvent(this, "meals_logger_save");
		// A save needs either text or a live photo. With neither, it marks the save failed, shows
		// a hint and returns false without sending anything.
		if (et_meal_description.getText().length() == 0 && (bmPhoto == null || bmPhoto.isRecycled())) {
			saveLoggerSuccess = false;
			showToast(R.string.meal_no_pic_or_text);
			return false;
        } else {
			CreateOrUpdateMealLog log = new CreateOrUpdateMealLog();
			if (et_meal_description.getText().length() > 0) {
				log.setText(et_meal_description.getText().toString());
			}
			if (bmPhoto != null && !bmPhoto.isRecycled()) {
                try {
                    // Crops the photo to a square whose side is derived from the photo with 512 as
                    // the target, then Base64-encodes that thumbnail instead of the full bitmap.
                    int squareCropDimensionForBitmap = BitmapUtils.getSquareCropDimensionForBitmap(bmPhoto, 512);
                    Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bmPhoto, squareCropDimensionForBitmap, squareCropDimensionForBitmap);
                    log.setByteBase64String(ImageBase64Convert.bitmapToBase64(thumbnail));
                } catch (Exception e) {
                    MLog.e("Error Reading Picture", e);
                    log.setBinaryKey(null);
                    log.setBinarySHA1(null);
                }
            } else {
				log.setBinaryKey(null);
				log.setBinarySHA1(null);
			}
			// Adds 1 << i to the meal option for each toggled option i. Starting from 0, toggling
			// options 0 and 2 gives 1 + 4 = 5.
			for (int i = 0; i < mSelected.length; i++) {
				if (mSelected[i]) {
					log.setMealOption(log.getMealOption() + (int) (1 << i));
				}
			}
			// Shows a saving dialog before handing the request to doLoggerSave; returning true
			// tells the caller the save was started.
			showProgressDialog(getString(R.string.saving), false);
			doLoggerSave(log);
		}
		return true;
	}

	@Override
	public void pick(int position) {
		// Called by the option grid with the tapped position. Each tap flips that option, so a
		// second tap deselects it.
		mSelected[position] = !mSelected[position];
	}

}
