/*
 * Base row holder for patient entries, binding a FriendInfo model to a name text and an avatar
 * image. findViews caches the views that the setters write to. setListeners makes the whole row
 * clickable, so taps reach onClick, where subclasses add their navigation after this class records
 * the click.
 */
package com.rennotia.healthcenter.modules.contacts.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 患者列表项显示与交互
 */
public abstract class PatientInfoViewHolder extends BaseViewHolder {

    /**
     * 用户名称
     */
    private TextView tv_name;
    private TextView tv_unknown;

    /**
     * 用户头像
     */
    private ImageView riv_avatar;

    public PatientInfoViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_unknown = (TextView) itemView.findViewById(R.id.tv_unknown);
        riv_avatar = (ImageView) itemView.findViewById(R.id.riv_avatar);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rootView.setOnClickListener(this);
    }

    protected void setName(String name) {
        tv_name.setText(name);
    }

    /**
     * Avatar loading goes through ImageController, with default_avatar passed along with the URL
     * as the drawable resource.
     */
    protected void setAvatar(String avatarURL) {
        ImageController.setImageThumbnail(riv_avatar, avatarURL, R.drawable.default_avatar);
    }

    @Override
    public FriendInfo getModel() {
        // Narrows the base model to FriendInfo; binding any other model type makes this cast throw
        // ClassCastException.
        return (FriendInfo) super.getModel();
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
    }
}
