/*
 * Binds a contact who already uses the app to a list row and opens an add-friend screen when the
 * row is tapped. It reuses the avatar, name and age row of its parent class and adds a status
 * label whose look depends on the contact status. findViews saves the label's layout background
 * and text colours so that updateView can restore them when a recycled row is rebound with a
 * different status. A click on the row or on the label starts the screen through the hosting
 * fragment with request code 2, so the result is delivered to that fragment.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.FragmentAddFriends;
import com.rennotia.healthcenter.activity.FragmentAddFriendsOrSetPermission;
import com.rennotia.healthcenter.adapter.AddFriendsAdapter;
import com.rennotia.healthcenter.net.bean.health.controller.GbiUserInfoController;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactsInHC;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

public class InHcHolder extends NoAcceptHolder implements View.OnClickListener {
    /**
     * 已使用健康中心
     */
    protected TextView tv_state;

    /**
     * Captured in findViews before any status styling, so these hold the layout's own look; both
     * stay null when the layout has no tv_state.
     */
    private Drawable defaultStateBackground;
    private ColorStateList defaultStateTextColors;

    /**
     * onClick starts the detail screen from this fragment rather than from the activity, so the
     * fragment receives the result.
     */
    protected final FragmentAddFriends fragmentAddFriends;

    public InHcHolder(View v, Activity activity, FragmentAddFriends fragmentAddFriends) {
        super(v, activity);
        this.fragmentAddFriends = fragmentAddFriends;
    }

    @Override
    public MobileContactsInHC getModel() {
        return (MobileContactsInHC) super.getModel();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        tv_state = (TextView) rootView.findViewById(R.id.tv_state);
        if (tv_state != null) {
            defaultStateBackground = tv_state.getBackground();
            defaultStateTextColors = tv_state.getTextColors();
        }
    }

    @Override
    protected void setListeners() {
        // The row and the label open the same screen, and this line needs tv_state to be present
        // in the layout.
        rootView.setOnClickListener(this);
        tv_state.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        MobileContactsInHC inHC = getModel();
        // tv_state may be missing from the layout. Only status 1 changes the background and text
        // colour; any other value restores the layout's original ones.
        if (tv_state != null) {
            int statusinhc = inHC.getContactStatus();
            if (statusinhc == 1) {
                tv_state.setBackgroundResource(R.drawable.green_button_bg);
                tv_state.setTextColor(res.getColor(R.color.white));
            } else {
                tv_state.setBackgroundDrawable(defaultStateBackground);
                tv_state.setTextColor(defaultStateTextColors);
            }
            tv_state.setText(AddFriendsAdapter.getTextState(res, statusinhc));
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        view.getId();
        MobclickAgent.onEvent(activity, "add_friend_from_contacts_on_health_center");
        // The arguments carry user info built from the model, the model itself, a true flag and
        // this row's position, so the opened screen can tell which list entry started it.
        Intent intent = DetailActivity.makeIntent(activity, FragmentAddFriendsOrSetPermission.class.getName(),
                FragmentAddFriendsOrSetPermission.makeArguments(
                        GbiUserInfoController.getGbiUserInfo(getModel()), getModel(), true, position, null));
        fragmentAddFriends.startActivityForResult(intent, 2);
    }

}
