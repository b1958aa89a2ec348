/*
 * Declares a contract for starting a camera capture, passing Activity results back by request
 * code, and reporting the chosen image to a listener.
 */
package com.rennotia.healthcenter.presenters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImagePicker {
    void requestTakePicture();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    int CAMERA_REQUEST_CODE = 100;
    int ALBUM_REQUEST_CODE  = 200;

    interface ImagePickerListener {
        void onPictureSelected(Bitmap bitmap, String path, Uri uri);
    }
}
