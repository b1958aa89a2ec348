/*
 * Serves as the common base for the app's screens. It registers each activity with the
 * application-wide stack and routes network posts, database requests and image loads through the
 * application singleton, passing itself as the callback. It also owns a single progress dialog
 * that posts may open and that onResult closes unless keepShowing(true) was set. A failed response
 * is dispatched by reflection to a private handler named after the response class, with
 * showCommonException as the fallback. onStop cancels pending posts, and onDestroy removes the
 * activity from the stack and dismisses the dialog.
 */
package com.rennotia.healthcenter.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.easemob.applib.controller.HXSDKHelper;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.ISQListener;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.imgcache.AyncImageLoader;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.AllRespList;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.ExceptionInfo;
import com.rennotia.healthcenter.net.manager.PostResListener;
import com.rennotia.healthcenter.ui.util.ToastUtils;
import com.rennotia.healthcenter.util.ShowDialogUtils;
import com.rennotia.healthcenter.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @description   所有活动类的基类
 */
public abstract class BaseActivity extends FragmentActivity implements PostResListener,
AyncImageLoader.OnImageLoadListener,ISQListener,AwaitingActivity {
	
	/**等待框*/
	private ProgressDialog progressDialog ;
	/**标识等待过程是否keep等待框只能由keepShowing()标识*/
	private boolean keepShow = false ;
	
	/**
	 * Created lazily by either showToast overload and reused for the life of the activity.
	 */
	private ToastUtils mToastUtils = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		// Subclasses that override onCreate must call super, or they are never added to the stack
		// that onDestroy removes them from.
		HCApplication.getInstance().addActivitToStack(this) ;
	}
	
	@Override
	protected void onResume() {
		// Resets the notifier held by HXSDKHelper on every resume, before the superclass resume
		// runs.
		HXSDKHelper.getInstance().getNotifier().reset();
		super.onResume() ;
		// Page and session tracking run only when Utils.isReleaseVersion() is true. The page name
		// is the concrete subclass's simple name, which matches the onPageEnd call in onPause.
		if(Utils.isReleaseVersion()){
			MobclickAgent.onPageStart(this.getClass().getSimpleName());
			MobclickAgent.onResume(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause() ;
		if(Utils.isReleaseVersion()){
			MobclickAgent.onPageEnd(this.getClass().getSimpleName());
			MobclickAgent.onPause(this);
		}
	}
	
	@Override
	protected void onStop() {
		// Every pending post from this activity is cancelled whenever it leaves view, so a screen
		// that comes back must post again.
		postRequestCancel() ;
		super.onStop() ;
	}

	@Override
	protected void onDestroy() {
		HCApplication.getInstance().removeActivityToStack(this);
		// The dialog is dropped before super.onDestroy while this window still exists.
		dismissDialog() ;
		super.onDestroy() ;
	}
	
	/** 向服务程发送数据更新请求 */
	protected final void askForSync() {
		//同步日志
		Intent intent = new Intent("com.rennotia.healthcenter.SYNC_LOG");
		// All three broadcasts share this category and go out in order: log sync, table update,
		// then shared preference update.
		intent.addCategory("com.rennotia.healthcenter");
		sendBroadcast(intent) ;
		
		//更新数据库
		Intent intent2 = new Intent("com.rennotia.healthcenter.UPDATE_DB");
		intent2.addCategory("com.rennotia.healthcenter");
		// Receivers read the tableName extra as a String array of five table names.
		intent2.putExtra("tableName", new String[]{"CommonDiseaseName", "Surgery", "LoggerAlert", "RobotTips", "ReminderConfig"});
		sendBroadcast(intent2) ;
		
		//更新SP
		Intent intent5 = new Intent("com.rennotia.healthcenter.UPDATE_SP");
		intent5.addCategory("com.rennotia.healthcenter");
		// The spName extra is likewise a String array, here of two preference names.
		intent5.putExtra("spName", new String[]{"UserPreferenceEx", "UserHistoryPreference"}) ;
		sendBroadcast(intent5) ;
	}
	
	/**
	 * 发送请求
	 * 
	 * @param methodName 要请求的服务名
	 * @param req 请求包内容 ,可为null,当req==null时,由后台交由子过程用线程池处理该包
	 * @param subProcessTag  该请求的子过程标识号,用于区分不同的请求.建议为该请求的处理活动
	 * (如MainActivity的子过程,则用MAIN_ACTIVITY_REQUEST_CODE_XX)命名，XX为2位数字。
	 * 
	 */
	public final <T> void postRequestWithTag(String methodName, T req,
			int subProcessTag) {
		// methodName 方法名 req 数据实体,用basebean封装,subProcessTag 线程标识
		postRequestWithTag(methodName, req, subProcessTag, 
				ShowDialogUtils.canShow(req) && ShowDialogUtils.canShow(this));
	}
	
	/**
	 * 发送请求
	 * 
	 * @param methodName 要请求的服务名
	 * @param req 请求包内容 ,可为null,当req==null时,由后台交由子过程用线程池处理该包
	 * @param subProcessTag  该请求的子过程标识号,用于区分不同的请求.建议为该请求的处理活动
	 * (如MainActivity的子过程,则用MAIN_ACTIVITY_REQUEST_CODE_XX)命名，XX为2位数字。
	 * @param showDialog 等待过程是否显示对话框
	 * 
	 */
	public final <T> void postRequestWithTag(String methodName, T req, int subProcessTag,boolean showDialog){
		// showDialog(null) uses the toastDataLoading text and is cancelable. It does nothing if a
		// dialog is already open or the activity is finishing.
		if(showDialog) showDialog(null);
		// The packet carries this activity, which implements PostResListener and handles replies
		// in onResult. subProcessTag lets a subclass tell concurrent requests apart.
		DataPacket<T> dp = new DataPacket<T>(this, methodName, req, subProcessTag);
		HCApplication.getInstance().postRequest(dp) ;
	}
	
	@Override
	public final void postRequestCancel() {
		// Dismisses first, so a cancel always removes the dialog even when nothing was pending.
		dismissDialog() ;
		HCApplication.getInstance().postRequestCancel(this) ;
	}
	
	@Override
	public void keepShowing(boolean keep) {
		// Affects only the dismissal at the top of onResult. exceptionHanlde still dismisses on a
		// null or failed response.
		keepShow = keep ;
	}

	@Override
	public boolean keepShowing() {
		return keepShow ;
	}
	
	@Override
	public void onResult(Object result) {
		// With keepShow false, every result closes the dialog, including a null result. A non-null
		// result is cast to DataPacket, so any other type throws ClassCastException.
		if(!keepShow) dismissDialog() ;
		if(result!=null){
			DataPacket<?> dp = (DataPacket<?>)result;
			exceptionHanlde(dp);
		}
	}
	
	/**
	 * 对于返回数据的统一处理
	 * 
	 * @param dp
	 *            返回的数据包
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void exceptionHanlde(DataPacket<?> dp) {
		// A null response shows the exceptionCode401 toast, a failed one is routed by class name,
		// and a successful one is left to the subclass override of onResult.
		BaseResp<Object> resp = (BaseResp<Object>) dp.getResponse();

		if (resp == null) {
			this.dismissDialog();
			showToast(R.string.exceptionCode401);
		} else if (!resp.isIsSuccess()) {
			this.dismissDialog();
			ExceptionInfo info = resp.getExceptionInfo();
			List<String> respNameList = new ArrayList<String>();

			// Copies AllRespList.allRespName into a list of the response names that have their own
			// handler.
			for (int i = 0; i < AllRespList.allRespName.length; i++) {
				respNameList.add(AllRespList.allRespName[i]);
			}
			// 若没有对该resp的专门异常处理，调用统一异常处理方法
			for (int i = 0; i < respNameList.size(); i++) {
				// Example: a failed LoginByCellphoneResponse matches its entry, so
				// showLoginByCellphoneResponseExcep(info) is looked up and invoked on this
				// activity.
				if (resp.getClass().getSimpleName().equals(respNameList.get(i))) {
					Class clazz = BaseActivity.class;
					try {
						// getDeclaredMethod on BaseActivity.class finds only the handlers declared
						// here, never subclass methods. setAccessible is needed because those
						// handlers are private.
						Method method = clazz.getDeclaredMethod("show"
								+ resp.getClass().getSimpleName() + "Excep",
								ExceptionInfo.class);
						method.setAccessible(true);
						method.invoke(this, info);
						// Returning skips the common handler once the specific one has run.
						return;
					} catch (Exception e) {
					}
					// If the lookup or call throws, the exception is swallowed and break falls
					// through to showCommonException. A listed name without a matching method
					// therefore still gets generic handling.
					break;
				}
			}
			showCommonException(info);
		}
		// 返回结果正确，不进行进一步处理
	}

	/**
	 * 统一处理异常
	 * 
	 * @param info
	 *            异常信息
	 */
	private void showCommonException(ExceptionInfo info) {
		// Code 401 broadcasts the RELOGIN action and shows the exceptionCode401 toast. Codes 102
		// and 103 show their toasts. A null info, 201, 404 and any other code show nothing.
		if (info != null && info.getCode() == 401) {
			 Intent intent = new Intent();  
			 intent.setAction("com.rennotia.healthcenter.RELOGIN");
			 sendBroadcast(intent) ;
			showToast(R.string.exceptionCode401);
		} else if (info != null && info.getCode() == 102) {
			showToast(R.string.exceptionCode102);
		} else if (info != null && info.getCode() == 103) {
			showToast(R.string.AccountThere);
		} else if (info == null || info.getCode() == 201) {
		} else if (info != null && info.getCode() == 404) {
		} else {

		}
	}

	/**
	 * registerByCellphone异常统一处理
	 * 
	 * @param info
	 *            异常信息
	 */
	private void showRegisterByCellphoneResponseExcep(ExceptionInfo info) {
		// Differs from the common handler only for 401, which shows errorVerificationCode and
		// sends no RELOGIN broadcast.
		if (info != null && info.getCode() == 401) {
			showToast(R.string.errorVerificationCode);
		} else if (info != null && info.getCode() == 102) {
			showToast(R.string.exceptionCode102);
		} else if (info != null && info.getCode() == 103) {
			showToast(R.string.AccountThere);
		} else if (info == null || info.getCode() == 201) {
		} else if (info != null && info.getCode() == 404) {
		} else {
			
		}
	}

	/**
	 * registerByCellphoneEx异常统一处理
	 * 
	 * @param info
	 *            异常信息
	 */
	private void showRegisterByCellphoneExResponseExcep(ExceptionInfo info) {
		// Same code-to-toast mapping as showRegisterByCellphoneResponseExcep.
		if (info != null && info.getCode() == 401) {
			showToast(R.string.errorVerificationCode);
		} else if (info != null && info.getCode() == 102) {
			showToast(R.string.exceptionCode102);
		} else if (info != null && info.getCode() == 103) {
			showToast(R.string.AccountThere);
		} else if (info == null || info.getCode() == 201) {
		} else if (info != null && info.getCode() == 404) {
		}else {
			
		}
	}

	/**
	 * createUserConnection异常统一处理
	 * 
	 * @param info
	 *            异常信息
	 */
	private void showCreateUserConnectionResponseExcep(ExceptionInfo info) {
		// Code 103 shows haveadded instead of AccountThere. Code 401 shows exceptionCode401
		// without broadcasting RELOGIN.
		if (info != null && info.getCode() == 401) {
			showToast(R.string.exceptionCode401);
		} else if (info != null && info.getCode() == 102) {
			showToast(R.string.exceptionCode102);
		} else if (info != null && info.getCode() == 103) {
			showToast(R.string.haveadded);
		} else if (info == null || info.getCode() == 201) {
		} else if (info != null && info.getCode() == 404) {
		} else {
			
		}
	}

	/**
	 * inviteUserByCellphone异常统一处理
	 * 
	 * @param info
	 *            异常信息
	 */
	private void showInviteUserByCellphoneResponseExcep(ExceptionInfo info) {
		// Same mapping as showCreateUserConnectionResponseExcep.
		if (info != null && info.getCode() == 401) {
			showToast(R.string.exceptionCode401);
		} else if (info != null && info.getCode() == 102) {
			showToast(R.string.exceptionCode102);
		} else if (info != null && info.getCode() == 103) {
			showToast(R.string.haveadded);
		} else if (info == null || info.getCode() == 201) {
		} else if (info != null && info.getCode() == 404) {
		}else {
			
		}
	}

	/**
	 * loginByCellphoneEx异常统一处理
	 * 
	 * @param info
	 *            异常信息
	 */
	private void showLoginByCellphoneExResponseExcep(ExceptionInfo info) {
		// Code 401 broadcasts RELOGIN as the common handler does, but shows toastErrorPsd.
		if (info != null && info.getCode() == 401) {
			 Intent intent = new Intent();  
			 intent.setAction("com.rennotia.healthcenter.RELOGIN");
			 sendBroadcast(intent) ;
			showToast(R.string.toastErrorPsd);
		} else if (info != null && info.getCode() == 102) {
			showToast(R.string.exceptionCode102);
		} else if (info != null && info.getCode() == 103) {
			showToast(R.string.AccountThere);
		} else if (info == null || info.getCode() == 201) {
		} else if (info != null && info.getCode() == 404) {
			
		}else {
			
		}
	}

	/**
	 * Same mapping as showLoginByCellphoneExResponseExcep.
	 */
	private void showLoginByCellphoneResponseExcep(ExceptionInfo info) {
		if (info != null && info.getCode() == 401) {
			 Intent intent = new Intent();  
			 intent.setAction("com.rennotia.healthcenter.RELOGIN");
			 sendBroadcast(intent) ;
			showToast(R.string.toastErrorPsd);
		} else if (info != null && info.getCode() == 102) {
			showToast(R.string.exceptionCode102);
		} else if (info != null && info.getCode() == 103) {
			showToast(R.string.AccountThere);
		} else if (info == null || info.getCode() == 201) {
		} else if (info != null && info.getCode() == 404) {
			
		}else {
			
		}
	}

	/**
	 * Code 401 broadcasts RELOGIN and shows inputExistentPhone. The other codes match the common
	 * handler.
	 */
	private void showRequestPasswordResetByCellphoneResponseExcep(
			ExceptionInfo info) {
		if (info != null && info.getCode() == 401) {
			 Intent intent = new Intent();  
			 intent.setAction("com.rennotia.healthcenter.RELOGIN");
			 sendBroadcast(intent) ;
			showToast(R.string.inputExistentPhone);
		} else if (info != null && info.getCode() == 102) {
			showToast(R.string.exceptionCode102);
		} else if (info != null && info.getCode() == 103) {
			showToast(R.string.AccountThere);
		} else if (info == null || info.getCode() == 201) {
		} else if (info != null && info.getCode() == 404) {
		}else {
			
		}
	}

	/** 判断是否在主线程 */
	private boolean isRunInUiThread() {
		boolean ret = true;
		// Returns true only when the calling thread's Looper is the main Looper. A thread with no
		// Looper gets false.
		if (Looper.myLooper() != Looper.getMainLooper()) ret = false;
		return ret;
	}

	// ======================================
	// 下面提供对数据库的基本操作
	// ====================================

	/**
	 * 向后台提出数据库操作
	 * 
	 * @param subProcessTag
	 *            该请求的子过程标识号,用于区分不同的请求.建议为该请求的处理活动
	 *            (如MainActivity的子过程,则用MAIN_ACTIVITY_REQUEST_CODE_XX)
	 *            命名,若用同样的标识号,则后者的db处理会被前者覆盖掉(不执行)
	 * @param clz
	 *            对应的数据库Model
	 * @param opType
	 *            对应的数据库操作类型
	 * @param sql
	 *            更新或查询用的sql语句
	 */
	protected final void dbRequest(int subProcessTag, Class<?> clz, DBOpType opType, String sql) {
		if (!isRunInUiThread()) new Throwable("call db must in UIThread!");
		// Passes this activity as the ISQListener. onDbResult below is empty, so a subclass must
		// override it to receive results.
		HCApplication.getInstance().dbRequest(this, subProcessTag, clz, opType, sql);

	}

	/**
	 * 向后台提出数据库操作
	 * 
	 * @param subProcessTag
	 *            该请求的子过程标识号,用于区分不同的请求.建议为该请求的处理活动
	 *            (如MainActivity的子过程,则用MAIN_ACTIVITY_REQUEST_CODE_XX)
	 *            命名,若用同样的标识号,则后者的db处理会被前者覆盖掉(不执行)
	 * @param clz
	 *            对应的数据库Model
	 * @param opType
	 *            对应的数据库操作类型
	 * @param sql
	 *            更新或查询用的sql语句集合
	 */
	protected final void dbRequest(int subProcessTag, Class<?> clz, DBOpType opType, ArrayList<String> sql) {
		if (!isRunInUiThread()) new Throwable("call db must in UIThread!");
		// Sends the whole list of statements as one request under a single subProcessTag.
		HCApplication.getInstance().dbRequest(this, subProcessTag, clz, opType, sql);

	}

	/**
	 * 向后台提出数据库操作
	 * 
	 * @param subProcessTag
	 *            该请求的子过程标识号,用于区分不同的请求.建议为该请求的处理活动
	 *            (如MainActivity的子过程,则用MAIN_ACTIVITY_REQUEST_CODE_XX)
	 *            命名,若用同样的标识号,则后者的db处理会被前者覆盖掉(不执行)
	 * @param clz
	 *            对应的数据库Model
	 * @param opType
	 *            对应的数据库操作类型
	 * @param sql
	 *            更新或查询用的sql语句
	 * @param params
	 *            sql语句的参数
	 */
	protected final void dbRequest(int subProcessTag, Class<?> clz, DBOpType opType, String sql, String[] params) {
		if (!isRunInUiThread()) new Throwable("call db must in UIThread!");
		// Same as the single-statement form, with params supplied for that statement.
		HCApplication.getInstance().dbRequest(this, subProcessTag, clz, opType, sql, params);

	}

	/**
	 * 向后台提出数据库操作
	 * 
	 * @param subProcessTag
	 *            该请求的子过程标识号,用于区分不同的请求.建议为该请求的处理活动
	 *            (如MainActivity的子过程,则用MAIN_ACTIVITY_REQUEST_CODE_XX)
	 *            命名,若用同样的标识号,则后者的db处理会被前者覆盖掉(不执行)
	 * @param clz
	 *            对应的数据库Model
	 * @param opType
	 *            对应的数据库操作类型
	 * @param sql
	 *            更新或查询用的sql语句集合
	 * @param params
	 *            各sql语句的参数集合
	 */
	protected final void addDBRequest(int subProcessTag, Class<?> clz, DBOpType opType, ArrayList<String> sql,
			ArrayList<String[]> params) {
		if (!isRunInUiThread()) new Throwable("call db must in UIThread!");
		// Goes to the same application dbRequest entry as the other overloads, even though this
		// method is named addDBRequest.
		HCApplication.getInstance().dbRequest(this, subProcessTag, clz, opType, sql, params);

	}

	/**
	 * 数据库操作后,产生的回调接口 与PostResListener的用法一致，子类可直接override此处
	 * 
	 * @param sqlResult 数据库操作的返回结果
	 */
	public void onDbResult(SqlResult sqlResult) {
	}

	// ======================================
	// 下面提供对图片缓存的基本操作
	// ====================================

	/**
	 * 加载图片
	 */
	public void loadBitmap(ImageView view, Object obj, int defaultRes) {
		// Uses the bitmap when the cache returns one that is not recycled. Otherwise it shows
		// defaultRes, or leaves the view untouched when defaultRes is 0. ImageLoadFinished is the
		// listener callback for an image delivered later.
		Bitmap bm = (Bitmap) HCApplication.getInstance().loadBitmap(this, view, obj);
		if(bm!=null && !bm.isRecycled()) view.setImageBitmap(bm) ;
		else if (defaultRes != 0) view.setImageResource(defaultRes);
	}
	
	/**
	 * 清除图片缓存，使用场合为更新头像后
	 */
	public void clearImageCache(String url){
		HCApplication.getInstance().clearImageCache(url) ;
	}

	/** 后台返回图片给页面展示 */
	public void ImageLoadFinished(Object view, Bitmap bitmap) {
		// The view arrives as an Object and is cast to ImageView. A recycled bitmap is skipped
		// because Android cannot draw it.
		if(view!=null && bitmap!=null && !bitmap.isRecycled() ){
			ImageView v = (ImageView) view;
			v.setImageBitmap(bitmap);
		}
	}
	
	public final void showToast(String text){
		if (mToastUtils == null) mToastUtils = new ToastUtils();
		mToastUtils.showToast(this, text);
	}
	
	public final void showToast(int resId) {
		if (mToastUtils == null) mToastUtils = new ToastUtils();
		mToastUtils.showToast(this, resId);
	}
	
	/**
	 * 显示等待框
	 */
	public void showDialog(String msg,boolean cancelable) {
		// Only one dialog exists at a time. A second call keeps the first dialog with its original
		// message and cancelability. No dialog is created once the activity is finishing.
		if(progressDialog==null && !this.isFinishing()){
			progressDialog = ProgressDialog.show(this, (String)null, 
					TextUtils.isEmpty(msg) ? getString(R.string.toastDataLoading): msg);
			// When the dialog is cancelable, the user can close it, but progressDialog stays
			// non-null until dismissDialog runs. Until then, further showDialog calls do nothing.
			progressDialog.setCancelable(cancelable) ;
			progressDialog.show() ;
		}
	}
	
	public void showDialog(String msg) {
		// The single-argument form is always cancelable.
		showDialog(msg, true) ;
	}
	
	/**
	 * 隐藏等待框
	 */
	public void dismissDialog() {
		if(progressDialog!=null){
			// Nulling the field lets the next showDialog create a fresh dialog.
			progressDialog.dismiss();
			progressDialog = null ;
		}
	}
}
