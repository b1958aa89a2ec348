/*
 * Builds the Volley POST request for the GetLibraryLectureList method, or returns null when no
 * context is given. The basic body from BaseRequest gets a RequestDetail with a Channels array of
 * channel keys, the page size, library content type, doctor key, previous article key and lecture
 * key. This is the same body layout ArticleRequest sends. RequestFactory joins it with the method
 * URI and REQUEST_TAG into the returned request.
 */
package com.rennotia.healthcenter.network.requests.library;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.enums.LibraryContentTypeEnum;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求医患杂志的封装
 */
public class LectureDocotrRequest extends LectureDoctorBaseRequest {
    
    /**
     * These key strings are the same as ArticleRequest's, so both lists share one RequestDetail
     * format.
     */
    public static final String CHANNELS = "Channels";
    public static final String PAGE_SIZE = "PageSize";
    public static final String LIBRARY_CONTENT_TYPE = "LibraryContentType";
    public static final String DOCTOR_KEY = "DoctorKey";
    public static final String PREVIOUS_ARTICLE_KEY = "PreviousArticleKey";
    public static final String LECTURE_KEY = "LectureKey";

    public static final String CHANNEL_KEY = "Key";

    public static final String REQUEST_TAG = "GetLibraryLectureList";

    public static final String METHOD_NAME = "GetLibraryLectureList";
    
    public static JsonObjectRequest makeRequest( final Context context,
            final NetworkResponseInterface responseInterface, final List<ChannelKey> channelsList,
            final LibraryContentTypeEnum libraryContentType, final String doctorKey, final int pageSize,
            final String previousArticleKey, final String lectureKey) {
        JsonObjectRequest lectureDoctorsRequest = null;

        // A null context skips all building and leaves the result null.
        if (context != null) {

            JSONObject bodyJSONObject = makeBasicRequestObject(context);

            try {

                JSONObject rqObject = new JSONObject();

                JSONArray channels = new JSONArray();

                // An empty channel list still sends Channels as an empty array. Each ChannelKey
                // otherwise becomes one {"Key": key} element, kept in list order.
                if (!CollectionUtils.isEmpty(channelsList)) {
                    int channelsCount = channelsList.size();

                    for (int i = 0; i < channelsCount; i++) {
                        JSONObject channel = new JSONObject();
                        channel.put(CHANNEL_KEY, channelsList.get(i).getKey());
                        channels.put(channel);
                    }
                }

                rqObject.put(CHANNELS, channels);
                rqObject.put(PAGE_SIZE, pageSize);
                rqObject.put(LIBRARY_CONTENT_TYPE, libraryContentType);
                // A null doctorKey, previousArticleKey or lectureKey removes that entry from
                // RequestDetail instead of sending JSON null.
                rqObject.put(DOCTOR_KEY, doctorKey);
                rqObject.put(PREVIOUS_ARTICLE_KEY, previousArticleKey);
                rqObject.put(LECTURE_KEY, lectureKey);

                bodyJSONObject.put("RequestDetail", rqObject);

            } catch (Exception e) {
            }

            Uri.Builder uriBuilder = getMethodUri(METHOD_NAME);

            // Unlike ArticleRequest, no caller-supplied tag is passed, only REQUEST_TAG.
            lectureDoctorsRequest = RequestFactory.makeObjectRequest(context, Request.Method.POST, uriBuilder.toString(),
                    bodyJSONObject, responseInterface, REQUEST_TAG, null);
        }

        return lectureDoctorsRequest;
    }

}
