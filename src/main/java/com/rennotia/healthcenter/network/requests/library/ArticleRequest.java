/*
 * Builds the Volley POST request for the GetLibraryArticleList method, or returns null when no
 * context is given. The basic body from BaseRequest gets a RequestDetail with a Channels array
 * built from the channel keys, the page size, content type, doctor key, previous article key and
 * lecture key. RequestFactory joins it with the method URI, REQUEST_TAG and the caller's own tag
 * into the returned request.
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
 * 请求杂志信息的包装类
 */
public class ArticleRequest extends ArticleBaseRequest {
    public static final String CHANNELS = "Channels";
    public static final String PAGE_SIZE = "PageSize";
    /**
     * Hides the inherited ArticleBaseRequest.LIBRARY_CONTENT_TYPE with the same string, so both
     * names give the same key.
     */
    public static final String LIBRARY_CONTENT_TYPE = "LibraryContentType";
    public static final String DOCTOR_KEY = "DoctorKey";
    public static final String PREVIOUS_ARTICLE_KEY = "PreviousArticleKey";
    public static final String LECTURE_KEY = "LectureKey";

    /**
     * Key used inside each element of the Channels array, not at the RequestDetail level.
     */
    public static final String CHANNEL_KEY = "Key";

    public static final String REQUEST_TAG = "GetLibraryArticleList";

    public static final String METHOD_NAME = "GetLibraryArticleList";

    /**
     * 返回杂志文章的请求
     */
    public static JsonObjectRequest makeRequest(final Context context,
            final NetworkResponseInterface responseInterface,
            final List<ChannelKey> list,
            final LibraryContentTypeEnum libraryContentType,
            final String doctorKey,
            final int pageSize,
            final String previousArticleKey,
            final String lectureKey,
            final String tag) {
        
        JsonObjectRequest articleRequest = null;
        
        // With a null context nothing is built and null is returned, so callers must check the
        // result before adding it to a queue.
        if( context != null ){
            
            JSONObject bodyJSONObject = makeBasicRequestObject(context);
    
            try {
    
                JSONObject rqObject = new JSONObject();
              
                JSONArray channels = new JSONArray();
    
                // When CollectionUtils.isEmpty reports the list empty, Channels is still sent, as
                // an empty array. Otherwise each ChannelKey becomes {"Key": key} in list order, so
                // two channels a and b give [{"Key":a},{"Key":b}].
                if (!CollectionUtils.isEmpty(list)) {
                    for (int i = 0, size = list.size(); i < size; i++) {
                        JSONObject channel = new JSONObject();
                        channel.put(CHANNEL_KEY, list.get(i).getKey());
                        channels.put(channel);
                    }
                }
    
                rqObject.put(CHANNELS, channels);
                rqObject.put(PAGE_SIZE, pageSize);
                rqObject.put(LIBRARY_CONTENT_TYPE, libraryContentType);
                rqObject.put(DOCTOR_KEY, doctorKey);
                // Null values for doctorKey, previousArticleKey or lectureKey remove their
                // entries, so only the keys that are set reach the server.
                rqObject.put(PREVIOUS_ARTICLE_KEY, previousArticleKey);
                rqObject.put(LECTURE_KEY, lectureKey);
    
                bodyJSONObject.put("RequestDetail", rqObject);
    
            } catch ( Exception e ) {
            }
    
            Uri.Builder uriBuilder = getMethodUri(METHOD_NAME);
    
            // This call passes the caller's tag after REQUEST_TAG as an extra argument to
            // RequestFactory, which GetLibraryLectureList's builder does not.
            articleRequest = RequestFactory.makeObjectRequest(
                    context,
                    Request.Method.POST,
                    uriBuilder.toString(),
                    bodyJSONObject, 
                    responseInterface,
                    REQUEST_TAG,
                    tag,
                    null);
        }
        
        return articleRequest;
    }
}
