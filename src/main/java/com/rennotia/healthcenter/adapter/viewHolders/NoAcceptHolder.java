/*
 * Binds a user's avatar, full name and a gender-and-age line into a list row, and subclasses reuse
 * it to add more views. The avatar URL is appended to the protocol base URL, with a gender-based
 * default image as fallback. The name and gender views may be missing from the layout and are
 * skipped when absent.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.UserInfo;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.DateDifference;

import de.hdodenhof.circleimageview.CircleImageView;

public class NoAcceptHolder extends BaseViewHolder {

    public CircleImageView iv_avatar;
    /** 姓名 */
    public TextView tv_name;
    /** 性别和年龄 男 42 */
    public TextView tv_gender_and_age;

    public NoAcceptHolder(View v, Activity activity) {
        super(v, activity);
    }

    @Override
    public UserInfo getModel() {
        return (UserInfo) super.getModel();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        iv_avatar = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_gender_and_age = (TextView) rootView.findViewById(R.id.tv_gender_and_age);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        UserInfo summary = getModel();
        // The model is cast to UserInfo and used without a null check, so a model must be bound
        // before updateView runs.
        String avatarUrl = summary.getAvatarURL();
        ImageController.setImageThumbnail(iv_avatar, Protocols.getBaseUrl()
                + avatarUrl, GenderController.getGenderDefaultAvatarResource(summary.getGender()));

        if (tv_name != null) {

            tv_name.setText(summary.getFirstName() + " " + summary.getLastName());
        }

        if (tv_gender_and_age != null) {
            String info = "";
            // A gender value of 1 gives the male label, and every other value gives the female
            // label.
            if (summary.getGender() == 1) {
                info += res.getString(R.string.male);
            } else {
                info += res.getString(R.string.female);
            }
            // Age is added only for a non-empty birthday, parsed as a universal date string. For
            // example, a male aged 42 shows the male label followed by ", 42".
            if (summary.getBirthday() != null && !"".equals(summary.getBirthday())) {
                int c = new DateDifference(DateTime.fromUniversalString(summary.getBirthday())).getYears();
                info += ", " + c;
            }
            tv_gender_and_age.setText(info);
        }

    }

}
