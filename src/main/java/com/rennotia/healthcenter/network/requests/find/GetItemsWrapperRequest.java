/*
 * Builds the Volley POST request for the GetItemsWrapper method. The body starts from
 * BaseRequest's basic request object and gets a RequestDetail holding an LbsData object with
 * latitude and longitude, the city key and an item count. RequestFactory then combines it with the
 * method URI and REQUEST_TAG into the returned request.
 */
package com.rennotia.healthcenter.network.requests.find;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

/*
 * 找到页面能够抓取的数据的请求封装
 */
public class GetItemsWrapperRequest extends FindRequestBase{

  public static final String COUNT = "Count"; //请求数据个数
  
  // 该Tag是基于Volley的请求队列的Tag，并保证这个Tag应与其他Tag不相同
  public static final String REQUEST_TAG = "GetItemsWrapper";
  
  public static final String METHOD_NAME = "GetItemsWrapper";
  
  public static JsonObjectRequest makeRequest(Context context, NetworkResponseInterface responseInterface,
          String cityKey, int count, double latitude, double longitude) {

      JSONObject bodyJSONObject = makeBasicRequestObject(context);

      // JSONObject.put throws for a NaN or infinite coordinate. That exception is caught and
      // ignored, so RequestDetail is then never attached, yet the request is still built and
      // returned.
      try {

          JSONObject rqObject = new JSONObject();

          JSONObject lobJsonObject = new JSONObject();

          lobJsonObject.put(LATITUDE, latitude);
          lobJsonObject.put(LONGITUDE, longitude);

          rqObject.put(LBS_DATA, lobJsonObject);

          // A null cityKey removes the entry instead of storing null, so CityKey is then absent
          // from RequestDetail.
          rqObject.put(FindRequestBase.CITY_KEY, cityKey);

          rqObject.put(COUNT, count);

          bodyJSONObject.put("RequestDetail", rqObject);

      } catch (Exception e) {
      }

      Uri.Builder uriBuilder = getMethodUri(METHOD_NAME);

      // REQUEST_TAG labels this request in the Volley queue, so it must differ from every other
      // request's tag.
      JsonObjectRequest getItemsWrapperRequest =
              RequestFactory.makeObjectRequest(context,
                      Request.Method.POST,
                      uriBuilder.toString(),
                      bodyJSONObject,
                      responseInterface,
                      REQUEST_TAG,
                      null);

      return getItemsWrapperRequest;
  }
}
