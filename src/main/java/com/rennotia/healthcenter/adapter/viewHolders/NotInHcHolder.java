/*
 * Shows a phone contact who does not yet use the app, with a name and an invite-status label, and
 * passes clicks to a listener owned by the adapter. When the contact has no name, the first phone
 * number is shown instead. The label's background and colour follow the contact status: invite,
 * re-invite or sent. Tapping anywhere on the row sends the view, the position and the model to the
 * listener and records an analytics event.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.AddFriendsAdapter;
import com.rennotia.healthcenter.net.bean.health.MobileContactStatus;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactsNotInHC;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NotInHcHolder extends BaseViewHolder implements View.OnClickListener {

    /** 姓名 */
    private TextView tv_namenotinhc;
    /** 邀请 */
    private TextView tv_statenoinhc;

    /**
     * Supplied by the adapter, and onClick calls it without a null check.
     */
    AddFriendsAdapter.NotInHcHolderOnclickListener notInHcHolderOnclickListener;

    public NotInHcHolder(View v, Activity activity, AddFriendsAdapter.NotInHcHolderOnclickListener notInHcHolderOnclickListener) {
        super(v, activity);
        this.notInHcHolderOnclickListener = notInHcHolderOnclickListener;
    }

    @Override
    public MobileContactsNotInHC getModel() {
        return (MobileContactsNotInHC) super.getModel();
    }

    /**
     * 获取一个号码 contactPhoneNumbers.size > 0 && phoneNumber not null and not empty
     *
     * @return 号码 or null
     */
    protected String getMobilePhoneNumber() {
        // Each failed check returns null instead of throwing, so callers get either a usable
        // number or null.
        MobileContactsNotInHC model = getModel();
        if (model == null) {
            return null;
        }

        ArrayList<GlobalCellphoneNumber> phoneNumbers = model.getContactPhoneNumbers();
        if (phoneNumbers == null) {
            return null;
        }

        if (phoneNumbers.size() <= 0) {
            return null;
        }

        // Only the first number in the list is considered.
        String phoneNumber = phoneNumbers.get(0).getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }

        // Spaces are removed, so "12 34 56" becomes "123456".
        return phoneNumber.replaceAll(" ", "");
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        tv_namenotinhc = (TextView) rootView.findViewById(R.id.tv_namenotinhc);
        tv_statenoinhc = (TextView) rootView.findViewById(R.id.tv_statenoinhc);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        MobileContactsNotInHC notInHC = getModel();
        String contactName = notInHC.getContactName();
        // This fallback shows the raw first number with its spaces kept, and it needs the number
        // list to have at least one entry.
        if (TextUtils.isEmpty(contactName)) {
            // name is null or empty, then use phoneNumber
            tv_namenotinhc.setText(notInHC.getContactPhoneNumbers().get(0).getPhoneNumber());
        } else {
            tv_namenotinhc.setText(contactName);
        }
        int statusnotinhc = notInHC.getContactStatus();

        //未邀请的
        if (statusnotinhc == MobileContactStatus.Invite.value()) {
            tv_statenoinhc.setBackgroundResource(R.drawable.drug_blue_bg);
            tv_statenoinhc.setTextColor(res.getColor(R.color.white));

        } else if (statusnotinhc == MobileContactStatus.ReInvite.value()) { //重新邀请的
            tv_statenoinhc.setBackgroundResource(R.drawable.orange_button_bg);
            tv_statenoinhc.setTextColor(res.getColor(R.color.white));

        } else if (statusnotinhc == MobileContactStatus.Sent.value()) {  //已经发送的
            // Resource id 0 removes the background, leaving plain blue text.
            tv_statenoinhc.setBackgroundResource(0);
            tv_statenoinhc.setTextColor(res.getColor(R.color.blue));
        }
        tv_statenoinhc.setText(AddFriendsAdapter.getTextState(res, statusnotinhc));
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        notInHcHolderOnclickListener.setNotInHcHolderOnclick(view, position, getModel());
        MobclickAgent.onEvent(activity, "add_friend_from_contacts"); // 从通讯录添加好友
    }

}
