/*
 * Application singleton that holds what the app's screens share: the session, the user whose data
 * is shown, network requests of two APIs run on a four-thread pool, Volley requests, database
 * requests passed to DBManager, an image loader and a list of open activities. Posted requests are
 * recorded as pending. Replies come back through handlers on the main looper and reach the
 * listener only if the request is still pending, so cancelling a screen's requests silences their
 * replies rather than stopping them.
 */
package com.rennotia.healthcenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Request;
import com.easemob.chatui.MyHXSDKHelper;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rennotia.healthcenter.db.ISQListener;
import com.rennotia.healthcenter.db.model.mgr.DBManager;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.imgcache.AyncImageLoader;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.engine.AsyncRequest;
import com.rennotia.healthcenter.net.engineAPIv2.AsyncResponse;
import com.rennotia.healthcenter.net.manager.PostResListener;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用入口: 会话, 网络请求, 数据库请求, 图片缓存与活动栈
 */
public class HCApplication extends Application {

	/** 当前会话, 随每个请求发往服务端 */
	public static SessionInfo mSessionInfo;
	/** 从左侧(他人)入口进入, 此时 getUserKey() 返回目标用户 */
	public static boolean fromleft = false;
	/** 由日志提醒通知进入 */
	public static boolean fromLogReminder = false;
	public static int XIAOKE_UNREAD_COUNTER = 0;

	private static HCApplication instance;

	/**
	 * At most four requests, from either API, run at once; later ones wait in the pool's queue.
	 */
	private final ExecutorService mRequestPool = Executors.newFixedThreadPool(4);
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/** 等待结果的请求, 页面取消时移除 */
	private final List<DataPacket<?>> mPending = new ArrayList<DataPacket<?>>();
	/**
	 * Holds the context of each APIv2 request in flight, once per request, so the same context may
	 * appear several times.
	 */
	private final List<Object> mPendingAPIv2 = new ArrayList<Object>();
	private final List<Activity> mActivityStack = new ArrayList<Activity>();
	private RequestQueue mRequestQueue;
	private AyncImageLoader mImageLoader;
	private DBManager mDbManager;
	/**
	 * Empty means no other user is being viewed, and getUserKey() then falls back to the signed-in
	 * user's key.
	 */
	private String mDestUserKey = "";

	public static HCApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so that code reached from the lines below can already call
		// getInstance().
		instance = this;
		new MyHXSDKHelper().onInit(this);
		mDbManager = new DBManager(this);
		SessionInfo session = SharedPreferencesUtil.getSessionInfo(this);
		// With no stored session, mSessionInfo stays null.
		if (session != null) {
			mSessionInfo = new SessionInfo(session);
		}
	}

	public String getAppPackageName() {
		return getPackageName();
	}

	/** @return {versionCode, versionName} */
	public String[] getVerCodeAndName(Context context) {
		// Example: if the package lookup throws, the method returns {"", ""} rather than failing.
		String[] codeAndName = {"", ""};
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			codeAndName[0] = String.valueOf(info.versionCode);
			codeAndName[1] = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return codeAndName;
	}

	/** 应用私有文件目录前缀, 用于拼接本地文件地址 */
	public String getAppContent() {
		return "file://";
	}

	/** 查看他人数据时为目标用户, 否则为登录用户 */
	public String getUserKey() {
		// Example: setDestUserKey("") and setDestUserKey(null) both make this return the signed-in
		// user's key again, since isEmpty treats them alike.
		if (!TextUtils.isEmpty(mDestUserKey)) {
			return mDestUserKey;
		}
		return SharedPreferencesUtil.getUserKey(this);
	}

	public void setDestUserKey(String userKey) {
		mDestUserKey = userKey;
	}

	// ======== 网络请求 ========

	public <T> void postRequest(final DataPacket<T> dp) {
		synchronized (mPending) {
			// The packet is recorded before the task is queued, so a cancel made any time before
			// the reply lands will drop it.
			mPending.add(dp);
		}
		// The handler runs on the main looper, so the listener's onResult is called on the main
		// thread.
		mRequestPool.execute(new AsyncRequest(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				DataPacket<?> packet = (DataPacket<?>) msg.obj;
				synchronized (mPending) {
					// A packet removed by postRequestCancel() makes this remove fail, and the
					// reply is dropped without reaching the listener.
					if (!mPending.remove(packet)) {
						return; // 已取消
					}
				}
				PostResListener listener = packet.getListener();
				if (listener != null) {
					listener.onResult(packet);
				}
			}
		}, dp));
	}

	/** 取消该页面发出的所有未返回请求 */
	public void postRequestCancel(Context context) {
		synchronized (mPending) {
			Iterator<DataPacket<?>> it = mPending.iterator();
			while (it.hasNext()) {
				// Matches by identity, so only packets created with that exact context are
				// cancelled; the requests themselves still run to the end.
				if (it.next().getContext() == context) {
					it.remove();
				}
			}
		}
	}

	public void postRequestAPIv2(final Context context, String url, Serializable postData, int tag) {
		synchronized (mPendingAPIv2) {
			// One entry is added per call, and the handler below removes one entry when this
			// request's reply arrives.
			mPendingAPIv2.add(context);
		}
		Handler notify = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				synchronized (mPendingAPIv2) {
					if (!mPendingAPIv2.remove(context)) {
						return;
					}
				}
				// The reply reaches the context only if the context implements the APIv2 listener.
				if (context instanceof com.rennotia.healthcenter.net.managerAPIv2.PostResListener) {
					((com.rennotia.healthcenter.net.managerAPIv2.PostResListener) context).onResult(
							msg.getData().getString(com.rennotia.healthcenter.net.engineAPIv2.AsyncRequest.RESULT),
							msg.getData().getInt(com.rennotia.healthcenter.net.engineAPIv2.AsyncRequest.TAG));
				}
			}
		};
		mRequestPool.execute(new com.rennotia.healthcenter.net.engineAPIv2.AsyncRequest(
				context, new AsyncResponse(notify), url, postData, tag));
	}

	public void postRequestCancelAPIv2(Context context) {
		synchronized (mPendingAPIv2) {
			// Loops until every entry for this context is gone, which cancels all of its APIv2
			// requests in flight at once.
			while (mPendingAPIv2.remove(context)) {
			}
		}
	}

	/** Volley 请求队列 */
	public static void addToRequestQueue(Context context, Request<?> req, String tag) {
		HCApplication app = getInstance();
		if (app.mRequestQueue == null) {
			app.mRequestQueue = Volley.newRequestQueue(app);
		}
		// An empty or null tag falls back to the context, so a screen's requests can be cancelled
		// together by that context.
		req.setTag(TextUtils.isEmpty(tag) ? context : tag);
		app.mRequestQueue.add(req);
	}

	// ======== 数据库请求: 在工作线程执行, 结果在主线程回调 onDbResult ========

	public void dbRequest(ISQListener listener, int tag, Class<?> clz, DBOpType opType, String sql) {
		mDbManager.request(listener, tag, clz, opType, sql);
	}

	public void dbRequest(ISQListener listener, int tag, Class<?> clz, DBOpType opType, ArrayList<String> sql) {
		mDbManager.request(listener, tag, clz, opType, sql);
	}

	public void dbRequest(ISQListener listener, int tag, Class<?> clz, DBOpType opType, String sql, String[] params) {
		mDbManager.request(listener, tag, clz, opType, sql, params);
	}

	public void dbRequest(ISQListener listener, int tag, Class<?> clz, DBOpType opType, ArrayList<String> sql,
			ArrayList<String[]> params) {
		mDbManager.request(listener, tag, clz, opType, sql, params);
	}

	public void dbRequest(Context context, ISQListener listener, int tag, Class<?> clz, DBOpType opType, String sql) {
		mDbManager.request(listener, tag, clz, opType, sql);
	}

	public void dbRequest(Context context, ISQListener listener, int tag, Class<?> clz, DBOpType opType,
			ArrayList<String> sql) {
		mDbManager.request(listener, tag, clz, opType, sql);
	}

	public void dbRequest(Context context, ISQListener listener, int tag, Class<?> clz, DBOpType opType, String sql,
			String[] params) {
		mDbManager.request(listener, tag, clz, opType, sql, params);
	}

	// ======== 图片缓存 ========

	public Object loadBitmap(Object listener, Object view, Object img) {
		return getImageLoader().loadBitmap(listener, view, img);
	}

	public void clearImageCache(String key) {
		getImageLoader().clearImageCache(key);
	}

	private AyncImageLoader getImageLoader() {
		// The loader is made on first use and then reused for every later call.
		if (mImageLoader == null) {
			mImageLoader = new AyncImageLoader(this);
		}
		return mImageLoader;
	}

	// ======== 活动栈 ========

	public void addActivitToStack(Activity activity) {
		mActivityStack.add(activity);
	}

	public void removeActivityToStack(Activity activity) {
		mActivityStack.remove(activity);
	}

	/** 结束并移除指定类名的活动 */
	public void removeActivityToStackByName(String simpleName) {
		Iterator<Activity> it = mActivityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// Compares simple class names, so every listed activity with that name is finished,
			// even if the classes come from different packages.
			if (activity.getClass().getSimpleName().equals(simpleName)) {
				// Removed through the iterator, because removing from the list during the loop
				// would throw ConcurrentModificationException.
				it.remove();
				activity.finish();
			}
		}
	}
}
