/*
 * Relays completed request messages to a business handler that is held only weakly, so that
 * handler can be collected; messages are dropped once it is gone.
 */
package com.rennotia.healthcenter.net.engineAPIv2;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 响应回调
 */
public class AsyncResponse extends Handler {
	
	/**
	 * 响应回调
	 * @param notifyHandler 业务的handler
	 */
	public AsyncResponse(Handler notifyHandler) {
		super();
		mNotifyRef = new WeakReference<Handler>(notifyHandler);
	}
	
	@Override
	public void handleMessage(Message msg) {
		Handler notify = mNotifyRef.get();
		
		if (notify != null) {
			switch (msg.what) {
			case 0:	// 异步请求回调处理
				// Renumbered to 2 and dispatched synchronously on this handler's thread.
				msg.what = 2;
				notify.dispatchMessage(msg);
				break;
				
			default:
				break;
			}
		}
	}

	private WeakReference<Handler> mNotifyRef = null;
}
