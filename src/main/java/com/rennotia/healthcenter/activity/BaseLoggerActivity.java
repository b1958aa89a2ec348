/*
 * Hosts a logger screen: a tinted title bar, a content area, a bottom bar with a date label and
 * save button, and a day, hour and minute wheel picker, all styled from the TBCommon.LoggerIcon
 * row picked by the "logger" intent extra. onCreate installs the shared layout, reads the extras,
 * builds the views, loads alert thresholds for some logger indices and plays an enter animation:
 * the title strip slides in, then the container rises. Subclasses inflate their own layout through
 * setContentView, which adds it into the content area, and override hooks such as getLoggerValues,
 * onSaveLogger, getSaveInterpret and requestCalcAlert. A save click runs requestCalcAlert, then
 * displayCalcLoggerAlert, then submitData, while doLoggerSave stamps logs and queues them on the
 * SyncLogService bound in onResume. The picker state (mDay, mHour, mMinute), or currentItemTime
 * and datatime for reminder data on index 3, supplies each log's created stamp.
 */
package com.rennotia.healthcenter.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.TBCommon;
import com.rennotia.healthcenter.db.dao.LogReminderDao;
import com.rennotia.healthcenter.db.dao.LoggerAlertDao;
import com.rennotia.healthcenter.db.entity.LogReminderEntity;
import com.rennotia.healthcenter.db.entity.LoggerAlertEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;
import com.rennotia.healthcenter.net.bean.health.req.CalcLoggerAlert;
import com.rennotia.healthcenter.net.bean.health.resp.CalcLoggerAlertResponse;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.ui.AlertLoggerDialog;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.AbstractWheelAdapter;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses must supply cancelAction; the activity also acts as the touch listener for the
 * picker's Cancel and Done labels.
 */
@SuppressLint({ "Registered", "HandlerLeak" })
public abstract class BaseLoggerActivity extends BaseActivity implements View.OnTouchListener {

	// One instance is shared by the title, container and picker-close animations, and it branches
	// on which view the finished animator targeted.
	public class AnimListenerAdapter extends AnimatorListenerAdapter {

		@Override
		public void onAnimationEnd(Animator animation) {
			// The cast holds because every animator given this listener is built with
			// ObjectAnimator.ofFloat.
			View v = (View) ((ObjectAnimator) animation).getTarget();
			if (v != null) {
				if (v.equals(mAnimTitleLayout)) {
					mTitlebarLayout.setVisibility(View.VISIBLE);
					mAnimTitleLayout.setVisibility(View.GONE);

					if (Build.VERSION.SDK_INT < 11)
						mAnimTitleLayout.clearAnimation();

					// The container animation starts only when the title slide ends, so the two
					// enter steps run one after the other and never overlap.
					runContainerAnimation();
				} else if (v.equals(mContainerLayout)) {
					// The tag is always set before a container animation starts: TagEnter in
					// runContainerAnimation and TagExit in exitAnimation.
					int tag = (Integer)v.getTag();
					switch (tag) {
					case TagEnter:
						if (Build.VERSION.SDK_INT < 11) {
							mContainerLayout.clearAnimation();

							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainerLayout.getLayoutParams();
							params.setMargins(0, 0, 0, 0);
							mContainerLayout.setLayoutParams(params);
						}
						break;

					case TagExit:
						// The exit slide has already played, so the activity finishes here with
						// result 1 and transitions that stay in place.
						finishedActivity(true);
						break;
					}
				} else if (v.equals(mDatePickerLayout)) {
					// Hiding the picker after it slides down stops it from covering the screen;
					// openCalendar makes it visible again.
					v.clearAnimation();
					v.setVisibility(View.GONE);
				}
			}
		}
	}

	// These tags are stored on the container so the listener can tell an enter animation from an
	// exit animation.
	private static final int TagEnter = 1;
	private static final int TagExit = 2;
	// Enter animations run for three times this length, while the exit and picker slides run for
	// it once.
	private static final int DURATION = Common.AnimDuration;
	// Rows from the tag-18 LoggerAlertDao query, read by getCriticalityValue and cleared in
	// onDestroy.
	private ArrayList<BaseEntityObject> alertList;
	// Matched against DataPacket.getTag in onResult.
	public final int MSG_NET_REQUEST_CALCLOGGERALERT = 1; 
	// Taken from the serializable "logdata" extra. When it is non-null on index 3, stamps come
	// from the reminder time, and submitData updates its status.
	protected LogReminderEntity data;
	// currentItemTime is set by the picker's Done; datatime is set in initDateControl only when
	// data is non-null and the index is 3.
	private Date currentItemTime, datatime;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_logger);
		// Defaults to row 0. The value indexes TBCommon.LoggerIcon for icons, colors and titles,
		// so it must be a valid row.
		mLoggerIndex = getIntent().getIntExtra("logger", 0);
		data = (LogReminderEntity)getIntent().getSerializableExtra("logdata");
		// init looks up views in the base layout, so it must follow the base setContentView, and
		// it must precede initAndRunAnimation, which uses the strip it creates.
		init();
		initDB();
		initAndRunAnimation();
	}

	// Only the base layout replaces the window. Any other layout is inflated into mContentLayout,
	// so a subclass must call it after this class's onCreate, once mContentLayout exists.
	public void setContentView(int layoutResID) {
		if (layoutResID == R.layout.activity_base_logger)
			super.setContentView(layoutResID);
		else {
			// Inflating with the parent but without attaching keeps the child's layout params, and
			// addView then places it in the content area.
			View child = LayoutInflater.from(this).inflate(layoutResID, mContentLayout, false);
			mContentLayout.addView(child);
			if (layoutResID == R.layout.activity_labtests)
				mContentLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Releases the binding made in onResume.
		if (mServiceConn != null)
			unbindService(mServiceConn);
		if(alertList!=null){
			alertList.clear();
			alertList=null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume both starts and binds the service. mService stays null until
		// onServiceConnected runs, so doLoggerSave and doLoggerUpdate need the connection to be
		// up.
		Intent it = new Intent(this, SyncLogService.class);
		startService(it);
		bindService(it, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	// Column 2 of the row is a color resource, used both as a background and through getColor for
	// text.
	protected final int getCurLoggerColor() {
		return TBCommon.LoggerIcon[mLoggerIndex][2];
	}

	// The save button and the bottom bar show or hide together, and bEnableSave also gates the
	// save click itself.
	protected final void enableSave(boolean enable) {
		bEnableSave = enable;
		if (enable) {
			mBtnSave.setVisibility(View.VISIBLE);
			mBottombarLayout.setVisibility(View.VISIBLE);
		} else {
			mBtnSave.setVisibility(View.GONE);
			mBottombarLayout.setVisibility(View.GONE);
		}
	}

	// Only read by the calendar button's click handler.
	protected final void enablePicker(boolean enable) {
		bEnablePicker = enable;
	}

	protected RelativeLayout mBottombarLayout = null;

	protected RelativeLayout mBtnSave = null;
	// When false, submitData neither finishes nor animates the screen on either branch.
	protected boolean saveLoggerSuccess=true;

	private int mLoggerIndex = 0;
	private boolean bEnableSave = true;
	private boolean bEnablePicker = true;

	private SyncLogService mService = null;
	protected ProgressDialog mProgressDialog;

	protected int CurrentViewIndex = 0;
	protected int LabTestsCancel = 0;

	public ServiceConnection mServiceConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Unwraps the service's own binder to reach the instance whose queue receives logs.
			mService = ((SyncLogService.AsyncServiceBinder) service).getServiceBinder();
			Log.d("onServiceConnected: mService = " + mService);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};
	// Turns the picker state into a Date, where the day is an offset from the wheel's middle
	// index. For example, mDay = MAX_VALUE/2 - 1, mHour 8 and mMinute 30 give yesterday at 08:30,
	// with seconds kept from now. If any of the three is still -1, the current time is returned.
	protected Date getCalendar() {
		int day = mDay - Integer.MAX_VALUE / 2;
		Calendar calendar = (Calendar) Calendar.getInstance().clone();

		if (mDay != -1 && mHour != -1 && mMinute != -1) {
			calendar.add(Calendar.DAY_OF_YEAR, day);
			calendar.set(Calendar.HOUR_OF_DAY, mHour);
			calendar.set(Calendar.MINUTE, mMinute);
		}

		return calendar.getTime();
	}

	private void initDB() {
		// Only indices 0, 1 and 5 load alert thresholds; tag 18 is what onDbResult looks for.
		switch (mLoggerIndex) {
		case 0:
		case 1:
		case 5:
			LoggerAlertDao dao = new LoggerAlertDao();
			dbRequest(18, dao.getClass(), DBOpType.QUERY, dao.query());
			break;
		default:
			break;
		}
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		// Null or failed results return early and are not passed on to super.
		if (null==sqlResult || !sqlResult.isResult()) {
			return;
		}
		// Tag-18 rows fill alertList and the threshold fields, and every successful result still
		// reaches super afterwards.
		if(sqlResult.getTag()==18){
			alertList = (ArrayList<BaseEntityObject>) sqlResult.getList();
			if(null!=alertList){
				getCriticalityValue();
			}
		}
		super.onDbResult(sqlResult);
	}

	// These thresholds start at 0 and stay 0 unless some row supplies a non-zero value, so 0 reads
	// as unset.
	private float BS_FBG_GreateEqual, BS_FBG_GreateThan, BS_FBG_LessEqual, BS_FBG_LessThan,BS_2hPG_GreateThan,BS_2hPG_LessThan;
	private float DBP_GreateThan, DBP_LessThan,SBP_GreateThan,SBP_LessThan;
	private float WGreateEqual, WLessThan;

	// Copies thresholds from each row by log type: 1 with items FBG and 2hPG, 2 with DBP and SBP,
	// and 6 with no item check. Zero values are skipped, so a later non-zero row overwrites an
	// earlier one, but a later zero does not. For example, FBG lessThan 7.0 followed by FBG
	// lessThan 0 leaves 7.0.
	private void getCriticalityValue() {
		for(BaseEntityObject baseEntity :alertList){
			// Assumes the tag-18 query returns LoggerAlertEntity rows; a null item on types 1 or 2
			// would throw at equals.
			LoggerAlertEntity alertEntity = (LoggerAlertEntity)baseEntity;
			int loggerType = alertEntity.getLogType();
			String loggerItem = alertEntity.getItem();
			float greatEqual = alertEntity.getGreatEqual();
			float greatThan = alertEntity.getGreatThan();
			float lessEqual = alertEntity.getLessEqual();
			float lessThan = alertEntity.getLessThan();
			if(loggerType==1){
				if(loggerItem.equals("FBG")){
					if(greatEqual!=0.0f){
						BS_FBG_GreateEqual = greatEqual;
					}
					if(greatThan!=0.0f){
						BS_FBG_GreateThan = greatThan;
					}
					if(lessEqual!=0.0f){
						BS_FBG_LessEqual = lessEqual;
					}
					if(lessThan!=0.0f){
						BS_FBG_LessThan = lessThan;
					}
				}else if(loggerItem.equals("2hPG")){
					if(greatThan!=0.0f){
						BS_2hPG_GreateThan = greatThan;
					}
					if(lessThan!=0.0f){
						BS_2hPG_LessThan = lessThan;
					}
				}
			}else if(loggerType==2){
				if(loggerItem.equals("DBP")){
					if(greatThan!=0.0f){
						DBP_GreateThan = greatThan;
					}
					if(lessThan!=0.0f){
						DBP_LessThan = lessThan;
					}
				}else if(loggerItem.equals("SBP")){
					if(greatThan!=0.0f){
						SBP_GreateThan = greatThan;
					}
					if(lessThan!=0.0f){
						SBP_LessThan = lessThan;
					}
				}
			}else if(loggerType==6){
				if(greatEqual!=0.0f){
					WGreateEqual = greatEqual;
				}
				if(lessThan!=0.0f){
					WLessThan = lessThan;
				}
			}
		}
	}

	// A null list submits at once. Otherwise the dialog lists every warning and only its right
	// button submits, so leaving the dialog any other way saves nothing. An empty list still shows
	// an empty dialog.
	protected void showAlertDialog(ArrayList<CalcLoggerAlert> datas) {

		if( datas==null ){
			submitData();
		} else {

			final AlertLoggerDialog dialog = new AlertLoggerDialog(this);
			dialog.setBackgroundColor(getCurLoggerColor());
			for(CalcLoggerAlert calcLoggerAlert : datas ){
				dialog.addWarningMessage(calcLoggerAlert.getItem(),calcLoggerAlert.getContent());
			}
			dialog.setButtonClick(new AlertLoggerDialog.onButtonClick() {

				@Override
				public void right() {
					submitData();
				}

			});

			dialog.show();
		}
	}
	protected void onPostResume(){
		super.onPostResume();

	}
	// Returns null by default. The save click reads values[1] and values[2] on index 0, so that
	// subclass must return at least three entries.
	protected int[] getLoggerValues() {
		return null;
	}
	
	// Returns true by default, and submitData treats that as a successful save.
	protected boolean onSaveLogger(){
		return true; 
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		// super runs first; result is assumed to be a DataPacket.
		super.onResult(result);
		DataPacket<?> dataPacket = (DataPacket<Object>) result;

		switch(dataPacket.getTag()){
		case MSG_NET_REQUEST_CALCLOGGERALERT:
			Object obj = dataPacket.getResponse();
			if(obj instanceof CalcLoggerAlertResponse){
				// 显示警告框
				CalcLoggerAlertResponse resp = (CalcLoggerAlertResponse) obj;
				// Failed responses do nothing, so in that case the save does not go on to
				// submitData.
				if( resp!=null && resp.isIsSuccess() ){
					displayCalcLoggerAlert(resp);
				}
			}
			break;
		}
	}

	/**
	 * 外部调用，子类调用
	 */
	protected final void doLoggerSave(Object bean) {
		Log.d("doLoggerSave");

		// One GUID is generated per call for a single log; each keyless log in a list gets its own.
		// Keys are set only for logs that have no key yet.
		String uniqueKey = Utils.getGUID();
		String userKey = HCApplication.getInstance().getUserKey();
		String cal;
		String date;
		// Index 3 with reminder data uses the picked time, or else datatime, for both stamps.
		// Otherwise the created stamp comes from getCalendar and the updated stamp is now. For
		// example, picking yesterday at 08:30 gives a created stamp of yesterday 08:30 and an
		// updated stamp of the current time.
		if(data!=null&&mLoggerIndex==3){
			if(currentItemTime!=null){
				cal = DateTime.toUniversalString(currentItemTime);
				date = DateTime.toUniversalString(currentItemTime);
			}else{
				cal = DateTime.toUniversalString(datatime);
				date = DateTime.toUniversalString(datatime);
			}

		}else{
			cal = DateTime.toUniversalString(getCalendar());
			date = DateTime.toUniversalString(new Date());
		}

		// A BaseBean is cast to BaseLogObject and queued alone; anything else is taken as an
		// ArrayList and queued as one task.
		if (bean instanceof BaseBean) {
			BaseLogObject log = (BaseLogObject) bean;
			if( TextUtils.isEmpty(log.getKey())){
				log.setKey(uniqueKey);
			}
			log.setTargetUserKey(userKey);
			log.setEndpointLocalCreatedStamp(cal);
			log.setEndpointLocalLastUpdatedStamp(date);
			mService.addTaskInQueue(log);
		} else {
			ArrayList<BaseBean> list = (ArrayList<BaseBean>) bean;
			for(int i =0;i<list.size();i++){
				BaseLogObject log = (BaseLogObject)list.get(i);
				// The null-or-empty test matches the single-log branch, so existing keys are kept
				// there too.
				if(null==log.getKey() || log.getKey().equals("")){
					log.setKey(Utils.getGUID());
				}
				log.setTargetUserKey(userKey);
				log.setEndpointLocalCreatedStamp(cal);
				log.setEndpointLocalLastUpdatedStamp(date);
			}
			mService.addTaskInQueue(list);  
		}
	}

	// Queues the bean as it is, without setting any key, user key or stamp.
	protected final void doLoggerUpdate (Object bean){
		mService.addTaskInQueue(bean);
	}

	// 子类去定义这个方法
	protected void logTimeNotification() {
		// The base version only logs; it runs on each minute tick, and only index 2 starts that
		// timer.
		Log.d("timeInterval");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never animates: it always finishes with result 0.
		boolean isConsumed = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			goBackActivity(false);
			isConsumed = true;
		} else {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	// The timer is cancelled first so no tick touches views after leaving. Without animation the
	// activity finishes at once with result 0 and a slide-out; with animation it sets result 1,
	// and finish waits for the exit container animation to end.
	protected void goBackActivity(boolean shouldAnimation) {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (!shouldAnimation) {
			setResult(0);
			finish();
			overridePendingTransition(R.anim.base_stay_orig, R.anim.base_slide_bottom_out);
		} else {
			setResult(1);
			exitAnimation();
		}
	}

	// Called by the title cancel icon just before it leaves without animation.
	protected abstract void cancelAction();

	private void finishedActivity(boolean flag) {
		setResult(1);
		finish();
		overridePendingTransition(R.anim.base_stay_orig, R.anim.base_stay_orig);
	}

	// Scales the top margin from an 800-pixel height and density 1.5, then halves it at density
	// 3.0. For example, margin 40 at height 1280 and density 2.0 gives 64, then 85. Margin 40 at
	// height 1920 and density 3.0 gives 96, then 192, then 96.
	protected void measureLayoutMarginTop(View v) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		if (Common.height != 800)
			params.topMargin = (int) (params.topMargin * Common.height / 800.0f);
		if (Common.density != 1.5f)
			params.topMargin = (int) (params.topMargin * (Common.density / 1.5f));
		if (Common.density == 3.0f)
			params.topMargin /= 2;
		v.setLayoutParams(params);
	}

	private void init() {
		// The icon is decoded only for its size; initAnimLayout offsets the animated icon by a
		// sixth of it.
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), TBCommon.LoggerIcon[mLoggerIndex][0]);
		mBmWidth = bitmap.getWidth();
		mBmHeight = bitmap.getHeight();
		initLayout();
	}

	private void initLayout() {
		initXMLLayout();
		initAnimLayout();
	}

	private ViewGroup mMainLayout = null;
	private ViewGroup mTitlebarLayout = null;
	private ViewGroup mContainerLayout = null;
	private ViewGroup mContentLayout = null;
	private ImageView mBtnCancel = null;

	private void initXMLLayout() {
		mMainLayout = (ViewGroup) findViewById(R.id.main);
		// Index 2 alone gets a white main background.
		if(mLoggerIndex == 2){
			mMainLayout.setBackgroundColor(Color.WHITE);
		}
		mContainerLayout = (ViewGroup) findViewById(R.id.container);
		// Hidden until runContainerAnimation shows it after the title slide.
		mContainerLayout.setVisibility(View.GONE);
		mContentLayout = (ViewGroup) findViewById(R.id.content);

		initTitlebar();
		initBottombar();
		initPicker();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initTitlebar() {
		mTitlebarLayout = (ViewGroup) findViewById(R.id.titlebar);
		mTitlebarLayout.setBackgroundResource(TBCommon.LoggerIcon[mLoggerIndex][2]);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(TBCommon.LoggerIcon[mLoggerIndex][1]);

		mBtnCancel = (ImageView) findViewById(R.id.ivCancel);
		// Runs the subclass's cancelAction, then leaves with result 0 and no exit animation.
		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				cancelAction();
				goBackActivity(false);
			}
		});
	}

	private void initBottombar() {
		mBottombarLayout = (RelativeLayout)findViewById(R.id.bottom_bar);
		mBottombarLayout.setBackgroundResource(TBCommon.LoggerIcon[mLoggerIndex][2]);

		initDateControl();
		initSaveBtn();
	}

	private void initPicker() {
		initPickerLayout();
		initWheel();
	}

	private View mBtnCalendar = null;

	// Scales the left margin by width/480 and leaves other margins as they are. For example, a
	// 20-pixel margin at width 720 becomes 30.
	private void resizeLayoutLeftMargin(View v) {
		if (Common.width != 480) {
			RelativeLayout.LayoutParams lp;
			int lm;
			lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
			lm = (int) (lp.leftMargin * (Common.width / 480.0f));
			lp.setMargins(lm, lp.topMargin, lp.rightMargin, lp.bottomMargin);
			v.setLayoutParams(lp);
		}
	}



	// The Handler is created on the UI thread, so the Timer thread only posts a message and the
	// label and sun icon are updated on the main thread.
	private void openTimerTask() {

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				logTimeNotification();
				tvCalendar.setText(DateTime.getCurCalendarDateFormat());
				ivTime.setImageResource(TBCommon.TimeIcon[Utils.getSunIconIndex(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))]);
			}
		};
		mTimerTask = new TimerTask() {
			@Override
			public void run() {

				handler.sendEmptyMessage(0);
			}
		};
		// first tick at the start of the next minute, then once a minute
		int sec = 60 - Calendar.getInstance().get(Calendar.SECOND);
		mTimer = new Timer();
		mTimer.schedule(mTimerTask, sec * 1000, 60000);

	}

	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private TextView tvCalendar = null;
	private ImageView ivTime = null;

	private void initDateControl() {
		tvCalendar = (TextView) findViewById(R.id.calendar);
		tvCalendar.setTextColor(getResources().getColor(TBCommon.LoggerIcon[mLoggerIndex][2]));
		// datatime ends up as today at the current hour and minute with seconds 0, because the set
		// call replaces every field taken from the reminder stamp except its milliseconds.
		if( data !=null && mLoggerIndex==3){
			Calendar cal=Calendar.getInstance(Locale.getDefault());
			int defyear=cal.get(Calendar.YEAR);
			int defmonth=cal.get(Calendar.MONTH);
			int defday=cal.get(Calendar.DAY_OF_MONTH);
			int nowhour=cal.get(Calendar.HOUR_OF_DAY);
			int nowminute=cal.get(Calendar.MINUTE);
			Calendar calnow=Calendar.getInstance();  
			calnow.setTime(DateTime.fromUniversalString(DateTime.getTimeFormat(data.getReminderStamp())));
			calnow.set(defyear, defmonth, defday, nowhour, nowminute,0);
			datatime=calnow.getTime();
			tvCalendar.setText(DateTime.getCurCalendarDateFormat(calnow.getTime()));
		}else{
			tvCalendar.setText(DateTime.getCurCalendarDateFormat());
		}

		ivTime = (ImageView) findViewById(R.id.ivTime);
		ivTime.setBackgroundResource(TBCommon.LoggerIcon[mLoggerIndex][2]);
		ivTime.setImageResource(TBCommon.TimeIcon[Utils.getSunIconIndex(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))]);

		mBtnCalendar = findViewById(R.id.btnCalendar);
		resizeLayoutLeftMargin(mBtnCalendar);
		// The button stays unclickable while the picker is open, and cancelOrDone turns it back
		// on. With bEnablePicker false the click does nothing.
		mBtnCalendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				if (bEnablePicker) {
					openPicker();
					mBtnCalendar.setClickable(false);
				}
			}
		});

		// Only index 2 gets the per-minute refresh of the date label and sun icon.
		if (mLoggerIndex == 2)
			openTimerTask();
	}

	private ImageView ivBtnSave;
	private ImageView ivBtnIndex;
	private TextView tvBtnSave;

	@SuppressLint("ClickableViewAccessibility")
	private void initSaveBtn() {
		ivBtnSave = (ImageView) findViewById(R.id.ivBtnSave);
		tvBtnSave = (TextView) findViewById(R.id.tvBtnSave);
		tvBtnSave.setTextColor(getResources().getColor(TBCommon.LoggerIcon[mLoggerIndex][2]));
		mBtnSave = (RelativeLayout) findViewById(R.id.btnSave);
		mBtnSave.setBackgroundResource(TBCommon.LoggerIcon[mLoggerIndex][3]);

		// Gives only pressed-state feedback; it returns false so the click listener below still
		// fires.
		mBtnSave.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ivBtnSave.setBackgroundResource(R.drawable.btn_save_hilite);
					tvBtnSave.setTextColor(Color.WHITE);
					break;
				case MotionEvent.ACTION_UP:
					ivBtnSave.setBackgroundResource(R.drawable.btn_save_normal);
					tvBtnSave.setTextColor(getResources().getColor(TBCommon.LoggerIcon[mLoggerIndex][2]));
					break;
				default:
					break;
				}
				return false;
			}
		});

		mBtnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				MobclickAgent.onEvent(BaseLoggerActivity.this, "logger_save");
				
				if( bEnableSave ){ 
					// Indices 13 and 14 call onSaveLogger straight away; its result is ignored and
					// submitData is not reached here.
					if(mLoggerIndex == 13 || mLoggerIndex == 14){
						onSaveLogger();
					}else{

						// A true result makes a multi-step subclass move to its next step rather
						// than save.
						boolean bContinue = getSaveInterpret();
						if( bContinue ){
							setIndexPreOrPost(false);
						}else{
							int[] values = getLoggerValues();
							// On index 0, values[1] and values[2] both being 0 blocks the save
							// with a toast.
							if((mLoggerIndex==0) && values[1] == 0 && values[2] == 0  ){ 
								showToast(R.string.toast_bg);
							} else {


								if(data!=null&&mLoggerIndex==3){
									Calendar cal  = Calendar.getInstance(Locale.getDefault());
									Calendar calnow = Calendar.getInstance();
									if(currentItemTime!=null){
										calnow.setTime(currentItemTime);
									}else{
										calnow.setTime(datatime);
									}
									// A reminder whose chosen time is later than now is rejected
									// with the reminder toast.
									if(calnow.getTimeInMillis() > cal.getTimeInMillis()){
										showToast(R.string.reminder);
										return;
									}
								}

								// Index 7 goes to onSaveLabTestLogger; every other index goes
								// through the alert check.
								if (mLoggerIndex != 7)
									requestCalcAlert();
								else{
									onSaveLabTestLogger();
								}
							}
						}
					}
				}
			}
		});

		ivBtnIndex = (ImageView) findViewById(R.id.ivBtnIndex);
		// Stays hidden until setVisibleCalendar(false) swaps it in place of the calendar button.
		ivBtnIndex.setVisibility(View.GONE);
		ivBtnIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				setIndexPreOrPost(true);
			}
		});
	}

	public void onSaveLabTestLogger(){

	}
	protected void requestCalcAlert(){
		// By default no alert check runs, and the null response leads straight to submitData.
		displayCalcLoggerAlert(null);
	}
	// The base version acts only on null. A non-null response does nothing here, so saving with a
	// real response needs an override that ends in submitData, for instance through
	// showAlertDialog.
	protected void displayCalcLoggerAlert(CalcLoggerAlertResponse calcLoggerAlertResponse) {
			if( calcLoggerAlertResponse==null){
				submitData();
			}
	}

	// On success it bumps the stored save counter, updates the reminder row with tag 4096 when
	// data is set, and leaves with the exit animation. On failure it leaves without animation.
	// Both exits require saveLoggerSuccess.
	protected void submitData(){
		if(onSaveLogger()){
			//保存记录次数
			Context ctx = getApplicationContext();
			int counter = SharedPreferencesUtil.getLoggerRecordTimes(ctx);
			// A negative stored count restarts at 1; otherwise it is incremented, so 0 becomes 1
			// and 4 becomes 5.
			if( counter < 0 ){
				counter = 1;
			} else {
				counter++;
			}
			SharedPreferencesUtil.setLoggerRecordTimes(ctx, counter);
			//数据  保存时间到data表中
			if(data!=null){
				LogReminderDao dao = new LogReminderDao();
				dbRequest(4096, LogReminderDao.class, DBOpType.NONQUERY, dao.updateNewLogReminderStatus(data,ctx));
			}
			if(saveLoggerSuccess){
				goBackActivity(true);
			}
		}else{
			if(saveLoggerSuccess){
				goBackActivity(false);
			}
		}
	}
	protected void setIndexPreOrPost(boolean isPrevious) {
		
	}

	protected boolean getSaveInterpret() {
		return false;
	}
	protected void setSaveBtnText(int resId) { 
		// Valid only after initSaveBtn has set tvBtnSave.
		tvBtnSave.setText(resId);
	}

	protected void setVisibleCalendar(boolean bVisible) {
		// The calendar button and the index button are never shown together.
		if (bVisible) {
			mBtnCalendar.setVisibility(View.VISIBLE);
			ivBtnIndex.setVisibility(View.GONE);
		} else {
			mBtnCalendar.setVisibility(View.GONE);
			ivBtnIndex.setVisibility(View.VISIBLE);
		}
	}

	// Turns the Cancel and Done labels blue while pressed and white on release; returning false
	// lets their click listeners run.
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		switch (v.getId()) {
		case R.id.calCancel:
		case R.id.calDone:
			TextView tv = (TextView) v;
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				tv.setTextColor(Color.BLUE);
			else if (event.getAction() == MotionEvent.ACTION_UP)
				tv.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}

		return false;
	}

	private ViewGroup mDatePickerLayout = null;
	private TextView calCancel;
	private TextView calDone;

	private void initPickerLayout() {
		// Starts hidden; openCalendar shows it and slides it up.
		mDatePickerLayout = (RelativeLayout) findViewById(R.id.datePickerLayout);
		mDatePickerLayout.setVisibility(View.GONE);
		mDatePickerLayout.setOnTouchListener(new View.OnTouchListener() {
			// 只是为了消耗掉触摸事件
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				return true;
			}
		});
		calCancel = (TextView) findViewById(R.id.calCancel);
		calCancel.setOnTouchListener(this);
		calCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				cancelOrDone(false);
			}
		});

		calDone = (TextView) findViewById(R.id.calDone);
		calDone.setOnTouchListener(this);
		calDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				Calendar calendar = Calendar.getInstance();
				// Rejects any time after now: a day past the middle index, today with a later
				// hour, or today at the same hour with a later minute. For example, at 14:20,
				// today at 14:25 is rejected, while today at 14:20 and yesterday at 23:59 are
				// accepted.
				if (!(
						(dayWheel.getCurrentItem() > Integer.MAX_VALUE / 2)
						|| (dayWheel.getCurrentItem() == Integer.MAX_VALUE / 2 && hourWheel.getCurrentItem() > calendar.get(Calendar.HOUR_OF_DAY))
						|| (dayWheel.getCurrentItem() == Integer.MAX_VALUE / 2 && hourWheel.getCurrentItem() == calendar.get(Calendar.HOUR_OF_DAY) && minWheel.getCurrentItem() > calendar.get(Calendar.MINUTE))
						)
						) {
					cancelOrDone(true);
				} else {
					showToast(R.string.reminder);
				}
			}
		});
	}

	// Always closes the picker and re-enables the calendar button. Only Done stores the wheel
	// indices, which openPicker later restores and getCalendar reads; Cancel keeps the previous
	// pick.
	private void cancelOrDone(boolean isDone) {
		closeCalendar();
		mBtnCalendar.setClickable(true);
		if (isDone) {
			mDay = dayWheel.getCurrentItem();
			mHour = hourWheel.getCurrentItem();
			mMinute = minWheel.getCurrentItem();

			Calendar c = (Calendar) Calendar.getInstance().clone();
			// Same offset arithmetic as getCalendar, so currentItemTime and the label agree with
			// the stamp doLoggerSave will use.
			c.add(Calendar.DAY_OF_YEAR, mDay - Integer.MAX_VALUE / 2);
			c.set(Calendar.HOUR_OF_DAY, mHour);
			c.set(Calendar.MINUTE, mMinute);
			currentItemTime=c.getTime();
			tvCalendar.setText(DateTime.getCurCalendarDateFormat(c.getTime()));
		}
	}

	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minWheel;
	// Integer.MAX_VALUE day items with today at the middle index let the wheel scroll far into the
	// past or the future.
	private final int mDayCount = Integer.MAX_VALUE;
	private final int HOUR = 24;
	private final int MINUTE = 60;

	private void initWheel() {
		mDayAdapter = new DayAdapter(Calendar.getInstance());
		dayWheel = (WheelView) findViewById(R.id.dayWheel);
		dayWheel.setViewAdapter(mDayAdapter);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

		mHourAdapter = new TextAdapter(HOUR);
		hourWheel = (WheelView) findViewById(R.id.hourWheel);
		hourWheel.setViewAdapter(mHourAdapter);
		hourWheel.setInterpolator(new AnticipateOvershootInterpolator());

		mMinAdapter = new TextAdapter(MINUTE);
		minWheel = (WheelView) findViewById(R.id.minWheel);
		minWheel.setViewAdapter(mMinAdapter);
		minWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	private DayAdapter mDayAdapter;
	private TextAdapter mHourAdapter;
	private TextAdapter mMinAdapter;

	// -1 means nothing has been picked yet, and cancelOrDone sets all three together.
	private int mDay = -1;
	private int mHour = -1;
	private int mMinute = -1;

	private void openPicker() {

		// Reopening shows the last confirmed pick; otherwise the wheels start at today and the
		// current hour and minute.
		if (mDay != -1 && mHour != -1 && mMinute != -1) {
			dayWheel.setCurrentItem(mDay);
			hourWheel.setCurrentItem(mHour);
			minWheel.setCurrentItem(mMinute);
		} else {
			Calendar calendar = Calendar.getInstance();
			// the middle item of the day wheel is today
			dayWheel.setCurrentItem(Integer.MAX_VALUE / 2);
			hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
			minWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
		}

		openCalendar();
	}

	private ImageView mAnimIconView = null;
	private RelativeLayout mAnimTitleLayout = null;
	private AnimListenerAdapter mAnimAdapter = null;
	private int mBmWidth = 0;
	private int mBmHeight = 0;

	// Builds a full-width strip, 54*density high, parked one screen width to the left, and the
	// logger icon shifted up and left by a sixth of its size. For example, a 120x120 bitmap gives
	// margins of -20 and -20.
	private void initAnimLayout() {
		mAnimTitleLayout = new RelativeLayout(this);
		mAnimTitleLayout.setBackgroundResource(TBCommon.LoggerIcon[mLoggerIndex][2]);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Common.width, (int) (54 * Common.density));
		params.setMargins(-Common.width, 0, 0, 0);
		mAnimTitleLayout.setLayoutParams(params);
		mMainLayout.addView(mAnimTitleLayout);

		int dx = -mBmWidth / 6;
		int dy = -mBmHeight / 6;
		mAnimIconView = new ImageView(this);
		mAnimIconView.setImageResource(TBCommon.LoggerIcon[mLoggerIndex][0]);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams.setMargins(dx, dy, 0, 0);
		mAnimIconView.setLayoutParams(iconParams);
		mMainLayout.addView(mAnimIconView);
	}

	/**
	 * 动画模块开始
	 */
	private void initAndRunAnimation() {
		// Created before any animation starts because every listener-bearing animator uses this
		// one instance.
		mAnimAdapter = new AnimListenerAdapter();
		runTitleAnimation();
	}

	private void runTitleAnimation() {
		mAnimTitleLayout.setTag(TagEnter);

		// Translating by the full width moves the strip from its off-screen left margin into place
		// over the title bar; the listener then swaps in the real title bar.
		ValueAnimator animator = ObjectAnimator.ofFloat(mAnimTitleLayout, "translationX", new float[] { 0f, Common.width });
		animator.setDuration(DURATION * 3);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addListener(mAnimAdapter);
		AnimatorSet aset = new AnimatorSet();
		aset.play(animator);
		aset.start();
	}

	private void runContainerAnimation() {
		mContainerLayout.setTag(TagEnter);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainerLayout.getLayoutParams();
		// The height leaves room for the 54*density title. The main layout's height is known by
		// now because this runs after the title animation ends.
		params.height = (int) (mMainLayout.getHeight() - 54 * Common.density);
		// The margin puts the container one screen height down, and the -height translation brings
		// it back to the top.
		params.setMargins(0, Common.height, 0, 0);
		mContainerLayout.setLayoutParams(params);
		mContainerLayout.setVisibility(View.VISIBLE);

		ValueAnimator animator = ObjectAnimator.ofFloat(mContainerLayout, "translationY", new float[] { 0f, -Common.height });
		animator.setDuration(DURATION * 3);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addListener(mAnimAdapter);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animator);
		animatorSet.start();
	}

	// Reverses the enter sequence: the strip covers the title while the container slides down.
	// Only the container animator has the listener, so its TagExit end alone finishes the
	// activity.
	private void exitAnimation() {
		mAnimTitleLayout.setVisibility(View.VISIBLE);
		mTitlebarLayout.setVisibility(View.INVISIBLE);

		mContainerLayout.setTag(TagExit);
		// Below platform level 11, the margin is set back to one screen height before the slide.
		if (Build.VERSION.SDK_INT < 11) {
			mContainerLayout.clearAnimation();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainerLayout.getLayoutParams();
			params.setMargins(0, Common.height, 0, 0);
			mContainerLayout.setLayoutParams(params);
		}

		ValueAnimator animator = ObjectAnimator.ofFloat(mContainerLayout, "translationY", new float[] { -Common.height, 0f });
		animator.setDuration(DURATION);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addListener(mAnimAdapter);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animator);
		animatorSet.start();

		// The strip slides back to the left with no listener, so its end triggers nothing.
		animator = ObjectAnimator.ofFloat(mAnimTitleLayout, "translationX", new float[] { Common.width, 0f });
		animator.setDuration(DURATION);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimatorSet playSet = new AnimatorSet();
		playSet.play(animator);
		playSet.start();
	}

	private void openCalendar() {
		mDatePickerLayout.setVisibility(View.VISIBLE);

		// No listener is attached, so nothing changes when the slide-up ends.
		ValueAnimator animator = ObjectAnimator.ofFloat(mDatePickerLayout, "translationY", new float[] { Common.height, 0f });
		animator.setDuration(DURATION);
		animator.setInterpolator(new DecelerateInterpolator());
		AnimatorSet aset = new AnimatorSet();
		aset.play(animator);
		aset.start();
	}

	private void closeCalendar() {
		ValueAnimator animator = ObjectAnimator.ofFloat(mDatePickerLayout, "translationY", new float[] { 0f, Common.height });
		animator.setDuration(DURATION);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		// The listener hides the picker once it is off screen.
		animator.addListener(mAnimAdapter);
		AnimatorSet aset = new AnimatorSet();
		aset.play(animator);
		aset.start();
	}

	protected void showProgressDialog(String message,boolean canCancle) {
		// Skipped while finishing. An empty message falls back to the default loading text.
		if (!isFinishing()) {
			mProgressDialog = ProgressDialog.show(this, null,TextUtils.isEmpty(message) ? getString(R.string.toastDataLoading) : message);
			mProgressDialog.setCancelable(canCancle);  
			mProgressDialog.show();
		}
	}

	protected void dismissProgressDialog() {
		// Cancels only a dialog that is currently showing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
	}
	/**
	 * 动画模块结束
	 */

	public class DayViewHolder {
		public LinearLayout dayLayout;
		public TextView tvMonth;
		public TextView tvDay;
		public TextView tvWeek;
		public TextView tvToday;
	}

	// Item index i shows the base calendar plus (i - MAX_VALUE/2) days, and the middle item shows
	// the Today view instead. For example, MAX_VALUE/2 + 1 shows tomorrow. The base date is fixed
	// when initWheel runs.
	public class DayAdapter extends AbstractWheelAdapter {

		private Calendar mCalendar = null;

		public DayAdapter(Calendar calendar) {

			mCalendar = calendar;
		}

		public int getItemsCount() {
			return mDayCount;
		}

		public View getItem(int index, View convertView, ViewGroup parent) {
			DayViewHolder holder = null;
			// Recycled views reuse the holder stored in their tag, so each layout is looked up
			// only once.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.base_logger_calendar_item, parent, false);
				holder = new DayViewHolder();
				holder.dayLayout = (LinearLayout) convertView.findViewById(R.id.dayLayout);
				holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
				holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
				holder.tvWeek = (TextView) convertView.findViewById(R.id.tvWeek);
				holder.tvToday = (TextView) convertView.findViewById(R.id.tvToday);
				convertView.setTag(holder);
			} else {
				holder = (DayViewHolder) convertView.getTag();
			}

			int day = index - Integer.MAX_VALUE / 2;
			Calendar calendar = (Calendar) mCalendar.clone();
			calendar.add(Calendar.DAY_OF_YEAR, day);

			if (day == 0) {
				holder.dayLayout.setVisibility(View.GONE);
				holder.tvToday.setVisibility(View.VISIBLE);
			} else {
				holder.dayLayout.setVisibility(View.VISIBLE);
				holder.tvToday.setVisibility(View.GONE);
				holder.tvMonth.setText(DateTime.getMonthFormat(calendar));
				holder.tvDay.setText(DateTime.getDayFormat(calendar));
				// Language index 1 selects one week format; any other value uses the US format.
				if (Utils.getLocalLanguageIndex() == 1)
					holder.tvWeek.setText(DateTime.getWeekFormat(calendar));
				else
					holder.tvWeek.setText(DateTime.getWeekFormatUS(calendar));
			}

			return convertView;
		}
	}

	public class TextViewHolder {
		public TextView tvItem;
	}

	// Labels items 0 to n-1 with no zero padding, so hour 7 shows as "7". The index % n keeps
	// labels in range if an index reaches n or beyond.
	public class TextAdapter extends AbstractWheelAdapter {
		private int mTimeNumber = 0;

		public TextAdapter(int number) {
			mTimeNumber = number;
		}

		@Override
		public int getItemsCount() {
			return mTimeNumber;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TextViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.base_logger_text_item, parent, false);
				holder = new TextViewHolder();
				holder.tvItem = (TextView) convertView.findViewById(R.id.tvItem);
				convertView.setTag(holder);
			} else {
				holder = (TextViewHolder) convertView.getTag();
			}

			holder.tvItem.setText(String.format(Locale.getDefault(), "%d", index % mTimeNumber));
			return convertView;
		}
	}

}
