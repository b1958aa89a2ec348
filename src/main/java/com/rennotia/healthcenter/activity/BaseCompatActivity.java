/*
 * Base activity that wires the layout, toolbar, fragment navigation, network requests, a progress
 * dialog and error toasts for its subclasses. onCreate registers a ReferralReceiver for
 * MAIN_JPUSH_REFERRAL, then calls getLayoutId, getTitleString, findViews, restoreActionBar and
 * setupListeners in that order; onDestroy undoes the registration. navigateToFragment records the
 * fragment it shows as currentFragment, and database and network results are passed on to that
 * fragment. Requests posted through postRequestWithTag put this activity inside a DataPacket. The
 * reply returns to onResult, which closes the loading dialog unless keepShow is set, forwards the
 * result, and then turns failures into toasts or a relogin broadcast.
 */
package com.rennotia.healthcenter.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.ISQListener;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.imgcache.AyncImageLoader;
import com.rennotia.healthcenter.modules.support.ReferralReceiver;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.AllRespList;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.ExceptionInfo;
import com.rennotia.healthcenter.net.manager.PostResListener;
import com.rennotia.healthcenter.ui.util.ToastUtils;
import com.rennotia.healthcenter.util.ShowDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCompatActivity extends AppCompatActivity implements PostResListener,
    com.rennotia.healthcenter.net.managerAPIv2.PostResListener, AyncImageLoader.OnImageLoadListener,
    ISQListener, AwaitingInterface {

  public static final String MAIN_JPUSH_REFERRAL = "com.rennotia.healthcenter.MAIN.REFERRAL";
  private static final String TAG = BaseCompatActivity.class.getSimpleName();

  protected BaseCompatFragment currentFragment;
  protected FragmentManager fragmentManager;
  protected CharSequence mTitle;
  private ProgressDialog progressDialog;
  protected CoordinatorLayout main_layout;
  protected Toolbar toolbar;
  /**
   * Tracks whether the app counts as being in the foreground. onStop clears it only when no
   * process of this package is foreground, so moving between the app's own activities does not
   * count as leaving.
   */
  private boolean isActive;

  protected abstract int getLayoutId();

  protected abstract String getTitleString();

  public BaseCompatFragment getCurrentFragment() {
    return currentFragment;
  }

  public CoordinatorLayout getMain_layout() {
    return main_layout;
  }

  public Toolbar getToolbar() {
    return toolbar;
  }

  public void setToolbar(Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (!isAppOnForeground()) {
      isActive = false;
    }
  }

  public void setMain_layout(CoordinatorLayout main_layout) {
    this.main_layout = main_layout;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The receiver is registered before any other setup and unregistered in onDestroy. The layout
    // must be set before findViews looks up views, and mTitle must be set before restoreActionBar
    // reads it.
    coraReceiver = new ReferralReceiver(this);
    IntentFilter intentFilter = new IntentFilter(MAIN_JPUSH_REFERRAL);
    registerReceiver(coraReceiver, intentFilter);
    fragmentManager = getSupportFragmentManager();
    setContentView(getLayoutId());
    mTitle = getTitleString();
    findViews();
    restoreActionBar();
    setupListeners();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Logs the icon-click analytics event once per return from the background. The first onResume
    // also logs it, because isActive starts false.
    if (!isActive) {
      /* APP从后台返回到前台才调用 */
      isActive = true;
      MobclickAgent.onEvent(this, "PSLF_desktop_appiconbutton_click");
    }
  }

  @Override
  public void onBackPressed() {
    // A fragment that returns true from onBackPressed lets the activity do its default back
    // handling; false means the fragment consumed the press.
    if (currentFragment == null || currentFragment.onBackPressed()) {
      super.onBackPressed();
    }
  }

  protected void findViews() {
    main_layout = (CoordinatorLayout) findViewById(R.id.main_layout);

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
    }
  }

  protected void setupListeners() {

  }

  protected void disableViews() {

  }

  protected void enableViews() {

  }

  @Override
  protected void onDestroy() {
    HCApplication.getInstance().removeActivityToStack(this);
    // Closing the dialog here keeps it from outliving the activity's window.
    dismissDialog();
    if (coraReceiver != null) {
      // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
      // and that case is ignored.
      try {
        unregisterReceiver(coraReceiver);
      } catch (IllegalArgumentException e) {

      }
    }
    super.onDestroy();
  }

  public ReferralReceiver coraReceiver;

  public void restoreActionBar() {
    if (toolbar != null && !TextUtils.isEmpty(mTitle)) {
      toolbar.setTitle(mTitle);
    }
  }

  public void navigateToFragmentNoMemory(Fragment fragment) {
    navigateToFragment(fragment, null, false);
  }

  public void navigateToFragment(Fragment fragment, String tag) {
    navigateToFragment(fragment, null, true, tag);
  }

  public void navigateToFragment(Fragment fragment, List<Pair<View, String>> sharedElementNames,
      boolean needToRememberFragmentBefore) {
    // Does nothing without a fragment or before onCreate has set fragmentManager. The fragment
    // must be a BaseCompatFragment, or the cast throws ClassCastException.
    if (null == fragment || null == fragmentManager) {
      return;
    }
    currentFragment = (BaseCompatFragment) fragment;
    // Main content view
    FragmentTransaction ft =
        fragmentManager.beginTransaction().replace(getFragmentLayoutId(), fragment);
    if (needToRememberFragmentBefore) {
      // The back-stack entry is named after fragment.getId(); the tagged overload below names it
      // after the fragment's class instead.
      ft.addToBackStack(String.valueOf(fragment.getId()));
    }
    if (null != sharedElementNames) {
      for (int i = 0; i < sharedElementNames.size(); i++) {
        Pair<View, String> pair = sharedElementNames.get(i);
        if (null != pair) {
          ft.addSharedElement(pair.first, pair.second);
        }
      }
    }
    ft.commit();
  }

  /**
   * Same steps as the overload above, but the fragment is also added under tag so it can be found
   * by that tag later.
   */
  protected void navigateToFragment(Fragment fragment, List<Pair<View, String>> sharedElementNames,
      boolean needToRememberFragmentBefore, String tag) {
    if (null == fragment || null == fragmentManager) {
      return;
    }
    currentFragment = (BaseCompatFragment) fragment;
    // Main content view
    FragmentTransaction fragmentTransaction =
        fragmentManager.beginTransaction().replace(getFragmentLayoutId(), fragment, tag);
    if (needToRememberFragmentBefore) {
      fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
    }
    if (null != sharedElementNames) {
      for (int i = 0; i < sharedElementNames.size(); i++) {
        Pair<View, String> pair = sharedElementNames.get(i);
        if (null != pair) {
          fragmentTransaction.addSharedElement(pair.first, pair.second);
        }
      }
    }
    fragmentTransaction.commit();
  }

  /**
   * -1 equals View.NO_ID, so subclasses that navigate between fragments have to override this with
   * their container id.
   */
  protected int getFragmentLayoutId() {
    return -1;
  }

  /**
   * The loading dialog is shown only when ShowDialogUtils accepts both the request data and this
   * activity.
   */
  public final <T> void postRequestWithTag(String serviceMethod, T data, int tag) {
    postRequestWithTag(serviceMethod, data, tag,
        ShowDialogUtils.canShow(data) && ShowDialogUtils.canShow(this));
  }

  public final <T> void postRequestWithTag(String serviceMethod, T data, int tag,
      boolean isDialogShow) {
    if (isDialogShow) {
      showDialog(null);
    }
    // The packet holds this activity together with the tag, and onResult receives it back as the
    // result object.
    DataPacket<T> dp = new DataPacket<T>(this, serviceMethod, data, tag);

    HCApplication.getInstance().postRequest(dp);
  }

  public final void postRequestWithTagAPIv2(final String serviceMethod, final Serializable jo,
      final int tag) {
    if (ShowDialogUtils.canShow(jo) && ShowDialogUtils.canShow(this)) {
      showDialog(null);
    }
    HCApplication.getInstance().postRequestAPIv2(this, serviceMethod, jo, tag);
  }

  public final void postRequestCancel() {
    dismissDialog();
    HCApplication.getInstance().postRequestCancel(this);
  }

  protected final void postRequestCancelAPIv2() {
    dismissDialog();
    HCApplication.getInstance().postRequestCancelAPIv2(this);
  }

  /**
   * When true, onResult leaves the loading dialog open. It is toggled through
   * keepShowing(boolean).
   */
  private boolean keepShow = false;

  public void showDialog(String body, boolean cancelable) {
    // At most one dialog exists at a time: while progressDialog is non-null further calls are
    // ignored, and no dialog is created once the activity is finishing. An empty body falls back
    // to the loading string.
    if (progressDialog == null && !isFinishing()) {
      progressDialog =
          ProgressDialog.show(this, null,
              TextUtils.isEmpty(body) ? getString(R.string.toastDataLoading) : body);
      progressDialog.setCancelable(cancelable);
      progressDialog.show();
    }
  }

  public void showDialog(String body) {
    showDialog(body, true);
  }

  public void dismissDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      // Clearing the field lets the next showDialog create a new dialog.
      progressDialog = null;
    }
  }

  @Override
  public void onDbResult(SqlResult sqlResult) {
    if (currentFragment != null) {
      currentFragment.onDbResult(sqlResult);
    }
  }

  @Override
  public void ImageLoadFinished(Object iv, Bitmap bm) {
    // The image target arrives as an Object and is cast to ImageView. A null target, or a missing
    // or recycled bitmap, leaves it unchanged.
    if (null != iv && bm != null && !bm.isRecycled()) {
      ((ImageView) iv).setImageBitmap(bm);
    }
  }

  @Override
  public void onResult(Object result) {
    // The fragment handles the result before exceptionHandle may show a toast or send the relogin
    // broadcast.
    if (!keepShow) {
      dismissDialog();
    }

    if (currentFragment != null) {
      currentFragment.onResult(result);
    }

    if (result != null) {
      DataPacket<?> dp = (DataPacket<?>) result;
      exceptionHandle(dp);
    }
  }

  @Override
  public void onResult(String result, int tag) {
    // The raw string goes to the fragment without any error handling. A null string closes the
    // dialog even when keepShow is set.
    if (!keepShow) {
      dismissDialog();
    }
    if (currentFragment != null) {
      currentFragment.onResult(result);
    }
    if (result == null) {
      dismissDialog();
    }
  }

  /**
   * A null response shows the 401 toast. For a failed response, the response class's simple name
   * is searched for in AllRespList.allRespName. On a match, a method named "show" + name + "Excep"
   * that takes an ExceptionInfo is looked up on BaseActivity and invoked on this, so a response
   * class XResp calls showXRespExcep. Any exception there, or no match at all, falls back to
   * showCommonException. Successful responses do nothing here.
   */
  private void exceptionHandle(DataPacket<?> dp) {
    /** error 是否为空，是否是失败转态 */
    @SuppressWarnings("unchecked")
    BaseResp<Object> resp = (BaseResp<Object>) dp.getResponse();
    if (null == resp) {
      dismissDialog();
      showToast(R.string.login_exception_toast_401);
      return;
    }
    if (!resp.isIsSuccess()) {
      dismissDialog();
      ExceptionInfo excep = resp.getExceptionInfo();

    /* 循环和反射出RespName进行判断 */
      List<String> respNameList = new ArrayList<String>();
      for (int i = 0; i < AllRespList.allRespName.length; i++) {
        String respName = AllRespList.allRespName[i];
        respNameList.add(respName);
      }
      for (int i = 0; i < respNameList.size(); i++) {
        // 如果响应实体是集合中的实体，根据响应实体获取ExceptionInfo，进行解析和显示
        if (resp.getClass().getSimpleName().equals(respNameList.get(i))) {
          // getDeclaredMethod finds only methods declared in BaseActivity itself, and invoke
          // throws unless this activity is a BaseActivity. Both cases end in showCommonException.
          Class<BaseActivity> clazz = BaseActivity.class;
          Method method;
          try {
            method =
                clazz.getDeclaredMethod("show" + resp.getClass().getSimpleName() + "Excep",
                    ExceptionInfo.class);
            method.setAccessible(true);
            method.invoke(this, excep);
          } catch (Exception e) {
            showCommonException(excep);
          }
          return;
        }
      }
      showCommonException(excep);
    }

  }

  /**
   * Code 401 sends the RELOGIN broadcast and shows a toast, while 102 and 103 show only their own
   * toast. 201, 404, any other code, or a null ExceptionInfo produce nothing.
   */
  private void showCommonException(ExceptionInfo excep) {
    if (null != excep && 401 == excep.getCode()) {
      Intent i = new Intent();
      i.setAction("com.rennotia.healthcenter.RELOGIN");
      sendBroadcast(i);
      showToast(R.string.login_exception_toast_401);
    } else if (null != excep && 102 == excep.getCode()) {
      showToast(R.string.login_exception_toast_102);
    } else if (null != excep && 103 == excep.getCode()) {
      showToast(R.string.login_exception_toast_103);
    } else if (null != excep && 201 == excep.getCode()) {
      // do nothing
    } else if (null != excep && 404 == excep.getCode()) {
      // do nothing
    } else {
    }
  }

  /**
   * Created on first use and reused for every later toast.
   */
  private ToastUtils mToastUtils = null;

  public final void showToast(String content) {
    if (null == mToastUtils) {
      mToastUtils = new ToastUtils();
    }
    mToastUtils.showToast(this, content);
  }

  public final void showToast(int resId) {
    if (null == mToastUtils) {
      mToastUtils = new ToastUtils();
    }
    mToastUtils.showToast(this, resId);
  }

  @Override
  public void keepShowing(boolean keep) {
    this.keepShow = keep;
  }

  @Override
  public boolean keepShowing() {
    return keepShow;
  }

  /**
   * Uses the bitmap the application returns at once if it is usable. Otherwise it shows
   * defaultIcon, where 0 means the view is left as it is.
   */
  public void loadBitmap(ImageView iv, Object obj, int defaultIcon) {
    Bitmap bm = (Bitmap) HCApplication.getInstance().loadBitmap(this, iv, obj);
    if (null != bm && !bm.isRecycled()) {
      iv.setImageBitmap(bm);
    } else if (0 != defaultIcon) {
      iv.setImageResource(defaultIcon);
    }
  }

  /**
   * Scans the running processes for one named after this package with IMPORTANCE_FOREGROUND. A
   * null process list counts as not foreground.
   */
  public boolean isAppOnForeground() {
    // Returns a list of application processes that are running on the device
    ActivityManager activityManager =
        (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    String packageName = getApplicationContext().getPackageName();

    List<ActivityManager.RunningAppProcessInfo> appProcesses =
        activityManager.getRunningAppProcesses();
    if (appProcesses == null) {
      return false;
    }

    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
      // The name of the process that this object is associated with.
      if (appProcess.processName.equals(packageName)
          && appProcess.importance
              == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
        return true;
      }
    }

    return false;
  }

}
