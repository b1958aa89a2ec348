/*
 * Runs on a worker thread to send one DataPacket's request. For the health service it wraps the
 * request in a BaseRequest JSON that carries the session, encrypts it with DES and posts it to a
 * URL whose method name is the request's class name. It then decrypts the reply and passes the
 * packet back through the handler. The packet carries both the request in and the reply text out,
 * through setJson.
 */
package com.rennotia.healthcenter.net.engine;

import android.os.Handler;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.BaseRequest;
import com.rennotia.healthcenter.net.bean.IBaseType;
import com.rennotia.healthcenter.net.bean.health.model.BaseObject;
import com.rennotia.healthcenter.net.engineAPIv2.HttpTools;
import com.rennotia.healthcenter.util.Log;

import java.util.ArrayList;

/**
 * 异步Post请求
 */
public class AsyncRequest implements Runnable {
	public AsyncRequest(Handler handler, DataPacket<?> parPack) {
		this.handler = handler;
		packet = parPack;
	}
	
	@Override
	public void run() {
		String json = "";
		// Becomes the method parameter of the URL; for example, a request of class GetUser posts
		// to service=HealthService&method=GetUser.
		String t = packet.getRequest().getClass().getSimpleName();
		
		if (packet.getService().equals(Protocols.HealthService)){
			if (packet.getRequest() instanceof BaseObject) {
				BaseBean bean = (BaseBean)packet.getRequest();
				json = new BaseRequest<BaseBean>(null, null, bean, HCApplication.mSessionInfo).toJson();
			}
			else if (packet.getRequest() instanceof ArrayList) {
				@SuppressWarnings("unchecked")
				ArrayList<BaseBean> list = (ArrayList<BaseBean>) packet.getRequest();
				// A list is named after its first element, so the list must not be empty or get(0)
				// throws.
				t = list.get(0).getClass().getSimpleName();
				json = new BaseRequest<ArrayList<BaseBean>>(null, null, list, HCApplication.mSessionInfo).toJson();
			}
			else if (packet.getRequest() instanceof IBaseType) {
				json = new BaseRequest<>(null, null, ((IBaseType) packet.getRequest()).getKey(), HCApplication.mSessionInfo).toJson();
			}else if (packet.getRequest() instanceof BaseBean){
				json = new BaseRequest<BaseBean>(null, null, (BaseBean)packet.getRequest(), HCApplication.mSessionInfo).toJson();
			}else{
				json = ((BaseBean) packet.getRequest()).toJson();
			}
		}
		Log.i("LogNet", t + " req.json = " + json);
		// For services other than HealthService, json stays empty, so encode returns null and the
		// POST goes out with no body.
		json = DES.encode("YOUR_DES_KEY", json);
		byte[] result = HttpTools.postByteArray(packet.getContext(), Protocols.getUrl(packet.getService(), t), json);
		// On a failed post the byte array is empty, and r ends up as an empty string.
		String r = DES.decodeValue("YOUR_DES_KEY", result);
		Log.i("LogNet", t +" req.result = " + r);

		if (handler != null) {
			packet.setJson(r);
			// The reply is set on the packet before sending, so the receiver of message what 0
			// reads it from the packet in obj.
			handler.obtainMessage(0, packet).sendToTarget();
		}
	}
	private Handler handler = null;
	private DataPacket<?> packet = null;
	
}
