/*
 * Base row holder for doctor entries, binding a FriendInfo model to an avatar, name, job title,
 * department, company and a divider between the last two. findViews caches the child views once,
 * and the protected setters write into those cached views, so no setter may run before findViews.
 * Subclasses pick which setters to call from updateView and add their own click handling on top of
 * onClick here.
 */
package com.rennotia.healthcenter.modules.contacts.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 医生列表项的显示与交互
 */
public abstract class DoctorInfoViewHolder extends BaseViewHolder {

    /**
     * 用户头像
     */
    private ImageView riv_avatar;
    /**
     * 用户名称
     */
    private TextView tv_name;
    /**
     * 用户职称
     */
    private TextView tv_job_title;
    /**
     * 用户科室
     */
    private TextView tv_department;
    /**
     * 用户单位
     */
    private TextView tv_company;
    /**
     * 科室单位分割线
     */
    private ImageView iv_divider;

    public DoctorInfoViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        riv_avatar = (ImageView) itemView.findViewById(R.id.riv_avatar);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_job_title = (TextView) itemView.findViewById(R.id.tv_job_title);
        tv_department = (TextView) itemView.findViewById(R.id.tv_department);
        tv_company = (TextView) itemView.findViewById(R.id.tv_company);
        iv_divider = (ImageView) itemView.findViewById(R.id.iv_divider);
    }

    protected void setName(String name) {
        tv_name.setText(name);
    }

    /**
     * An empty or null title hides the view with GONE, so the row collapses instead of leaving a
     * blank line. A non-empty title makes the view visible again, which matters when a recycled
     * row had hidden it.
     */
    protected void setJobTitle(String jobTitle) {
        if (!TextUtils.isEmpty(jobTitle)) {
            tv_job_title.setVisibility(View.VISIBLE);
            tv_job_title.setText(jobTitle);
        } else {
            tv_job_title.setVisibility(View.GONE);
        }
    }

    protected void setDepartment(String department) {
        tv_department.setText(department);
    }

    protected void setCompany(String company) {
        tv_company.setText(company);
    }

    protected void setAvatar(String avatarURL) {
        ImageController.setImageThumbnail(riv_avatar, avatarURL, R.drawable.default_avatar);
    }

    /**
     * The divider only separates two texts, so it is shown only when department and company are
     * both non-empty. For example, department "Cardiology" with an empty company hides it.
     */
    protected void showDivider(String department, String company) {
        if (!TextUtils.isEmpty(department) && !TextUtils.isEmpty(company)) {
            iv_divider.setVisibility(View.VISIBLE);
        } else {
            iv_divider.setVisibility(View.GONE);
        }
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
