/*
 * Reuses the contact picker to fill a phone-number field and then invites that number by
 * cellphone. Choosing a contact no longer ends the screen; the number, with spaces removed, is
 * written into et_phone_number. Pressing send checks that the field is not empty and posts an
 * InviteUserByCellphone request tagged REQUEST_TAG. onResult handles the response for tag 1,
 * opening FragmentAddFriendsOrSetPermission when it carries user data or else finishing with a
 * success toast. The inherited onActivityResult closes this screen when a started activity returns
 * result code 2.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.req.InviteUserByCellphone;
import com.rennotia.healthcenter.net.bean.health.resp.InviteUserByCellphoneResponse;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

public class FragmentPhoneContactSelectorForCareCircleInvite extends FragmentPhoneContactSelector implements View.OnClickListener {

    /**
     * Request tag 1, the value onResult compares against to pick out the invite response.
     */
    private final int REQUEST_TAG = 1;

    private EditText et_phone_number;
    private TextView btn_send;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_contact_selector_for_care_circle_invite;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.contact_title);
    }


    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        et_phone_number = (EditText) rootView.findViewById(R.id.et_phone_number);
        btn_send = (TextView) rootView.findViewById(R.id.btn_send);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Send clicks are routed to onClick, the only click target handled there.
        btn_send.setOnClickListener(this);
    }

    @Override
    protected void onPhoneSelected(int position, String displayName, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            et_phone_number.setText(null);
        } else {
            //去掉手机号中间的空格
            String str = phoneNumber.replaceAll(" ", "");
            et_phone_number.setText(str);
        }
    }

    private void inviteUserByCellphone() {
        InviteUserByCellphone inviteUserByCellphone = new InviteUserByCellphone();
        inviteUserByCellphone.setCountryKey(SharedPreferencesUtil.getCountryKey(activity));
        // Sends the field text as it stands, including anything typed or edited by hand.
        inviteUserByCellphone.setPhoneNumber(et_phone_number.getText().toString());
        postRequestWithTag("HealthService", inviteUserByCellphone, REQUEST_TAG);
    }


    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_send:
                // An empty field shows a toast and sends nothing.
                if (TextUtils.isEmpty(et_phone_number.getText().toString())) {
                    showToast(getString(R.string.toastPinCode));
                    return;
                }
                inviteUserByCellphone();
                break;
        }
    }

    @Override
    public void onResult(Object ob) {
        super.onResult(ob);
        if (ob != null) {
            Log.d("onResult....");
            DataPacket<?> dp = (DataPacket<?>) ob;
            // Only the invite response with tag 1 is handled; other results are passed to the base
            // class only.
            if (dp.getTag() == 1) {
                InviteUserByCellphoneResponse resp = (InviteUserByCellphoneResponse) dp.getResponse();
                if (resp != null && resp.isIsSuccess()) {
                    // Analytics events record success with "200024" and failure with "200025".
                    MobclickAgent.onEvent(activity, "200024");
                    GbiUserInfo data = resp.getData();
                    // Returned user data opens the next screen for a result; without data the
                    // invite counts as sent and the screen closes with a slide animation.
                    if (data != null) {
                        Intent intent = DetailActivity.makeIntent(activity, FragmentAddFriendsOrSetPermission.class.getName(),
                                FragmentAddFriendsOrSetPermission.makeArguments(data, null, true, 0, null));
                        // When that screen returns result code 2, the base onActivityResult
                        // finishes this one too.
                        startActivityForResult(intent, 0);
                    } else {
                        showToast(R.string.invitesuccess);
                        hideSoftInput();
                        activity.finish();
                        activity.overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
                    }
                } else {
                    MobclickAgent.onEvent(activity, "200025");

                }
            }
        }
    }


}
