/*
 * Runs a two-page registration screen: the first page collects a country, phone number, SMS pin
 * code and password, and the second shows the terms in a WebView. onCreate queries the country
 * list from the local database, and onDbResult builds the area picker from the rows. The picked
 * country is kept as the tag of mAreaItem1, and getCellphoneNumber reads it back for both the
 * pin-code request and the register request. Requests go out through postRequestWithTag with a tag
 * constant, and onResult dispatches on that tag to reveal the pin fields and start the 60-second
 * countdown, complete a phone registration, or complete a WeChat sign-in obtained through
 * UMShareAPI OAuth. Successful results hand the login info to the inherited version check, and the
 * update hooks overridden here either finish registration or show an update dialog.
 */
package com.rennotia.healthcenter.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.DownloadApp;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.TBUtils;
import com.rennotia.healthcenter.activity.RecommendedUpdateDialog;
import com.rennotia.healthcenter.activity.WeChatLoginDialog;
import com.rennotia.healthcenter.activity.factory.ForcedUpdateDialog;
import com.rennotia.healthcenter.adapter.ViewPagerAdapter;
import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.db.dao.CountryListDao;
import com.rennotia.healthcenter.db.entity.CountryListEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.ExceptionInfo;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.WeChatAuthInfo;
import com.rennotia.healthcenter.net.bean.health.req.LoginByWechat;
import com.rennotia.healthcenter.net.bean.health.req.RegisterByCellphoneEx;
import com.rennotia.healthcenter.net.bean.health.req.VerifyCellphone;
import com.rennotia.healthcenter.net.bean.health.resp.CommonResponse;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByWechatResponse;
import com.rennotia.healthcenter.net.bean.health.resp.RegisterByCellphoneExResponse;
import com.rennotia.healthcenter.network.parsers.WeChatAuthInfoParser;
import com.rennotia.healthcenter.ui.AreaPopWindow;
import com.rennotia.healthcenter.ui.CustomViewPager;
import com.rennotia.healthcenter.util.Md5Util;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Serves as the click listener for every view wired in setListeners; the focus listener registered
 * on the country row has an empty body.
 */
public class FragmentRegister extends OnBoardingFragment implements
		View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * common button click request
	 */
	public final static int COMMON_REQUEST = 1;

	/**
	 * register button click request
	 */
	public final static int REGISTER_REQUEST = 2;

	/**
	 * Tag for the WeChat login request; onResult switches on it alongside COMMON_REQUEST and
	 * REGISTER_REQUEST, so the three values must stay distinct.
	 */
	public final static int REGISTER_WECHAT = 3;

	/**
	 * Argument key read into notShowThirdPart in onCreate; when true, the third-party label and
	 * WeChat button are hidden and registerPath starts at 3.
	 */
	public final static String SHOW_THIRD_PART = "show_third_part";

	/**
	 * The pin-code handler compares this case-insensitively with the selected country's key to
	 * require an 11-character number, and loginByWechat sends it as the country of every WeChat
	 * login.
	 */
	public static final String CHINA_COUNTRY_KEY = "754350A3-228E-4981-A430-A5F62AF9B936";

	private LinearLayout mLayoutItem1;

	private LinearLayout mNextLayoutItem1;

	private CustomViewPager mViewPager;

	private WebView mTermView;

	private ImageView mIvCancel;

	private TextView termItem1;

	private TextView mTvThirdPart;

	/**
	 * item1 is the form and item2 the terms page; they are added to the pager in that order, so
	 * they sit at pages 0 and 1, matching the values of current.
	 */
	private View item1, item2;

	private EditText mEditTextItem1;

	private EditText pinCodeEditTextItem1;

	private EditText passwrodEditTextItem1;

	private Button pinCodeBtnItem1;

	private Button signBtnItem1;

	private AreaPopWindow mPopupWindow;

	private TextView mAreaItem1;

	/**
	 * Page shown in the pager, 0 for the form and 1 for the terms; onBackPressed uses it to return
	 * from the terms page before leaving the screen.
	 */
	private int current = 0;

	/**
	 * When true, registration is sent as a trial carrying the stored device key, and back press
	 * goes to the base handler instead of finishing the activity.
	 */
	private boolean isfromloginPopup = false;

	/**
	 * Set by the countdown thread while the timer runs and cleared when it reaches zero or the
	 * view is destroyed; while it is true, tapping send saves the number but sends no new pin
	 * code.
	 */
	private boolean sendPinCodeSuccess;

	/**
	 * The parser receives this same instance with the OAuth result map, and its return value
	 * replaces it.
	 */
	private WeChatAuthInfo weChatAuthInfo = new WeChatAuthInfo();

	private CheckBox mAgree;

	private TextView mTvWechat;

	private UMShareAPI mShareAPI;

	/**
	 * Only the latest countdown thread is kept, so onDestroyView can interrupt it.
	 */
	private Thread mCountDownThread;

	
	/**
	 * Compared with LoginInfoEx.getIsFirstLogin in the WeChat branch of onResult; isNotFirstLogin
	 * below is the other value.
	 */
	public static final int isFirstLogin = 1;
	
	
	public static final int isNotFirstLogin = 0;

	/**
	 * The popup flag uses a literal key, which onCreate must match exactly; for example,
	 * makeArguments(true, false) yields popup mode with WeChat offered.
	 */
	public static Bundle makeArguments(boolean isLoginPop, boolean showThirdPart) {
		Bundle arguments = new Bundle();
		arguments.putBoolean("isfromloginPopup", isLoginPop);
		arguments.putBoolean(SHOW_THIRD_PART, showThirdPart);
		return arguments;
	}

	public static FragmentRegister makeFragment(boolean isLoginPop,
			boolean showThirdPart) {
		FragmentRegister fragment = new FragmentRegister();
		fragment.setArguments(makeArguments(isLoginPop, showThirdPart));
		return fragment;
	}

	/**
	 * Set from the arguments in onCreate; onResume passes this field to the private method of the
	 * same name.
	 */
	public boolean notShowThirdPart;

	/**
	 * Acts only on true and never makes the views visible again, so once hidden they stay hidden
	 * for this view.
	 */
	private void notShowThirdPart(boolean notShowThirdPart) {
		if (notShowThirdPart) {
			mTvThirdPart.setVisibility(View.GONE);
			mTvWechat.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	/**
	 * Copied into the LoginInfoEx passed on after a successful phone or WeChat response; onCreate
	 * seeds it and the WeChat branch of onResult overwrites it.
	 */
	private int registerPath;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			isfromloginPopup = arguments.getBoolean("isfromloginPopup", false);
			notShowThirdPart = arguments.getBoolean(SHOW_THIRD_PART, false);
		}
		/*
		 * 隐藏第三方登录时为3，默认手机注册为1（微信注册在返回结果时设为2）
		 */
		if(notShowThirdPart){
			registerPath=3;
		}else{
			registerPath=1;
		}
		
		
		
		CountryListDao countryListDao = new CountryListDao();
		String lang;
		// Language index 0 loads the English country list and any other index loads the Chinese
		// one; the query is tagged 0 and its rows arrive in onDbResult.
		if(Utils.getLocalLanguageIndex() ==0){
			lang="en-US";
		}else{
			lang = "zh-CN";
		}
		dbRequest(0, CountryListDao.class, DBOpType.QUERY,
				countryListDao.getCountryListByKey(lang));
		// onResume, the WeChat dialog and onActivityResult all call mShareAPI, so it has to exist
		// before onResume runs.
		if (mShareAPI == null) {
			mShareAPI = UMShareAPI.get(context);
		}
	}
	
	@Override
	public void onDbResult(SqlResult result) {
		super.onDbResult(result);
		// The picker is only built on a successful query; otherwise mPopupWindow stays null and
		// taps on the country row do nothing. initDate is given mAreaItem1, the view whose tag is
		// read as the selected CountryListEntity.
		if(result.isResult()){
			mPopupWindow = new AreaPopWindow(context, (View) mLayoutItem1.getParent(),
					Utils.getNoStatusHeight(activity));
			mPopupWindow.initDate(result.getList(),mAreaItem1);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.register_title);
		notShowThirdPart(notShowThirdPart);
		// Runs on every resume, separately from the argument flag: with no WeChat app installed,
		// the third-party entry is hidden whatever the arguments said.
		if (!mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
			mTvThirdPart.setVisibility(View.GONE);
			mTvWechat.setVisibility(View.GONE);
		}
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		mViewPager = (CustomViewPager) view.findViewById(R.id.viewPager_login);
		ArrayList<View> mItems = new ArrayList<View>();

		// Both pages must be inflated before initItem1 and initItem2, which look up their views
		// inside item1 and item2.
		item1 = inflater.inflate(R.layout.activity_register, null);
		item2 = inflater.inflate(R.layout.activity_register_trem, null);

		mItems.add(item1);
		mItems.add(item2);
		ViewPagerAdapter adapter = new ViewPagerAdapter(mItems);
		mViewPager.setAdapter(adapter);
		initItem1();
		initItem2();
		// A number saved by an earlier send request is restored and the pin and password section
		// reopened, so a returning user can continue; the saved number is cleared only after a
		// successful registration.
		String phone = SharedPreferencesUtil.getRegisterPhone(activity);
		if (null != phone) {
			mNextLayoutItem1.setVisibility(View.VISIBLE);
			mEditTextItem1.setText(phone);
		}

	}

	private void initItem1() {
		mLayoutItem1 = (LinearLayout) item1.findViewById(R.id.ll_register);
		mAreaItem1 = (TextView) item1.findViewById(R.id.tv_country_code);
		termItem1 = (TextView) item1.findViewById(R.id.term_register);
		// setFlags replaces the paint's whole flag set with the underline flag alone.
		termItem1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mEditTextItem1 = (EditText) item1.findViewById(R.id.et_phone_number);
		pinCodeBtnItem1 = (Button) item1.findViewById(R.id.sendPinCode);
		mNextLayoutItem1 = (LinearLayout) item1.findViewById(R.id.nextLayout_register);
		pinCodeEditTextItem1 = (EditText) item1.findViewById(R.id.pinCode_register);
		passwrodEditTextItem1 = (EditText) item1.findViewById(R.id.et_password);
		mAgree = (CheckBox) item1.findViewById(R.id.agree_register);
		signBtnItem1 = (Button) item1.findViewById(R.id.signBtn_register);
		mTvThirdPart = (TextView) item1.findViewById(R.id.tv_third_part);
		mTvWechat = (TextView) item1.findViewById(R.id.tv_wechat);
		mIvCancel = (ImageView) item1.findViewById(R.id.iv_cancel);
	}

	private void initItem2() {
		mTermView = (WebView) item2.findViewById(R.id.register_term);
		String url;
		// Uses the same language-index rule as the country list: 0 selects the English terms,
		// anything else the Chinese terms.
		if(Utils.getLocalLanguageIndex() ==0){
			//first is english  
			url = "https://test.terms-host.example/libraryhtml/terms/hc/t_en.html";
		}else{
			//second is chinese
			url = "https://test.terms-host.example/libraryhtml/terms/hc/t.html";
		}
		// UTF-8 is only the fallback for pages that declare no encoding.
		mTermView.getSettings().setDefaultTextEncodingName("utf-8"); 
		mTermView.loadUrl(url);

	}

	@Override
	public void setListeners() {
		super.setListeners();
		// The whole country row is clickable, so a tap anywhere on it opens the area picker.
		mLayoutItem1.setOnClickListener(this);
		mLayoutItem1.setOnFocusChangeListener(this);

		pinCodeBtnItem1.setOnClickListener(this);
		signBtnItem1.setOnClickListener(this);
		termItem1.setOnClickListener(this);
		mTvWechat.setOnClickListener(this);
		mIvCancel.setOnClickListener(this);
	}

	@Override
	public boolean onBackPressed() {
		// Leaving the terms page and finishing the activity both return false; only the base
		// handler's result can make this true.
		boolean back = false;
		if (current == 1) {
			current = 0;
			mViewPager.setCurrentItem(current);
			setTitle(R.string.register_title);
		} else if (!isfromloginPopup) {
			activity.finish();
		} else {
			back = super.onBackPressed();
		}
		return back;
	}

	@Override
	public void onClick(View view) {
		// Reports the click to the NBS tracing agent before the switch handles it.
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.ll_register:
			MobclickAgent.onEvent(activity, "signup_country_code");
			// The picker is null until a successful database query returns; it is anchored to the
			// form's parent view.
			if (null != mPopupWindow && null != mLayoutItem1) {
				ViewParent parent = mLayoutItem1.getParent();
				if (parent instanceof View) {
					mPopupWindow.show((View) parent);
				}
			}
			break;
		case R.id.tv_wechat:
			MobclickAgent.onEvent(activity,
					"PSLF_signup_wechatbutton_click_wechatsignupa");
			// The first button starts WeChat OAuth, whose onComplete goes on to loginByWechat; the
			// second button only dismisses the dialog.
			WeChatLoginDialog.makeDialog(activity, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					MobclickAgent.onEvent(activity,
							"PSLF_signup_popuppage_openbutton_click_wechatsignupa");
					SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
					mShareAPI.doOauthVerify(activity, platform, umAuthorizationListener);
				}
			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					MobclickAgent.onEvent(activity,
							"PSLF_signup_popuppage_cancelbutton_click_wechatsignupa");
					dialog.dismiss();
				}
			});

			break;
		case R.id.sendPinCode:
			// Analytics event names end in "a" when WeChat is offered and in "b" when it is
			// hidden.
			if (!notShowThirdPart) {
				MobclickAgent.onEvent(activity,
						"PSLF_signup_sendpincodebutton_click_phonesignupa");
			} else {
				MobclickAgent.onEvent(activity,
						"PSLF_signup_sendPinCodebutton_click_phonesignupb");
			}
			String phone = mEditTextItem1.getText().toString();
			// Sending needs a non-empty phone and a selected country with a key; without a country
			// tag or key, nothing is sent and no toast appears.
			if (TextUtils.isEmpty(phone)) {
				showToast(R.string.toastPinCode);
			} else {
				CountryListEntity countryBean = (CountryListEntity) mAreaItem1.getTag();
				if (countryBean != null) {
					String countryKey = countryBean.getCountryKey();
					if (!TextUtils.isEmpty(countryKey)) {
						// For the China key the trimmed number must be exactly 11 characters; a
						// 10-digit entry shows the invalid-number toast and breaks out of the
						// switch before anything is saved.
						if (CHINA_COUNTRY_KEY.equalsIgnoreCase(countryKey)
								&& phone.trim().length() != 11) {
							showToast(R.string.type_valid_phone);
							break;
						}
						if (!sendPinCodeSuccess) {
							sendPinCode();
						}
						// Saved trimmed so findViews can restore it later; it is saved even when
						// the running countdown suppresses the send.
						SharedPreferencesUtil.setRegisterPhone(activity, phone.trim());
					}
				}
			}
			break;

		case R.id.term_register:
			MobclickAgent.onEvent(activity, "signup_view_terms");
			current = 1;
			mViewPager.setCurrentItem(current);
			setTitle(R.string.clause);
			break;

		case R.id.signBtn_register:
			if (!notShowThirdPart) {
				MobclickAgent.onEvent(activity,
						"PSLF_signup_signupbutton_click_phonesignupa");
			} else {
				MobclickAgent.onEvent(activity,
						"PSLF_signup_signupbutton_click_phonesignupb");
			}
			String pinCode = pinCodeEditTextItem1.getText().toString();
			String password = passwrodEditTextItem1.getText().toString();
			// Checks run in order: non-blank pin, then trimmed password length from 4 to 8
			// inclusive, then the terms box. For example, a 9-character password shows
			// register_limit even when the box is unchecked.
			int pinLength = (TextUtils.isEmpty(pinCode)) ? 0 : pinCode.trim()
					.length();
			int pswLength = (TextUtils.isEmpty(password)) ? 0 : password
					.trim().length();
			if (pinLength <= 0) {
				showToast(R.string.toastVerificationCode);
			} else if (pswLength < 4 || pswLength > 8) {
				showToast(R.string.register_limit);
			} else if (!mAgree.isChecked()) {
				showToast(R.string.toastAgree);
			} else {
				registerByCellPhone();
			}
			break;
		case R.id.iv_cancel:
			// Clears only the field; the number saved in preferences stays.
			mEditTextItem1.setText(null);
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	/**
	 * getCellphoneNumber returns null without a selected country, which is why the click handler
	 * checks the tag first; the reply comes back to onResult under COMMON_REQUEST.
	 */
	protected void sendPinCode() {
		VerifyCellphone vc = new VerifyCellphone();
		vc.setCellphone(getCellphoneNumber());
		vc.setCultureCode(Utils.getLocalLanguage());
		postRequestWithTag("HealthService", vc, COMMON_REQUEST);
	}

	protected void registerByCellPhone() {
		RegisterByCellphoneEx registerVc = new RegisterByCellphoneEx();
		// Popup mode adds the trial flag and the stored device key; the device id set here is set
		// again below for every request.
		if (isfromloginPopup) {
			registerVc.setIsTrial(2);
			registerVc.setDeviceId(Utils.getDeviceId(activity));
			registerVc.setDeviceKey(SharedPreferencesUtil.getUserInfo(activity)
					.getDeviceKey());
		}
		// The cellphone field carries the area code and country from the selected entry, while the
		// login identity is the raw text of the phone field.
		registerVc.setCellphone(getCellphoneNumber());
		registerVc.setClientVersion(HCApplication.getInstance().getVerCodeAndName(activity)[1]);
		
		registerVc.setCultureCode(Utils.getLocalLanguage());
		registerVc.setDeviceId(Utils.getDeviceId(activity));
		registerVc.setFunctionalRole(18);
		registerVc.setLoginIdentity(mEditTextItem1.getText().toString());
		// The password is sent as the MD5 of the untrimmed field text, whereas validation measured
		// the trimmed length.
		registerVc.setPassword(Md5Util.getMD5String(passwrodEditTextItem1.getText()
				.toString()));
		registerVc.setSourceType(ApplicationSource.AndroidLoggersApp.value());
		registerVc.setVerificationCode(pinCodeEditTextItem1.getText().toString());
		postRequestWithTag("HealthService", registerVc, REGISTER_REQUEST);
	}

	/**
	 * Receives the result of the OAuth started from the WeChat dialog; a completion with a null
	 * data map does nothing and shows no message.
	 */
	private UMAuthListener umAuthorizationListener = new UMAuthListener() {

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if (data != null) {
				weChatAuthInfo = WeChatAuthInfoParser.parseWeChatAuthInfo(weChatAuthInfo, data);
				loginByWechat(weChatAuthInfo);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			showToast(R.string.authorize_fail);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			showToast(R.string.authorize_cancel);
		}
	};

	private void loginByWechat(WeChatAuthInfo weChatAuthInfo) {
		LoginByWechat loginByWechat = new LoginByWechat();
		loginByWechat.setCountryKey(CHINA_COUNTRY_KEY);
		loginByWechat.setCultureCode(Utils.getLocalLanguage());
		loginByWechat.setDeviceId(Utils.getDeviceId(activity));
		loginByWechat.setAccessToken(weChatAuthInfo.getAccess_token());
		loginByWechat.setOpenID(weChatAuthInfo.getOpenid());
		loginByWechat.setUnionID(weChatAuthInfo.getUnionid());
		loginByWechat.setSourceType(ApplicationSource.AndroidLoggersApp.value());
		loginByWechat.setClientVersion(HCApplication.getInstance().getVerCodeAndName(activity)[1]);
		loginByWechat.setFunctionalRole(18);
		keepShowing(true);
		postRequestWithTag("HealthService", loginByWechat, REGISTER_WECHAT);
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
		// Each result here is cast to a DataPacket carrying a BaseBean; the packet's tag picks the
		// branch, and other tags fall through.
		DataPacket<?> dp = (DataPacket<?>) result;
		int requestCode = dp.getTag();
		BaseBean obj = (BaseBean) dp.getResponse();
		switch (requestCode) {
		case COMMON_REQUEST:
			if (obj instanceof CommonResponse) {
				CommonResponse response = (CommonResponse) obj;
				if (response.isIsSuccess()) {
					// Only a successful pin-code reply reveals the pin and password section and
					// starts the countdown.
					mNextLayoutItem1.setVisibility(View.VISIBLE);
					countDown();
				}
			}
			break;
		case REGISTER_REQUEST:
			if (obj instanceof RegisterByCellphoneExResponse) {
				RegisterByCellphoneExResponse response = (RegisterByCellphoneExResponse) obj;
				if (response.isIsSuccess()) {
					// Clears the saved number so the next visit starts with an empty form.
					SharedPreferencesUtil.setRegisterPhone(activity, null);
					LoginInfoEx info = response.getData();
					if (info != null) {
						info.setRegisterPath(registerPath);
						// Any exception while deriving the chat user id, setting the push alias or
						// logging in to chat is caught, so the session update and version check
						// still run.
						try {
							// 设置环信ID
							String chatName = PatientKeyController.getPatientChatUserId(info
									.getUserInfo().getKey());
							// 设置推送别名
							TBUtils.setAlias(activity, chatName);
							// 环信注册者登陆
							TBUtils.loginEM(chatName, "<CHAT_PASSWORD>");
						} catch (Exception e) {
						}
						// 更新SessionInfo
						SessionController.updateLoginInfo(activity, info);
						// The session is updated before the version check, so the login info is
						// stored before registration finishes or an update dialog appears.
						handleVersionMatchResult(info.getClientVersionMatchResult(), info);
					}
				}
			}
			break;
		case REGISTER_WECHAT:
			if (obj instanceof LoginByWechatResponse) {
				LoginByWechatResponse response = (LoginByWechatResponse) obj;
				if (response.isIsSuccess()) {
					LoginInfoEx info = response.getData();
					// registerPath becomes 2 once the WeChat reply succeeds, even when its data
					// turns out to be null.
					registerPath=2;
					if (info != null) {
						info.setRegisterPath(registerPath);
						info.setRegistByPlatform("Wechat");
						// 1 为未登录过，0 为登录过
						if(isFirstLogin == info.getIsFirstLogin()){
							try {
								// 设置环信ID
								String chatName = PatientKeyController
										.getPatientChatUserId(info.getUserInfo().getKey());
								// 设置推送别名
								TBUtils.setAlias(activity, chatName);
								// 环信注册者登陆
								TBUtils.loginEM(chatName, "<CHAT_PASSWORD>");
							} catch (Exception e) {
							}
							// 更新SessionInfo
							SessionController.handleLoginResponse(activity, response);
							handleVersionMatchResult(info.getClientVersionMatchResult(), info);
						}else{
							SessionController.handleLoginResponse(activity, response);
							// The global session is replaced with one built from the preferences
							// copy, read after handleLoginResponse has run.
							HCApplication.mSessionInfo = new SessionInfo( SharedPreferencesUtil.getSessionInfo(activity));
							// Seeds the nearest time with the current time as a universal string
							// only when none is stored yet.
							if (TextUtils.isEmpty(SharedPreferencesUtil.getNearestTime(activity))) {
								SharedPreferencesUtil.saveNearestTime(activity, DateTime.toUniversalString(new Date()));
							}
							askForSync();
							HCApplication.getInstance().removeActivityToStackByName("MainActivity");
							IfDownloadApp(info.getClientVersionMatchResult(),info);
						}
							
					}
				}
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The OAuth started through doOauthVerify gets its result here, so it must be forwarded to
		// mShareAPI.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void updateAPPChoose(final String downloadPath,final LoginInfoEx info) {
		// Optional update: with an empty download path, registration finishes at once; otherwise
		// both dialog buttons finish it, and the first also starts the download.
		if (TextUtils.isEmpty(downloadPath)) {
			finalizeRegistration(info);
		} else {
			RecommendedUpdateDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DownloadApp.downloadApp(downloadPath,activity,DownloadApp.appName);
					finalizeRegistration(info);
				}
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finalizeRegistration(info);
				}
			});
			
		}
		
		
	}

	@Override
	protected void updateAPPMust(final String downloadPath,final LoginInfoEx info) {
		// Forced update: the dialog has a single button, which starts the download and finishes
		// the activity without calling finalizeRegistration.
		if (TextUtils.isEmpty(downloadPath)) {
			finalizeRegistration(info);
		} else {
			ForcedUpdateDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DownloadApp.downloadApp(downloadPath,activity,DownloadApp.appName);
					activity.finish();
				}
			});
			
		}
		
		
	}
	
	/**
	 * Counts 61 steps from 60 down to 0, one second apart, posting each label change to the
	 * pin-code button's thread; the step posted with 0 restores the label and clears
	 * sendPinCodeSuccess.
	 */
	protected void countDown() {
		mCountDownThread = new Thread(new Runnable() {
			int account;

			@Override
			public void run() {
				sendPinCodeSuccess = true;
				for (int i = 60; i > -1; i--) {
					try {
						account = i;
						// Each posted runnable reads the shared account field at the moment it
						// runs, not a copy taken when it was posted.
						pinCodeBtnItem1.post(new Runnable() {
							@Override
							public void run() {
								if (account == 0) {
									sendPinCodeSuccess = false;
									pinCodeBtnItem1.setText(R.string.pinCode);
								} else {
									pinCodeBtnItem1.setText(res.getString(R.string.pin_code_timer,
											account));
								}
							}
						});
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		mCountDownThread.start();
	}

	@Override
	public void onDestroyView() {
		// Stops the timer and clears the flag so a recreated view can send a pin code again.
		if (mCountDownThread != null) {
			mCountDownThread.interrupt();
			mCountDownThread = null;
		}
		sendPinCodeSuccess = false;
		super.onDestroyView();
	}

	/**
	 * Combines the selected country's tel code, ISO2 code and key with the raw phone text; returns
	 * null when no country is selected.
	 */
	protected GlobalCellphoneNumber getCellphoneNumber() {
		CountryListEntity countryBean = (CountryListEntity) mAreaItem1.getTag();
		GlobalCellphoneNumber number;
		if (countryBean == null) {
			number = null;
		} else {
			number = new GlobalCellphoneNumber();
			number.setAreaCode(countryBean.getCountryTelCode());
			number.setCountryISO2Code(countryBean.getCountryISO2Code());
			number.setPhoneNumber(mEditTextItem1.getText().toString());
			number.setCountryKey(countryBean.getCountryKey());
		}
		return number;
	}
	
	@Override
	protected void showException(ExceptionInfo exceptionInfo) {
		if(exceptionInfo!=null){
			// Code 401 shows the wrong-verification-code toast and 102 and 103 show their login
			// messages; any other code, or a null info, shows nothing.
			switch (exceptionInfo.getCode()) {
			case 401:
				showToast(R.string.errorVerificationCode);
				break;
			case 102:
				showToast(R.string.login_exception_toast_102);
				break;
			case 103:
				showToast(R.string.login_exception_toast_103);
				break;

			}
		}
	}
}
