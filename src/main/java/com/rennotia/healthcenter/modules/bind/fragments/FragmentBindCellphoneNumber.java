/*
 * Screen for attaching a phone number to the user's profile. On create it queries the country list
 * from the local database, and once the result arrives it fills a country-code popup. Tapping the
 * send button checks the number and asks BindPhonePresenter for a verification code. The presenter
 * answers through the BindPhoneNumber methods, which start a 60-second countdown and reveal the
 * code and password fields. Tapping bind sends number, code and password; a successful bind ends
 * the hosting activity with result code BIND_SUCCESS. The countdown runs on its own thread, shares
 * the getPinCodeSuccess flag with the UI thread and is interrupted when the view is destroyed.
 */
package com.rennotia.healthcenter.modules.bind.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.LoginByCellphoneDialog;
import com.rennotia.healthcenter.db.dao.CountryListDao;
import com.rennotia.healthcenter.db.entity.CountryListEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.fragment.FragmentLogin;
import com.rennotia.healthcenter.modules.bind.BindPhoneNumber;
import com.rennotia.healthcenter.modules.bind.presenters.BindPhonePresenter;
import com.rennotia.healthcenter.modules.bind.presenters.BindPhonePresenterImplementation;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.ui.AreaPopWindow;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

/**
 * 如果绑定成功,会返回一个 intent {@value com.rennotia.healthcenter.modules.bind.fragments.FragmentBindCellphoneNumber#BIND_SUCCESS}
 */
public class FragmentBindCellphoneNumber extends BaseCompatFragment implements View.OnClickListener, BindPhoneNumber {

    /**
     * Compared case-insensitively with the selected country's key; on a match the send button
     * demands a trimmed number of exactly 11 characters.
     */
    public static final String CHINA_COUNTRY_KEY = "754350A3-228E-4981-A430-A5F62AF9B936";

    private LinearLayout ll_country_code;
    private TextView tv_country_code;
    private ImageView iv_cancel;
    private EditText et_phone_number;
    private Button btn_send_pin_code;
    private EditText et_pin_code;
    private TextView tv_explain;
    private EditText et_password;
    private Button btn_bind_phone;

    private AreaPopWindow mPopupWindow;
    /**
     * Passed to dbRequest as the identifier of the country-list query.
     */
    public static final int requestCode = 0;
    private BindPhonePresenter mBindPhonePresenter;

    /**
     * Result code handed to the hosting activity's setResult, with an empty Intent, when binding
     * succeeds.
     */
    public final static int BIND_SUCCESS = 1000;
    /**
     * True from the moment the countdown thread starts until its final tick runs; while true,
     * tapping send issues no new code request. onDestroyView also resets it.
     */
    private boolean getPinCodeSuccess;
    /**
     * Countdown worker, kept so onDestroyView can interrupt it; the interrupt ends its sleep with
     * InterruptedException and stops the loop.
     */
    private Thread mCountDownThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its BindPhoneNumber view, so every result comes back
        // through the interface methods below.
        mBindPhonePresenter = new BindPhonePresenterImplementation(activity, this);

        CountryListDao countryListDao = new CountryListDao();
        // A non-zero language index selects the "zh-CN" list and zero selects "en-US"; the query
        // result arrives in onDbResult.
        String localizedVersion = Utils.getLocalLanguageIndex() != 0 ? "zh-CN" : "en-US";
        dbRequest(requestCode, CountryListDao.class, DBOpType.QUERY, countryListDao.getCountryListByKey(localizedVersion));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        ll_country_code = (LinearLayout) view.findViewById(R.id.ll_country_code);
        tv_country_code = (TextView) view.findViewById(R.id.tv_country_code);
        et_phone_number = (EditText) view.findViewById(R.id.et_phone_number);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        btn_send_pin_code = (Button) view.findViewById(R.id.btn_send_pin_code);
        et_pin_code = (EditText) view.findViewById(R.id.et_pin_code);
        et_password = (EditText) view.findViewById(R.id.et_password);
        tv_explain = (TextView) view.findViewById(R.id.tv_explain);
        btn_bind_phone = (Button) view.findViewById(R.id.btn_bind_phone);

        // Only the phone row and the send button start visible; showPinCodeInput or
        // showPinCodeAndPasswordInput reveal the rest after the verification step.
        et_pin_code.setVisibility(View.GONE);
        et_password.setVisibility(View.GONE);
        tv_explain.setVisibility(View.GONE);
        btn_bind_phone.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.bind_phone_number);
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the views go away, so no more ticks are posted to the button,
        // and clears the flag so a recreated view can request a code again.
        if (mCountDownThread != null) {
            mCountDownThread.interrupt();
            mCountDownThread = null;
            getPinCodeSuccess = false;
        }
        super.onDestroyView();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        ll_country_code.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        btn_send_pin_code.setOnClickListener(this);
        btn_bind_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        switch (id) {
            // Until the country-list query has succeeded, mPopupWindow is null and this tap does
            // nothing; the popup is anchored on the row's parent view.
            case R.id.ll_country_code:
                // 弹出提示
                if (mPopupWindow != null) {
                    if (ll_country_code != null) {
                        ViewParent viewParent = ll_country_code.getParent();
                        if (viewParent instanceof View) {
                            mPopupWindow.show((View) viewParent);
                        }
                    }
                }
                break;
            case R.id.btn_send_pin_code:
                MobclickAgent.onEvent(activity, "pay_bind_send_pin_code");
                if (!hasFillPhoneNumber()) {
                    showInfo(R.string.toastPinCode);
                    return;
                }

                // The selected country is held as the TextView's tag; with no tag or an empty key
                // the tap is ignored without a message.
                CountryListEntity countryListEntity = (CountryListEntity) tv_country_code.getTag();
                if (null != countryListEntity) {
                    String myCountryKey = countryListEntity.getCountryKey();
                    if (!TextUtils.isEmpty(myCountryKey)) {
                        if (CHINA_COUNTRY_KEY.equalsIgnoreCase(myCountryKey) && et_phone_number.getText().toString().trim().length() != 11) {
                            // 中国
                            showToast(R.string.type_valid_phone);
                            return;
                        }

                        // Skipped while a countdown is running, so repeated taps within the 60
                        // seconds send no extra request.
                        if (!getPinCodeSuccess) {
                            mBindPhonePresenter.getBindPinCode(getCellphoneNumber());
                        }
                    }
                }
                break;
            // Checks run in the order number, code, password; the first failure shows its message
            // and stops. The password rule is 4 to 8 trimmed characters.
            case R.id.btn_bind_phone:
                MobclickAgent.onEvent(activity, "pay_bind_send_pin_code_confirm");
                if (!hasFillPhoneNumber()) {
                    showInfo(R.string.type_valid_phone);
                    return;
                }

                if (!hasFillPinCode()) {
                    showInfo(R.string.toastVerificationCode);
                    return;
                }

                if (!hasFillPassword()) {
                    showInfo(R.string.register_limit);
                    return;
                }

                mBindPhonePresenter.bindPhone(getCellphoneNumber(), et_pin_code.getText().toString().trim(), et_password.getText().toString().trim());
                break;
            case R.id.iv_cancel:
                // Clears only the phone field; the chosen country and any entered code stay as
                // they are.
                et_phone_number.setText(null);
                break;
        }
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        super.onDbResult(sqlResult);

        // A failed query leaves mPopupWindow null, so the country-code row stays inert.
        if (sqlResult.isResult()) {
            mPopupWindow = new AreaPopWindow(context, (View) ll_country_code.getParent(),
                    Utils.getNoStatusHeight(activity));
            mPopupWindow.initDate(sqlResult.getList(), tv_country_code);
        }
    }

    @Override
    public void showInfo(String infoMessage) {
        // Dismisses any open dialog before showing the message; the int overload below does the
        // same with a string resource.
        dismissDialog();
        showToast(infoMessage);
    }

    @Override
    public void showInfo(int message) {
        dismissDialog();
        showToast(message);
    }

    @Override
    public void onBindSuccess() {
        Intent intent = new Intent();
        // Sets the result and finishes at once; the presenter shows its success toast only after
        // this call returns.
        activity.setResult(BIND_SUCCESS, intent);
        activity.finish();
    }

    @Override
    public void onGetPinCodeSuccess() {
        // Starts the send-button countdown; the presenter calls this when the server accepts the
        // number.
        countDown();
    }

    @Override
    public void showPinCodeInput() {
        et_pin_code.setVisibility(View.VISIBLE);
        btn_bind_phone.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPinCodeAndPasswordInput() {
        et_pin_code.setVisibility(View.VISIBLE);
        et_password.setVisibility(View.VISIBLE);
        tv_explain.setVisibility(View.VISIBLE);
        btn_bind_phone.setVisibility(View.VISIBLE);
    }

    /**
     * Counts i from 60 down to 0, posting one label update to the button per step and sleeping one
     * second after each, so 61 updates span about 60 seconds. Earlier ticks show the remaining
     * seconds through the pin_code_timer format. At 0 the posted runnable restores the plain label
     * and clears getPinCodeSuccess, which lets the user request a code again.
     */
    private void countDown() {
        mCountDownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getPinCodeSuccess = true;
                for (int i = 60; i > -1; i--) {
                    // A copy made on each pass that the posted runnable can capture, because the
                    // loop counter itself keeps changing.
                    int account = i;
                    try {
                        btn_send_pin_code.post(new Runnable() {
                            @Override
                            public void run() {
                                if (account == 0) {
                                    getPinCodeSuccess = false;
                                    btn_send_pin_code.setText(R.string.pinCode);
                                } else {
                                    btn_send_pin_code.setText(res.getString(R.string.pin_code_timer, account));
                                }
                            }
                        });

                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt, such as the one sent by onDestroyView, ends the countdown
                        // without restoring the button label here.
                        return;
                    }
                }
            }
        });
        mCountDownThread.start();
    }

    private boolean hasFillPhoneNumber() {
        return !TextUtils.isEmpty(et_phone_number.getText().toString().trim());
    }

    private boolean hasFillPinCode() {
        return !TextUtils.isEmpty(et_pin_code.getText().toString().trim());
    }

    private boolean hasFillPassword() {
        // The trimmed length must lie in 4..8 inclusive: "abc" fails at 3, "abcd1234" passes at 8,
        // and nine characters fail.
        int pswLenght = et_password.getText().toString().trim().length();

        return pswLenght >= 4 && pswLenght <= 8;
    }

    /**
     * Builds the request value from the country held in tv_country_code's tag plus the trimmed
     * phone text; it requires that tag to be a CountryListEntity.
     */
    private GlobalCellphoneNumber getCellphoneNumber() {
        CountryListEntity countryListEntity = (CountryListEntity) tv_country_code.getTag();
        GlobalCellphoneNumber globalCellphoneNumber = new GlobalCellphoneNumber();
        globalCellphoneNumber.setCountryKey(countryListEntity.getCountryKey());
        globalCellphoneNumber.setAreaCode(countryListEntity.getCountryTelCode());
        globalCellphoneNumber.setCountryISO2Code(countryListEntity.getCountryISO2Code());
        globalCellphoneNumber.setPhoneNumber(et_phone_number.getText().toString().trim());
        globalCellphoneNumber.setCountryKey(countryListEntity.getCountryKey());

        return globalCellphoneNumber;
    }

    @Override
    public void showLoginByCellphoneDialog() {
        // The positive choice opens the login screen; the null second listener gives the other
        // choice no handler here.
        LoginByCellphoneDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpToLoginFragment();
                    }
                }, null,
                R.string.bind_phone_registered);
    }

    @Override
    public void jumpToLoginFragment() {
        // Opens FragmentLogin inside a DetailActivity with no extra arguments; the current
        // activity is not finished.
        Intent intent = DetailActivity.makeIntent(context, FragmentLogin.class.getName(), null);
        startActivity(intent);
    }
}
