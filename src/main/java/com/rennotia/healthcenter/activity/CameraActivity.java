/*
 * A full-screen screen that shows a live back-camera preview and lets the user either shoot a
 * photo or pick one from the gallery. Either way the image bytes are decoded with downsampling,
 * rotated, cropped by Utils.ImageCrop and written as one JPEG under Common.HC_IMAGE. The activity
 * then finishes with result 100 if the save succeeded, or 0 on back. The camera is opened on a
 * background thread when the preview surface appears and released when it goes; both steps hold
 * the activity's lock. The rotation chosen for the preview is kept in mPreviewDegree and reused to
 * turn captured shots.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.imgcache.ImageFileCache;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraActivity extends Activity {
	private RelativeLayout cameraPreview = null;
	
	private ImageView ivPhoto = null;
	private ImageView btnTake = null;
	
	private Camera camera = null;
	// Set when the preview surface is destroyed. The opening thread and surfaceDestroyed both run
	// under the activity's lock, so the camera is not opened after the surface is gone, nor left
	// held when the surface goes while it is opening.
	private boolean surfaceGone = false;
	
	/**
	 * Target picture size: the divisors for the capture sample size, and the size requested from
	 * the camera.
	 */
	private static final float DEST_PIC_WIDTH = 480.0f;
	private static final float DEST_PIC_HEIGHT = 640.0f;
	/**
	 * Pixel budget for the gallery thumbnail decode: 640*640 = 409600 pixels, passed to
	 * ImageFileCache.computeSampleSize.
	 */
	private static final int MAX_DIM = 640;
	
	
	/**
	 * Written by getDisplayOrientation when the camera opens and read by picCallback to rotate the
	 * taken picture; stays 0 if the camera never opened.
	 */
	private int mPreviewDegree = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//最开始设置，否则会崩溃
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                  WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.activity_camera);
		
		init();
	}
	
	private void init() {
		initCameraPreview();
		initToolbar();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed here and finishes with result 0 instead of the default back handling.
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			goBackWithResult(false);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	
	/**
	 * Callers see 100 for a saved image and 0 otherwise; 0 equals RESULT_CANCELED.
	 */
	private void goBackWithResult(boolean bSuccess) {
		if(bSuccess) {
			setResult(100);
		} else {
			setResult(0);
		}
		finish();
	}

	private void initCameraPreview() {
		cameraPreview = (RelativeLayout)findViewById(R.id.cameraPreview);
		addSurface();
	}
	
	private void addSurface() {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The view fills the layout, and its surface callbacks decide when the camera is opened
		// and released.
		cameraPreview.addView(new CameraView(this), p);
	}
	
	private Bitmap getImageThumbnail(String imagePath, int width, int height) {  
        Bitmap bitmap = null;  
        BitmapFactory.Options options = new BitmapFactory.Options();  
        // First pass reads only the image bounds, so computeSampleSize can pick a sample size
        // before the real decode allocates pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);  
        options.inJustDecodeBounds = false;
        options.inSampleSize = ImageFileCache.computeSampleSize(options, -1, MAX_DIM*MAX_DIM);
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        return ThumbnailUtils.extractThumbnail(bitmap, width, height,2);  
    }
	
	private Bitmap loadLastSystemImage() {
		Bitmap bm = null;

		ContentResolver cr = getContentResolver();
		String picPath = null;
		
		String proj[] = { Media.DATA };
		// Sorted by DATE_ADDED descending, so the first row is the most recently added image.
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, proj, null, null, Media.DATE_ADDED + " desc");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int column_picPath = cursor.getColumnIndexOrThrow(Media.DATA);
				picPath = cursor.getString(column_picPath);
			}
			cursor.close();
		}
		
		if(picPath != null) {
			// Square thumbnail 36 dp on a side, converted to pixels with the screen density.
			bm = getImageThumbnail(picPath, (int)(36*Common.density), (int)(36*Common.density));
		}
		
		return bm;
	}
	
	private void initToolbar() {
		ivPhoto = (ImageView)findViewById(R.id.ivPhoto);
		// Posting defers the media query and decode until the view is attached; they still run on
		// the UI thread.
		ivPhoto.post(new Runnable() {
			
			@Override
			public void run() {
				ivPhoto.setImageBitmap(loadLastSystemImage());
			}
		});
		ivPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CameraActivity.this, "upload_picture_photo_album_select");
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				intent.putExtra("return-data", true);
				
				// Request code 0; onActivityResult handles the pick without checking the request
				// code.
				startActivityForResult(intent, 0);
			}
		});
		
		btnTake = (ImageView)findViewById(R.id.btnTake);
		btnTake.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CameraActivity.this, "upload_picture_take_photo_select");
				
				AnimationDrawable ad = (AnimationDrawable)getResources().getDrawable(R.drawable.camera_button_shoot);
				btnTake.setImageDrawable(ad);
				ad.start();
				
				// camera is null until the background thread has opened it, or after the surface
				// is destroyed; a tap then only plays the shutter animation.
				if(camera != null) {
					try{
						camera.takePicture(null, null, picCallback);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private Camera.PictureCallback picCallback = new Camera.PictureCallback() {
		
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// data holds the JPEG from the camera; it is downsampled, rotated by the preview
			// angle, then saved, and the activity closes with the save result.
			Bitmap src = getAdjustBitmap(data);
			src = getSpecSizeBitmap(src, mPreviewDegree);
			goBackWithResult(saveBitmap(src));
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancelled pick, leaves this screen open.
		if(resultCode == RESULT_OK) {
			ContentResolver resolver = getContentResolver();
		    //照片的原始资源地址
		    Uri originalUri = data.getData();        
		    String picPath = null;
		    int orientation = 0;
		    
			// For content URIs the media store gives both the file path and the stored rotation;
			// file URIs give only the path, so orientation stays 0.
			if("content".equalsIgnoreCase(originalUri.getScheme())){
	            String[] projection = { Media.DATA, "orientation"};

	            Cursor cursor = resolver.query(originalUri, projection, null, null, null);
	            if (cursor != null) {
	                if (cursor.moveToFirst()) {
	                    int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
	                    picPath = cursor.getString(column_index);
	                    
	                    column_index = cursor.getColumnIndexOrThrow("orientation");
	                    orientation = cursor.getInt(column_index);
	                }
	                cursor.close();
	            }
	        }else if("file".equalsIgnoreCase(originalUri.getScheme())){
	            picPath = originalUri.getPath();
	        }
			
			if(picPath != null) {
				File f = new File(picPath);
				try {
					InputStream in = new FileInputStream(picPath);
					// The buffer is sized from the file length, so the whole file is held in
					// memory before decoding.
					byte[] b = new byte[(int)f.length()];
					in.read(b);
					in.close();
					Bitmap src = getAdjustBitmap(b);
					src = getSpecSizeBitmap(src, orientation);
					goBackWithResult(saveBitmap(src));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
    }
	
	private Bitmap getSpecSizeBitmap(Bitmap origin, int degree) {
		float width = DEST_PIC_WIDTH;
		float height = DEST_PIC_HEIGHT;
		float widthRatio = 1.0f;
		float heightRatio = 1.0f; 
		
		Matrix m = new Matrix();
		// Only angles other than 0 and 180 add a rotation to the matrix, so 90 and 270 swap width
		// and height in the output.
		if(degree == 0 || degree == 180) {
			widthRatio = width / origin.getWidth();
			heightRatio = height / origin.getHeight();
		} else {
			heightRatio = height / origin.getHeight();
			widthRatio = width / origin.getWidth();
			
			m.postRotate(degree);
		}
		
		return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), m, true);
	}
	
	private Bitmap getAdjustBitmap(byte[] data) {
		Bitmap bitmap = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		
		// Integer division floors each ratio; e.g. 2592x1944 gives 2592/480 = 5 and 1944/640 = 3,
		// so inSampleSize becomes 5. If either ratio is 1 or less, no sampling is set.
		int widthScale = (int)(opts.outWidth / DEST_PIC_WIDTH);
		int heightScale = (int)(opts.outHeight / DEST_PIC_HEIGHT);
		if(widthScale > 1 && heightScale > 1) {
			opts.inSampleSize = widthScale > heightScale ? widthScale : heightScale;
		}
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		return bitmap;
	}

	private boolean saveBitmap(Bitmap bmp) {
		boolean ret = false;
		// Creates the output directory on first use.
		File file = new File(Common.HC_IMAGE);
		try {
			if(!file.exists()) {
				file.mkdirs();
			}
			
			bmp = Utils.ImageCrop(bmp);
			// Fixed file name, so each save overwrites the previous image.
			FileOutputStream out = new FileOutputStream(Common.HC_IMAGE + "/GbiHCImg.jpeg");
			ret = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			if(ret) {
				out.flush();
			}
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// bmp now refers to the bitmap returned by Utils.ImageCrop, and that is the one
			// recycled.
			bmp.recycle();
		}
		
		return ret;
	}

	public class CameraView extends SurfaceView {
		private SurfaceHolder holder = null;
		
		public CameraView(Context context) {
			super(context);
			holder = getHolder();
			// Before API 11 a camera preview surface must use push buffers.
			if(Build.VERSION.SDK_INT < 11/*Build.VERSION_CODES.HONEYCOMB*/) {
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			
			holder.addCallback(new SurfaceHolder.Callback() {
				
				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					synchronized (CameraActivity.this) {
						surfaceGone = true;
						if(null != camera) {
							try{
								camera.stopPreview();
								camera.setPreviewCallback(null);
								camera.release();
								camera = null;
							}catch(Exception e){
							}
						}
					}
				}
				
				@Override
				public void surfaceCreated(final SurfaceHolder holder) {
					// Runs on the UI thread before the opener starts, so a surface created again
					// after a destroy can open the camera once more.
					surfaceGone = false;
					new Thread(new Runnable() {
						
						@Override
						public void run() {

							synchronized (CameraActivity.this) {
								if (surfaceGone) {
									return;
								}
								try {
									// Camera.open() with no id opens the first back-facing camera.
									camera = Camera.open();
									if(camera != null) {
										camera.getParameters().setPictureSize((int)DEST_PIC_WIDTH, (int)DEST_PIC_HEIGHT);
									
										camera.setPreviewDisplay(holder);
										camera.setDisplayOrientation(getDisplayOrientation(getPreviewDegree(CameraActivity.this), Camera.CameraInfo.CAMERA_FACING_BACK));
										camera.startPreview();
									}
								} catch (Exception e) {
									// Toast has to be shown on the UI thread, so the message is
									// posted to the view from this background thread.
									CameraView.this.post(new Runnable() {
									
										@Override
										public void run() {
											Toast.makeText(CameraActivity.this, R.string.check_camera_permission, Toast.LENGTH_SHORT).show();
										}
									});
									e.printStackTrace();
								}
							}
						}
					}).start();
				}
				
				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				}
				
			});
		}
	}

	private int getDisplayOrientation(int degrees, int cameraId) {
		
		Camera.CameraInfo info = new Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera, e.g. sensor 270 and display 0: (270+0)%360 = 270, then (360-270)%360 =
			// 90 to undo the mirroring.
			mPreviewDegree = (info.orientation + degrees) % 360;
			mPreviewDegree = (360 - mPreviewDegree) % 360; // compensate the mirror
		} else { // back-facing
			// Back camera, e.g. sensor 90 and display 90: (90-90+360)%360 = 0; adding 360 keeps
			// the result non-negative.
			mPreviewDegree = (info.orientation - degrees + 360) % 360;
		}
		return mPreviewDegree;
	}

	private int getPreviewDegree(Activity activity) {
		// 获得手机的方向
		int rotation = 0;
		if(null == activity) {
			return 0;
		}
		rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 0;
			break;
		case Surface.ROTATION_90:
			degree = 90;
			break;
		case Surface.ROTATION_180:
			degree = 180;
			break;
		case Surface.ROTATION_270:
			degree = 270;
			break;
		}
		return degree;
	}
}
