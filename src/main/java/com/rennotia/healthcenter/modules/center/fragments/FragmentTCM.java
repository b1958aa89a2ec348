/*
 * Intro screen for the TCM section: three description blocks are filled from fixed string-resource
 * arrays, and two buttons open either the doctor list or the service purchase screen. findViews
 * binds the views and fills the blocks, setListeners wires the buttons, and onClick starts the
 * matching host activity with the target fragment's class name.
 */
package com.rennotia.healthcenter.modules.center.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.TCMDetailNoCollapsingActivity;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FragmentTCM extends BaseCompatFragment implements View.OnClickListener {
    private TextView tvToVip;
    private TextView tvToDoctorList;
    /**
     * Each array supplies, in order, the rows for one block: oneDes for ll_des_one, twoDes for
     * ll_des_two, threeDes for ll_des_three.
     */
    private int[] oneDes = new int[]{R.string.tcm_des_one_one, R.string.tcm_des_one_two,
            R.string.tcm_des_one_three, R.string.tcm_des_one_four};

    private int[] twoDes = new int[]{R.string.tcm_des_two_one, R.string.tcm_des_two_two,
            R.string.tcm_des_two_three, R.string.tcm_des_two_four};

    private int[] threeDes = new int[]{R.string.tcm_des_three_one, R.string.tcm_des_three_two,
            R.string.tcm_des_three_three, R.string.tcm_des_three_four};
    private LinearLayout llDesOne;
    private LinearLayout llDesTwo;
    private LinearLayout llDesThree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tcm_frist_title);
    }

    /**
     * Appends one inflated row per resource id to the target layout rather than replacing what is
     * there; with four ids, four rows are added.
     */
    private void initData(int[] des, LinearLayout linearLayout) {
        int oneDesSize = des.length;
        for(int i = 0; i < oneDesSize; i++) {
            // Inflated without a parent; the ll_tcm view found inside is what gets attached to the
            // target layout.
            View view = LayoutInflater.from(activity).inflate(R.layout.view_tcm_home_item,null);
           LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_tcm);
            TextView tvItem = (TextView) view.findViewById(R.id.tv_tcm_item);
            tvItem.setText(getString(des[i]));
            linearLayout.addView(layout);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tcm;
    }

    @Override
    protected void findViews(View root) {
        super.findViews(root);
        tvToVip = (TextView) root.findViewById(R.id.tcm_to_vip);
        tvToDoctorList = (TextView) root.findViewById(R.id.tcm_doctor_list);
        llDesOne = (LinearLayout) root.findViewById(R.id.ll_des_one);
        llDesTwo = (LinearLayout) root.findViewById(R.id.ll_des_two);
        llDesThree = (LinearLayout) root.findViewById(R.id.ll_des_three);
        initData(oneDes,llDesOne);
        initData(twoDes,llDesTwo);
        initData(threeDes,llDesThree);
    }

    @Override
    protected void setListeners() {
        // Uses the two buttons bound in findViews, so those fields must be set by now.
        super.setListeners();
        tvToDoctorList.setOnClickListener(this);
        tvToVip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.tcm_doctor_list:
                // Both destinations get the fragment class name and no arguments; the doctor list
                // and the service screen use different host activities.
                startActivity(DetailNoCollapsingActivity.makeIntent(activity, FragmentTCMDoctorList.class.getName(), null));
                break;
            case R.id.tcm_to_vip:
                startActivity(TCMDetailNoCollapsingActivity.makeIntent(activity, FragmentTCMServer.class.getName(),null));
                break;
            default:break;
        }
    }
}
