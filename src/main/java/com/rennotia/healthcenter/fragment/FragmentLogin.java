/*
 * Drives a two-page login screen. A ViewPager holds a cellphone/password login page and a
 * forgot-password page, and `current` records which page is shown so back navigation can return
 * from the second page to the first. onCreate loads the country list from the local database, and
 * that result builds the AreaPopWindow that fills the country-code labels; the forgot-password
 * page waits for that list. Password and WeChat logins are posted through the base class and
 * return in onResult as DataPacket objects. The pin-code and reset-password requests take this
 * fragment as their NetworkResponseInterface listener and return through onSuccess and onError,
 * with mRequestTag choosing which message a 401 code shows.
 */
package com.rennotia.healthcenter.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.DownloadApp;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.TBUtils;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.RecommendedUpdateDialog;
import com.rennotia.healthcenter.activity.WeChatLoginDialog;
import com.rennotia.healthcenter.activity.factory.ForcedUpdateDialog;
import com.rennotia.healthcenter.adapter.ViewPagerAdapter;
import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.db.dao.CountryListDao;
import com.rennotia.healthcenter.db.entity.CountryListEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.ExceptionInfo;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.VersionMatchResult;
import com.rennotia.healthcenter.net.bean.health.model.WeChatAuthInfo;
import com.rennotia.healthcenter.net.bean.health.req.LoginByCellphoneAsPatient;
import com.rennotia.healthcenter.net.bean.health.req.LoginByWechat;
import com.rennotia.healthcenter.net.bean.health.req.ResetPassword;
import com.rennotia.healthcenter.net.bean.health.req.VerifyCellphoneForForgetPwd;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByCellphoneAsPatientResponse;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByWechatResponse;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.WeChatAuthInfoParser;
import com.rennotia.healthcenter.ui.AreaPopWindow;
import com.rennotia.healthcenter.ui.CustomViewPager;
import com.rennotia.healthcenter.util.JsonUtils;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every clickable view on both pages shares the single onClick below, which switches on the view
 * ID.
 */
public class FragmentLogin extends OnBoardingFragment implements View.OnClickListener, NetworkResponseInterface {

    /*
     * UI
     */
    private final static int LOGIN_REQUEST = 1;
    /**
     * These constants, with LOGIN_REQUEST above, are written to mRequestTag. LOGIN_REQUEST and
     * LOGIN_BY_WECHAT are also passed to postRequestWithTag and come back as the DataPacket tag
     * that onResult switches on.
     */
    private final static int RESET_PASSWORD_REQUEST = 2;
    private final static int SEND_PIN_CODE = 3;
    private final static int LOGIN_BY_WECHAT = 4;

    /**
     * Argument key used only by makeArguments(String).
     */
    private final static String INTENT_FROM = "from";
    private LinearLayout mLayoutItem1;
    private TextView areaItem1;
    private EditText mUserEdtItem1;
    private EditText mPsdEdtItem1;
    private TextView mForgetPsdItem1;
    private Button loginBtnItem1;
    private ImageView mIvCancelItem1;
    private ImageView mIvPasswordVisible;
    private ImageView mIvPasswordInvisible;
    private View loginView, forgotPasswordView;
    private int current;// 0为loginView页面，1为当前forgotPasswordView页面
    /**
     * Rows returned by the tag-0 country query. This stays null until onDbResult stores it, and
     * the forgot-password click will not switch pages while it is null or empty.
     */
    ArrayList<BaseEntityObject> sourseList;
    private CustomViewPager mViewPager;
    private Button mBtnItem2;
    private TextView areaItem2;
    private LinearLayout mLayoutItem2;
    private EditText mUserEdtItem2;
    private Button loginBtnItem2;
    private LinearLayout mLlForgetPassword;
    private EditText mPinCodeEdtItem2;
    private EditText mPsdEdtItem2;
    private EditText mRePsdEdtItem2;
    /**
     * One popup is shared by both pages. Each initDate call rebinds it to areaItem1 or areaItem2,
     * so the label that receives the chosen country depends on the page that last called initDate.
     */
    private AreaPopWindow mPopupWindow;
    private TextView mTvRegisterCellphone;
    private ImageView mIvCancelItem2;

    private TextView mTvWechat;
    private TextView mTvThirdPart;
    private UMShareAPI mShareAPI;
    /*
     * Params
     */
    public final static int isFirstLogin = 1;
    public final static int isNotFirstLogin = 0;
    /**
     * Kind of the last request sent, 0 before any request. Both showException overloads read it,
     * because code 401 gets a different message for password login, WeChat login, pin-code sending
     * and password reset.
     */
    private int mRequestTag = 0;
    /**
     * userKey and token come from the Data object of a successful VerifyCellphoneForForgetPwd
     * response, and resetPassword sends them back. They stay null until that response arrives.
     */
    private String userKey;
    private String token;
    private List<View> mItems;
    /**
     * Serves three purposes: it is the fallback country for password login when areaItem1 has no
     * entity, it is always the country for WeChat login, and it turns on the 11-character phone
     * check in the btn_item2 branch.
     */
    public static final String CHINA_COUNTRY_KEY = "754350A3-228E-4981-A430-A5F62AF9B936";

    /**
     * Culture key chosen in onCreate. It filters the country-list query and is sent with the
     * pin-code request.
     */
    private String mKey;
    public static final int COMMON_REQUEST = 1;

    /**
     * A single instance is reused across authorizations. The parser receives the existing object
     * and returns the filled one, which is stored back here.
     */
    private WeChatAuthInfo weChatAuthInfo = new WeChatAuthInfo();

    /**
     * Receives the result of the OAuth flow started from the WeChat dialog. Only onComplete with
     * non-null data goes on to loginByWechat; null data ends the flow with no message.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                // 微信登录成功后返回信息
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

    /**
     * Instantiates a new fragment login.
     */
    public FragmentLogin() {
        // Empty constructor required for fragment subclasses
    }

    /**
     * Make arguments.
     *
     * @param intentExtra the extra intent
     * @return the bundle
     */
    public static Bundle makeArguments(String intentExtra) {
        Bundle args = new Bundle();
        args.putString(INTENT_FROM, intentExtra);
        return args;
    }

    /**
     * Stores the flag under "isfromloginPopup" rather than under INTENT_FROM. makeFragment uses
     * only the String overload.
     */
    public static Bundle makeArguments(boolean intentExtra) {
        Bundle args = new Bundle();
        args.putBoolean("isfromloginPopup", intentExtra);
        return args;
    }

    /**
     * Make fragment.
     *
     * @param intentExtra the extra intent
     * @return the fragment
     */
    public static FragmentLogin makeFragment(String intentExtra) {
        FragmentLogin fragment = new FragmentLogin();
        fragment.setArguments(makeArguments(intentExtra));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The query is sent with tag 0, and onDbResult matches that tag. mKey is "zh-CN" when the
        // local language index is non-zero and "en-US" when it is 0.
        CountryListDao dao = new CountryListDao();
        mKey = Utils.getLocalLanguageIndex() != 0 ? "zh-CN" : "en-US";
        dbRequest(0, CountryListDao.class, DBOpType.QUERY, dao.getCountryListByKey(mKey));
        // The share API is obtained once here. onResume, the WeChat click and onActivityResult all
        // read mShareAPI, so they depend on onCreate having run first.
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(context);
        }
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        super.onDbResult(sqlResult);
        // countryListQueried is set before the isResult check, so it becomes true even when the
        // query fails. Setting it stops the forgot-password retry loop once the query has
        // returned, whether or not rows came back.
        if (sqlResult.getTag() == 0) {
            countryListQueried = true;
        }
        if (sqlResult.isResult()) {
            ArrayList<BaseEntityObject> list = sqlResult.getList();
            switch (sqlResult.getTag()) {
                case 0:
                    sourseList = list;
                    // The popup is anchored to the parent of the country selector and first bound
                    // to areaItem1. mLayoutItem1 must already be set by findLoginViews when this
                    // result arrives.
                    mPopupWindow = new AreaPopWindow(context, (View) mLayoutItem1.getParent(), Utils.getNoStatusHeight(activity));
                    mPopupWindow.initDate(sourseList, areaItem1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.login_guide);
        // The check runs on every resume and hides the WeChat entries when WeChat is missing.
        // Nothing here makes them visible again afterwards.
        if (!mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            mTvThirdPart.setVisibility(View.GONE);
            mTvWechat.setVisibility(View.GONE);
        }
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        mViewPager = (CustomViewPager) view.findViewById(R.id.viewPager_login);

        mItems = new ArrayList<>();
        // Both pages are inflated with the pager as layout parent but not attached to it. The
        // adapter places them by their index in mItems: 0 is the login page and 1 is the
        // forgot-password page, matching `current` and setCurrentItem.
        loginView = inflater.inflate(R.layout.activity_login_item1, mViewPager, false);
        forgotPasswordView = inflater.inflate(R.layout.activity_login_item2, mViewPager, false);
        mItems.add(loginView);
        mItems.add(forgotPasswordView);
        // The second page stays GONE until the forgot-password click succeeds. That click is the
        // only place it is made visible.
        forgotPasswordView.setVisibility(View.GONE);
        //Add ViewPage
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(mItems);
        mViewPager.setAdapter(viewPagerAdapter);

        findLoginViews();

        findForgotPasswordViews();

    }

    private void findLoginViews() {

        // Starts on the login page. onBackPressed reads this value to choose between finishing the
        // activity and returning to page 0.
        current = 0;

        mLayoutItem1 = (LinearLayout) loginView.findViewById(R.id.ll_country_code_selector);
        areaItem1 = (TextView) loginView.findViewById(R.id.tv_country_code);
        mUserEdtItem1 = (EditText) loginView.findViewById(R.id.et_phone_number);
        mPsdEdtItem1 = (EditText) loginView.findViewById(R.id.et_password);
        mForgetPsdItem1 = (TextView) loginView.findViewById(R.id.tv_forgot_password);
        mTvRegisterCellphone = (TextView) loginView.findViewById(R.id.tv_register_cellphone);
        loginBtnItem1 = (Button) loginView.findViewById(R.id.loginSubmit_item1);
        mIvCancelItem1 = (ImageView) loginView.findViewById(R.id.iv_cancel);
        mIvPasswordVisible = (ImageView) loginView.findViewById(R.id.iv_password_visible);
        mIvPasswordInvisible = (ImageView) loginView.findViewById(R.id.iv_password_invisible);
        mTvWechat = (TextView) loginView.findViewById(R.id.tv_wechat);
        mTvThirdPart = (TextView) loginView.findViewById(R.id.tv_third_part);

        // The password starts masked. Exactly one of the two eye icons is visible at a time, and
        // onClick swaps them together with the transformation method.
        mIvPasswordInvisible.setVisibility(View.VISIBLE);
        mIvPasswordVisible.setVisibility(View.GONE);
        passwordInvisible(mPsdEdtItem1);
    }

    private void findForgotPasswordViews() {
        mLayoutItem2 = (LinearLayout) forgotPasswordView.findViewById(R.id.ll_country_code_selector_02);
        areaItem2 = (TextView) forgotPasswordView.findViewById(R.id.tv_country_code_02);
        mUserEdtItem2 = (EditText) forgotPasswordView.findViewById(R.id.et_phone_number_02);
        loginBtnItem2 = (Button) forgotPasswordView.findViewById(R.id.loginSubmit_item2);
        mBtnItem2 = (Button) forgotPasswordView.findViewById(R.id.btn_item2);
        mLlForgetPassword = (LinearLayout) forgotPasswordView.findViewById(R.id.ll_forgetPassword);
        mPinCodeEdtItem2 = (EditText) forgotPasswordView.findViewById(R.id.pinCodeEdt_item2);
        mPsdEdtItem2 = (EditText) forgotPasswordView.findViewById(R.id.psdEdt_item2);
        mRePsdEdtItem2 = (EditText) forgotPasswordView.findViewById(R.id.rePsdEdt_item2);
        mIvCancelItem2 = (ImageView) forgotPasswordView.findViewById(R.id.iv_cancel_item2);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        mLayoutItem1.setOnClickListener(this);
        loginBtnItem1.setOnClickListener(this);
        mForgetPsdItem1.setOnClickListener(this);
        mTvRegisterCellphone.setOnClickListener(this);
        mTvWechat.setOnClickListener(this);
        mIvCancelItem1.setOnClickListener(this);
        mIvPasswordVisible.setOnClickListener(this);
        mIvPasswordInvisible.setOnClickListener(this);
        mLayoutItem2.setOnClickListener(this);
        loginBtnItem2.setOnClickListener(this);
        mBtnItem2.setOnClickListener(this);
        mIvCancelItem2.setOnClickListener(this);
    }

    /**
     * sendPinCodeSuccess is true while a countdown runs, and during that time btn_item2 will not
     * send another pin code. mCountDownThread is kept so that onDestroyView can interrupt it.
     */
    private boolean sendPinCodeSuccess;
    private boolean countryListQueried;
    private Thread mCountDownThread;

    private void sendPinCode() {
        // The country comes from the CountryListEntity stored as areaItem2's tag. When no entity
        // is present, nothing is sent and no dialog is shown.
        CountryListEntity entity = (CountryListEntity) areaItem2.getTag();
        if (entity != null) {
            String myCountryKey = entity.getCountryKey();
            JsonObjectRequest jor = VerifyCellphoneForForgetPwd.makeRequest(activity, this,
                    myCountryKey, mUserEdtItem2.getText().toString(), mKey, COMMON_REQUEST);
            // The tag is set before the response arrives, so showException can pick the pin-code
            // message for a 401 code.
            mRequestTag = SEND_PIN_CODE;
            // The progress dialog is shown only when makeRequest returned a request. onSuccess or
            // onError later dismisses it for this request's tag.
            if (jor != null) {
                showDialog(null);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        // A response with IsSuccess false is routed to onError with the ExceptionInfo Code and a
        // null VolleyError. For example, {"IsSuccess":false,"ExceptionInfo":{"Code":401}} after
        // sendPinCode leads to showException(401), and because mRequestTag is SEND_PIN_CODE,
        // forgetPwd_exception_toast_401 is shown.
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        int code = JsonUtils.getInt(JsonUtils.getJsonObject(response, "ExceptionInfo"), "Code");
        if (!isSuccess) {
            onError(tag, dataTag, code, null);
        } else {
            if ("VerifyCellphoneForForgetPwd".equals(tag)) {
                dismissDialog();
                // A sent pin code reveals the code and new-password fields and starts the resend
                // countdown. It also keeps UserKey and Token, which resetPassword needs.
                mLlForgetPassword.setVisibility(View.VISIBLE);
                countDown();
                JSONObject data = JsonUtils.getJsonObject(response, "Data");
                userKey = JsonUtils.getString(data, "UserKey");
                token = JsonUtils.getString(data, "Token");
            } else if ("ResetPassword".equals(tag)) {
                dismissDialog();
                // A successful reset leaves the screen through the activity's back handling.
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
        // Only the two tags handled in onSuccess are handled here; errors for any other tag are
        // ignored.
        if ("VerifyCellphoneForForgetPwd".equals(tag)) {
            dismissDialog();
            showException(responseCode);
        } else if ("ResetPassword".equals(tag)) {
            dismissDialog();
            showException(responseCode);
        }
    }

    /**
     * A worker thread counts from 60 down to 0, which is 61 steps about one second apart. Each
     * step posts a label update to the button, because views must be changed on the UI thread. At
     * 0 the label returns to R.string.pinCode and sendPinCodeSuccess is cleared, so a new code can
     * be sent roughly 61 seconds after the first one.
     */
    private void countDown() {
        mCountDownThread = new Thread(new Runnable() {
            int account;

            @Override
            public void run() {
                sendPinCodeSuccess = true;
                for (int i = 60; i > -1; i--) {
                    try {
                        account = i;
                        mBtnItem2.post(new Runnable() {
                            @Override
                            public void run() {
                                if (account == 0) {
                                    sendPinCodeSuccess = false;
                                    mBtnItem2.setText(R.string.pinCode);
                                } else {
                                    mBtnItem2.setText(res.getString(R.string.pin_code_timer, account));
                                }
                            }
                        });
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop without resetting the label; onDestroyView
                        // clears the flag itself.
                        return;
                    }
                }
            }
        });
        mCountDownThread.start();
    }

    @Override
    public void onDestroyView() {
        // The thread is interrupted so it stops posting to views of a destroyed layout. The flag
        // is cleared so a recreated view can send a pin code again.
        if (mCountDownThread != null) {
            mCountDownThread.interrupt();
            mCountDownThread = null;
        }
        sendPinCodeSuccess = false;
        super.onDestroyView();
    }

    private void resetPassword() {
        showDialog(null);
        // The code and the new password are trimmed. userKey and token come from the last
        // successful pin-code response and are null if none has succeeded.
        String verifyCode = mPinCodeEdtItem2.getText().toString().trim();
        String newPassword = mPsdEdtItem2.getText().toString().trim();
        ResetPassword.makeRequest(activity, this, verifyCode, userKey, token, newPassword);
        mRequestTag = RESET_PASSWORD_REQUEST;
    }

    @Override
    public void onClick(View view) {
        // The click is reported to the tracing agent before the analytics event and the ID switch.
        NBSEventTrace.onClickEvent(view);
        int id = view.getId();
        switch (id) {
            case R.id.ll_country_code_selector:
                MobclickAgent.onEvent(activity, "login_country_code");
                // The popup is null until the country list has loaded, so clicks made before that
                // show nothing.
                if (mPopupWindow != null && mLayoutItem1 != null) {
                    mPopupWindow.show((View) mLayoutItem1.getParent());
                }
                break;
            case R.id.loginSubmit_item1:
                MobclickAgent.onEvent(activity, "login_login");
                // Checks run in order: an empty phone number first, then an empty password. Only
                // when both are filled is the login request sent.
                if (checkInfo(mUserEdtItem1)) {
                    showToast(R.string.toastLogin);
                } else if (checkInfo(mPsdEdtItem1)) {
                    showToast(R.string.toastNoPsd);
                } else {
                    login();
                }
                break;
            case R.id.tv_register_cellphone:
                MobclickAgent.onEvent(activity, "PSLF_login_signupbutton_click_phonesignupb");
                // Registration opens FragmentRegister inside DetailActivity with the arguments
                // built by FragmentRegister.makeArguments(false, true).
                Intent intent = DetailActivity.makeIntent(activity, FragmentRegister.class.getName(), FragmentRegister.makeArguments(false, true));
                startActivity(intent);
                break;
            case R.id.tv_forgot_password:
                MobclickAgent.onEvent(activity, "login_forgot_password");
                if (areaItem2 != null) {
                    // The popup may not exist yet if the country result has not built it, so it is
                    // created here on the same anchor.
                    if (mPopupWindow == null) {
                        mPopupWindow = new AreaPopWindow(context, (View) mLayoutItem1.getParent(), Utils.getNoStatusHeight(activity));
                    }
                    // With rows available, the popup is rebound to areaItem2 and the pager moves
                    // to page 1. Otherwise, while the query has not returned, a thread waits 1500
                    // ms and then asks mHandler to repeat this click, which loops every 1.5 s
                    // until the query returns. If the query returned no rows, the click does
                    // nothing.
                    if (sourseList != null && sourseList.size() != 0) {
                        mPopupWindow.initDate(sourseList, areaItem2);
                        current = 1;
                        setTitle(R.string.findPassWord);
                        mViewPager.setCurrentItem(1);
                        forgotPasswordView.setVisibility(View.VISIBLE);
                    } else if (!countryListQueried) {
                        // 国家列表尚未加载，稍后重试
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mHandler.sendEmptyMessage(0x100);
                            }
                        }.start();
                    }
                }
                break;
            case R.id.tv_wechat:
                MobclickAgent.onEvent(activity, "PSLF_login_wechatbutton_click_wechatsignupb");
                // The positive button starts WeChat OAuth with umAuthListener; its result arrives
                // through onActivityResult forwarding. The negative button only closes the dialog.
                WeChatLoginDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(activity, "PSLF_signup_popuppage_openbutton_click_wechatsignupb");
                        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                        mShareAPI.doOauthVerify(activity, platform, umAuthListener);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(activity, "PSLF_signup_popuppage_cancelbutton_click_wechatsignupb");
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.ll_country_code_selector_02:
                MobclickAgent.onEvent(activity, "login_forgot_password_country_code");
                // This opens the same popup as on the login page; by now initDate has rebound it
                // to areaItem2.
                if (mPopupWindow != null && mLayoutItem1 != null) {
                    mPopupWindow.show((View) mLayoutItem1.getParent());
                }
                break;
            case R.id.iv_cancel_item2:
                mUserEdtItem2.setText(null);
                break;
            case R.id.btn_item2:
                MobclickAgent.onEvent(activity, "login_forgot_password_send_pin_code");

                // An empty phone number shows a toast. A missing entity or an empty country key
                // breaks out with no message. For CHINA_COUNTRY_KEY, matched case-insensitively,
                // the trimmed number must have 11 characters, so "1381234567" (10 characters)
                // shows type_valid_phone. Other countries get no length check. A code is sent only
                // when no countdown is running.
                String phoneStr = mUserEdtItem2.getText().toString();
                if (TextUtils.isEmpty(phoneStr)) {
                    showToast(R.string.toastPinCode);
                } else {
                    CountryListEntity entity = (CountryListEntity) areaItem2.getTag();
                    if (entity != null) {
                        String myCountryKey = entity.getCountryKey();
                        if (!TextUtils.isEmpty(myCountryKey)) {
                            if (CHINA_COUNTRY_KEY.equalsIgnoreCase(myCountryKey)) {
                                if (phoneStr.trim().length() != 11) {
                                    showToast(R.string.type_valid_phone);
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                    if (!sendPinCodeSuccess) {
                        sendPinCode();
                    }
                }
                break;
            case R.id.loginSubmit_item2:
                MobclickAgent.onEvent(activity, "login_forgot_password_send_pin_code_submit");
                // Validation order for the reset: phone empty, pin code empty, password empty,
                // password length outside 4–8, confirmation empty, and finally confirmation
                // mismatch. The first failing check shows its toast and the request is not sent.
                if (checkInfo(mUserEdtItem2)) {
                    showToast(R.string.toastFindPsd);
                } else if (checkInfo(mPinCodeEdtItem2)) {
                    showToast(R.string.toastVerificationCode);
                } else if (checkInfo(mPsdEdtItem2)) {
                    showToast(R.string.toastNoPsd);
                } else if (checkPsd(mPsdEdtItem2)) {
                    showToast(R.string.register_limit);
                } else if (checkInfo(mRePsdEdtItem2)) {
                    showToast(R.string.toastNoRePsd);
                } else if (checkPsdAndRepsd(mPsdEdtItem2, mRePsdEdtItem2)) {
                    showToast(R.string.toastPsdAndRePsd);
                } else {
                    resetPassword();
                }
                break;
            case R.id.iv_password_visible:
                // Clicking the open-eye icon masks the password, and clicking the closed-eye icon
                // shows it. The icons swap so the visible icon always offers the opposite action.
                passwordInvisible(mPsdEdtItem1);
                mIvPasswordInvisible.setVisibility(View.VISIBLE);
                mIvPasswordVisible.setVisibility(View.GONE);
                break;
            case R.id.iv_password_invisible:
                passwordVisible(mPsdEdtItem1);
                mIvPasswordInvisible.setVisibility(View.GONE);
                mIvPasswordVisible.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_cancel:
                mUserEdtItem1.setText(null);
                break;
        }
    }

    /**
     * handleMessage ignores msg.what, so the 0x100 sent by the retry thread, or any other message,
     * repeats the forgot-password click.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mForgetPsdItem1.performClick();
        }
    };

    /**
     * 检查输入框是否为空
     */
    private boolean checkInfo(EditText... editTexts) {
        // Returns true when a field is empty after trimming and stops at the first such field; "
        // " counts as empty. Called with no arguments, it returns false.
        boolean result = false;
        for (EditText editText : editTexts) {
            if (editText.getText() == null || editText.getText().toString().trim().length() <= 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 检查密码是否满足要求
     */
    private boolean checkPsd(EditText... editTexts) {
        // Returns true when the password is invalid, meaning its trimmed length is outside 4–8.
        // For example, "abc" (3) gives true, "abcd" (4) gives false and "123456789" (9) gives
        // true.
        boolean result = false;
        for (EditText editText : editTexts) {
            if (editText.getText() == null || editText.getText().toString().trim().length() < 4
                    || editText.getText().toString().trim().length() > 8) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 检查密码和确认密码是否一致
     */
    private boolean checkPsdAndRepsd(EditText psdEdt, EditText repsdEdt) {
        // Returns true on a mismatch. The comparison is exact, case-sensitive and untrimmed,
        // unlike checkPsd, so "abcd " and "abcd" count as different.
        return !psdEdt.getText().toString().equals(repsdEdt.getText().toString());
    }

    private void login() {
        LoginByCellphoneAsPatient login = new LoginByCellphoneAsPatient();
        // The password is sent as its MD5 string, never as typed text. The client version is
        // element [1] of getVerCodeAndName, and the functional role is 18, the same value used by
        // loginByWechat.
        login.setDeviceId(Utils.getDeviceId(activity));
        login.setClientVersion(HCApplication.getInstance().getVerCodeAndName(activity)[1]);
        login.setLoginIdentity(mUserEdtItem1.getText().toString());
        login.setPassword(Md5Util.getMD5String(mPsdEdtItem1.getText().toString()));
        login.setSourceType(ApplicationSource.AndroidLoggersApp.value());
        CountryListEntity entity = (CountryListEntity) areaItem1.getTag();
        // areaItem1's tag holds the chosen country; when it has none, CHINA_COUNTRY_KEY is sent.
        login.setCountryKey(entity != null ? entity.getCountryKey() : CHINA_COUNTRY_KEY);
        login.setCultureCode(Utils.getLocalLanguage());
        login.setFunctionalRole(18);
        keepShowing(true);
        // The tag passed to postRequestWithTag returns as the DataPacket tag, which routes the
        // response to the LOGIN_REQUEST branch of onResult.
        mRequestTag = LOGIN_REQUEST;
        postRequestWithTag("HealthService", login, LOGIN_REQUEST);
    }

    /**
     * 微信登录。
     */
    private void loginByWechat(WeChatAuthInfo weChatAuthInfo) {
        LoginByWechat loginByWechat = new LoginByWechat();
        // The country is fixed to CHINA_COUNTRY_KEY whatever areaItem1 shows. The access token,
        // openid and unionid come from the parsed OAuth data.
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
        mRequestTag = LOGIN_BY_WECHAT;
        postRequestWithTag("HealthService", loginByWechat, LOGIN_BY_WECHAT);
    }

    @Override
    public void onResult(Object result) {
        // The base class handles the result first. A null result is ignored, and any other result
        // is cast to DataPacket.
        super.onResult(result);
        if (result == null) {
            return;
        } else {
            DataPacket<?> dataPacket = (DataPacket<?>) result;
            int tag = dataPacket.getTag();
            BaseBean bean = dataPacket.getResponse();
            switch (tag) {
                case LOGIN_REQUEST:
                    BaseBean resp = dataPacket.getResponse();
                    if (resp instanceof LoginByCellphoneAsPatientResponse) {
                        LoginByCellphoneAsPatientResponse loginResp = (LoginByCellphoneAsPatientResponse) resp;
                        if (loginResp.isIsSuccess()) {
                            LoginInfoEx info = loginResp.getData();
                            // The session is handled first, and HCApplication.mSessionInfo is then
                            // rebuilt from the session info in shared preferences after that call
                            // has run.
                            SessionController.handleLoginResponse(activity, loginResp);
                            VersionMatchResult clientVersionMatchResult = info.getClientVersionMatchResult();
                            HCApplication.mSessionInfo = new SessionInfo(SharedPreferencesUtil.getSessionInfo(activity));

                            // The nearest time is saved only when none is stored yet. The first
                            // login records the current time as a universal string, and later
                            // logins keep the value already stored.
                            if (TextUtils.isEmpty(SharedPreferencesUtil.getNearestTime(activity))) {
                                SharedPreferencesUtil.saveNearestTime(activity,
                                        DateTime.toUniversalString(new Date()));
                            }
                            askForSync();
                            HCApplication.getInstance().removeActivityToStackByName("MainActivity");
                            // With no version-match result the user goes straight on through
                            // gotoActivty; otherwise IfDownloadApp receives the result together
                            // with the login info.
                            if (clientVersionMatchResult == null) {
                                gotoActivty(info);
                            } else {
                                IfDownloadApp(clientVersionMatchResult, info);
                            }
                        }
                    }
                    break;
                case LOGIN_BY_WECHAT:
                    if (bean instanceof LoginByWechatResponse) {
                        LoginByWechatResponse response = (LoginByWechatResponse) bean;
                        if (response.isIsSuccess()) {
                            LoginInfoEx info = response.getData();
                            if (info != null) {
                                // Each successful WeChat login is marked with platform "Wechat"
                                // and register path 4. A first login (getIsFirstLogin() == 1) sets
                                // the chat alias from the patient key and logs into chat, ignoring
                                // any exception, then updates the login info and hands off to
                                // handleVersionMatchResult. A later login takes the same session
                                // path as a password login and then calls IfDownloadApp.
                                info.setRegistByPlatform("Wechat");
                                info.setRegisterPath(4);
                                if (isFirstLogin == info.getIsFirstLogin()) {
                                    try {
                                        String alias = PatientKeyController.getPatientChatUserId(info.getUserInfo().getKey());
                                        TBUtils.setAlias(activity, alias);
                                        TBUtils.loginEM(alias, "CHAT_PASSWORD_PLACEHOLDER");
                                    } catch (Exception e) {
                                    }
                                    SessionController.updateLoginInfo(context, info);
                                    handleVersionMatchResult(info.getClientVersionMatchResult(), info);
                                } else {
                                    SessionController.handleLoginResponse(activity, response);
                                    HCApplication.mSessionInfo = new SessionInfo(SharedPreferencesUtil.getSessionInfo(activity));

                                    if (TextUtils.isEmpty(SharedPreferencesUtil.getNearestTime(activity))) {
                                        SharedPreferencesUtil.saveNearestTime(activity, DateTime.toUniversalString(new Date()));
                                    }
                                    askForSync();
                                    HCApplication.getInstance().removeActivityToStackByName("MainActivity");
                                    IfDownloadApp(info.getClientVersionMatchResult(), info);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void updateAPPChoose(final String downloadUrl, final LoginInfoEx info) {
        // Recommended update: an empty URL goes straight on. Otherwise both dialog buttons
        // continue to gotoActivty, and only the positive button starts the download first.
        if (TextUtils.isEmpty(downloadUrl)) {
            gotoActivty(info);
        } else {
            RecommendedUpdateDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownloadApp.downloadApp(downloadUrl, activity, DownloadApp.appName);
                    gotoActivty(info);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gotoActivty(info);
                }
            });
        }
    }

    @Override
    protected void updateAPPMust(final String downloadUrl, final LoginInfoEx info) {
        //如果downloadUrl为null，直接跳转。
        if (TextUtils.isEmpty(downloadUrl)) {
            gotoActivty(info);
        } else {
            // Forced update: the dialog offers only the download, after which the activity
            // finishes; gotoActivty is never reached on this path.
            ForcedUpdateDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownloadApp.downloadApp(downloadUrl, activity, DownloadApp.appName);
                    activity.finish();
                }
            });
        }
    }

    /**
     * Called from onError for the pin-code and reset requests. For code 401 the message depends on
     * mRequestTag; if the tag is neither SEND_PIN_CODE nor RESET_PASSWORD_REQUEST, or the code is
     * not listed, no toast appears.
     */
    protected void showException(int responseCode) {
        switch (responseCode) {
            case 102:
                showToast(R.string.login_exception_toast_102);
                break;
            case 103:
                showToast(R.string.login_exception_toast_103);
                break;
            case 401:
                if (mRequestTag == SEND_PIN_CODE) {
                    showToast(R.string.forgetPwd_exception_toast_401);
                } else if (mRequestTag == RESET_PASSWORD_REQUEST) {
                    showToast(R.string.errorVerificationCode);
                }
                break;
            case 404:
                showToast(R.string.login_exception_toast_404);
                break;
            case 412:
                showToast(R.string.login_exception_toast_412);
                break;
        }
    }

    @Override
    protected void showException(ExceptionInfo exceptionInfo) {
        if (exceptionInfo != null) {
            switch (exceptionInfo.getCode()) {
                case 102:
                    showToast(R.string.login_exception_toast_102);
                    break;
                case 103:
                    showToast(R.string.login_exception_toast_103);
                    break;
                case 401:
                    Intent intent = new Intent();
                    intent.setAction("com.rennotia.healthcenter.RELOGIN");
                    activity.sendBroadcast(intent);
                    if (mRequestTag == LOGIN_REQUEST) {
                        showToast(R.string.toastErrorPsd);
                    } else if (mRequestTag == LOGIN_BY_WECHAT) {
                        showToast(R.string.toastErrorTokenOrOpenid);
                    }

                    break;
                case 404:
                    showToast(R.string.login_exception_toast_404);
                    break;
                case 409:
                    showToast(R.string.AccountThere);
                    break;
                case 412:
                    showToast(R.string.login_exception_toast_412);
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        // On page 0 the activity is finished and super still runs. On page 1 the pager returns to
        // page 0, the popup is rebound to areaItem1, and false is returned without calling super.
        if (current == 0) {
            MobclickAgent.onEvent(activity, "100005");
            activity.finish();
        } else if (current == 1) {
            MobclickAgent.onEvent(activity, "100158");
            mViewPager.setCurrentItem(0);
            current = 0;
            setTitle(R.string.login_guide);
            mPopupWindow.initDate(sourseList, areaItem1);
            return result;
        }
        result = super.onBackPressed();
        return result;
    }

    private void passwordInvisible(EditText editText) {
        // PasswordTransformationMethod masks each character; the visible variant below uses
        // HideReturnsTransformationMethod to show plain text.
        editText.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
    }

    private void passwordVisible(EditText editText) {
        editText.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to the share API lets the WeChat OAuth started from onClick reach
        // umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
