/*
 * A worker-thread task that serializes any Serializable request to JSON with XJSon, DES-encrypts
 * it and posts it to a given URL. It then sends the decrypted reply back to a handler in a Bundle,
 * along with a tag the caller chose.
 */
package com.rennotia.healthcenter.net.engineAPIv2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rennotia.healthcenter.net.engine.DES;
import com.rennotia.healthcenter.util.Log;

import java.io.Serializable;

import org.xmobile.xjson.XJSon;

/**
 * 异步Post请求
 */
public class AsyncRequest implements Runnable {
	private String url;
	/**
	 * Echoed back under TAG so that one handler can tell concurrent requests apart.
	 */
	private int tag;
	
	public AsyncRequest(Context context, Handler handler, String url, Serializable r, int tag) {
		this.context = context;
		this.handler = handler;
		this.url = url;
		request = r;
		this.tag = tag;
	}
	
	@Override
	public void run() {
		XJSon xj = new XJSon();
		String json = xj.toJson(request);
		
		Log.d("LogNet", "Req.json = " + json);

		try {
			json = DES.encode("YOUR_DES_KEY", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = HttpTools.post(context, url, json);
		try {
			// If decoding throws, result keeps the raw reply, such as one of HttpTools' status
			// codes.
			result = DES.decodeValue("YOUR_DES_KEY", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.d("LogNet", "Req.result = " + result);
		
		if (handler != null) {
			Bundle bundle = new Bundle();
			bundle.putString(RESULT, result);
			bundle.putInt(TAG, tag);
			// Sent as what 0 with the context as obj, the form that AsyncResponse turns into what
			// 2.
			Message message = handler.obtainMessage(0, context);
			message.setData(bundle);
			message.sendToTarget();
		}
	}
	
	private Handler handler = null;
	private Serializable request = null;
	public static final String RESULT = "result";
	public static final String TAG = "tag";
	private Context context;
	
}
