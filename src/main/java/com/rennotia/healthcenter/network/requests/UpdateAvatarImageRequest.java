/*
 * Sends a POST for UpdateAvatarImage whose RequestDetail carries the image as one string under
 * Bytes; the method sends the string exactly as given. Nothing is returned, so the outcome comes
 * back only through listener under TAG_UPDATE_AVATAR_IMAGE.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

/**
 * Update avatar image.
 */
public class UpdateAvatarImageRequest extends BaseRequest {

    public static final String TAG_UPDATE_AVATAR_IMAGE = "TAG_UPDATE_AVATAR_IMAGE";
    
    public static final String METHOD_UPDATE_AVATAR_IMAGE = "UpdateAvatarImage";
    public static final String BYTES = "Bytes";

    public static void updateAvatarImage
        (Context context, NetworkResponseInterface listener, String bytes) {
        JSONObject jsonObject = makeBasicRequestObject(context);

        // A failure while filling the detail is caught with nothing logged, and the request is
        // sent anyway, possibly without RequestDetail.
        try {
            JSONObject detail = new JSONObject();
            detail.put(BYTES, bytes);

            jsonObject.put("RequestDetail", detail);
        } catch (Exception e) {
        }

        Uri.Builder builder = getMethodUri(METHOD_UPDATE_AVATAR_IMAGE);

        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
            jsonObject, listener, TAG_UPDATE_AVATAR_IMAGE, null);        
    }

}
