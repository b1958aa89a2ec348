/*
 * Sends image content, passed as the string Bytes, with a ParentFolder to the SaveImage method and
 * returns the built request. requestDTO rides along as the object tag so it can accompany the
 * response.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Log;

import org.json.JSONObject;

public class SaveImageRequest extends BaseRequest {
    public static final String REQUEST_TAG = "SaveImage";

    public static final String BYTES = "Bytes";
    public static final String PARENT_FOLDER = "ParentFolder";

    public static final String METHOD_NAME = "SaveImage";

    /**
     * bytes arrives as a String and is placed into the JSON unchanged. Any encoding of the image
     * data must be done by the caller.
     */
    public static JsonObjectRequest saveImage(Context context, NetworkResponseInterface networkResponseInterface,
                                              String bytes, String parentFolder, Object requestDTO) {
        JSONObject data = makeBasicRequestObject(context);

        JSONObject request = new JSONObject();
        try {
            request.put(BYTES, bytes);
            request.put(PARENT_FOLDER, parentFolder);
            data.put("RequestDetail", request);
        } catch (Exception e) {}

        Uri.Builder builder = getMethodUri(METHOD_NAME);
        // The whole body is logged, including the full Bytes string, so the log entry grows with
        // the image size.
        Log.d("SaveImage", data.toString());

        // REQUEST_TAG and METHOD_NAME hold the same text. One labels the request and the other
        // builds the URL, so changing one does not change the other.
        return RequestFactory.makeObjectRequest(context,
                Request.Method.POST,
                builder.toString(),
                data,
                networkResponseInterface,
                REQUEST_TAG,
                requestDTO,
                null);
    }
}
