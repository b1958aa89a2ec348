/*
 * Lets the user invite patients or doctors by sharing a text through the Umeng share library.
 * onCreate builds the presenter and one ShareAction with a result listener, and onCreateView asks
 * the presenter for the share texts. These arrive later through updateShareText as a map keyed by
 * patientApp and doctorApp. Tapping an invite button picks the matching text and toggles a
 * ShareBoardPop of the displayList targets, with backView as a dim overlay. Tapping a target in
 * that pop sends the share through the same ShareAction.
 */
package com.rennotia.healthcenter.modules.invite.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.invite.presenters.InvitePresenter;
import com.rennotia.healthcenter.modules.invite.presenters.InvitePresenterImpl;
import com.rennotia.healthcenter.shareboard.ShareBoardPop;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class FragmentInviteUser extends BaseCompatFragment implements View.OnClickListener, ShareBoardPop.AlphaBackground {

    /**
     * Both names are the keys looked up in shareTextMap, so they must match the keys of the map
     * the presenter delivers.
     */
    public static final String patientApp = "HealthCenter";
    public static final String doctorApp = "RemoteRound";

    /**
     * These are the targets offered in the pop, and onClick has a case for the row of each one.
     */
    final SHARE_MEDIA[] displayList = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.EMAIL
    };

    final String[] targetApps = new String[]{doctorApp, patientApp};

    private TextView tv_invite_patient;

    private TextView tv_invite_doctor;

    private TextView backView;

    private ShareAction shareAction;

    private ShareBoardPop shareBoardPop;

    private final Map<String, String> shareTextMap = new HashMap<>();

    /**
     * Replaces the stored texts rather than merging them. A null or empty map leaves shareTextMap
     * empty, and the invite buttons then leave the ShareAction's text unchanged.
     */
    public void updateShareText(Map<String, String> shareItems) {
        shareTextMap.clear();
        if (shareItems != null && !shareItems.isEmpty())
            shareTextMap.putAll(shareItems);
    }

    private InvitePresenter invitePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        invitePresenter = new InvitePresenterImpl(baseCompatActivity, this);
        // A single ShareAction serves every share, so the text and platform set on it carry over
        // from one tap to the next.
        shareAction = new ShareAction(activity).setCallback(umShareListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // The request goes out on every view creation, and shareTextMap stays empty until its
        // answer arrives.
        invitePresenter.getSharingInfoForInvitingUser();
        return view;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tv_invite_patient = (TextView) view.findViewById(R.id.tv_invite_patient);
        tv_invite_doctor = (TextView) view.findViewById(R.id.tv_invite_doctor);
        backView = (TextView) view.findViewById(R.id.background);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        tv_invite_patient.setOnClickListener(this);
        tv_invite_doctor.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.invite);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_invite_patient:
                // If the map is not empty but has no patientApp key, get returns null and withText
                // receives that null.
                if (!shareTextMap.isEmpty()) {
                    shareAction.withText(shareTextMap.get(patientApp));
                }
                showSharePop();
                break;
            case R.id.tv_invite_doctor:
                if (!shareTextMap.isEmpty()) {
                    shareAction.withText(shareTextMap.get(doctorApp));
                }
                showSharePop();
                break;
            case R.id.ll_share_wx:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                break;
            case R.id.ll_share_wxcircle:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                break;
            case R.id.ll_share_email:
                shareAction.setPlatform(SHARE_MEDIA.EMAIL).share();
                break;
        }
    }

    private void showSharePop() {
        // The pop is created on first use and kept, so later taps toggle the same window.
        if (shareBoardPop == null) {
            shareBoardPop = new ShareBoardPop(activity, this,this, displayList, true);
        }
        // Tapping an invite button again while the pop is open closes it and hides the overlay.
        if (shareBoardPop.isShowing()) {
            shareBoardPop.dismiss();
            backView.setVisibility(View.GONE);
        } else {
            shareBoardPop.showPopupWindow(rootView);
            backView.setVisibility(View.VISIBLE);
        }
    }

    public void showError(String message) {
        showToast(message);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // A finished email share shows no success toast; the other platforms do.
            if (share_media != SHARE_MEDIA.EMAIL) {
                showToast(R.string.invite_successfully);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast(R.string.umeng_share_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast(R.string.umeng_share_canceled);
        }
    };

    @Override
    public void setBack(boolean isNeedBack) {
        // This is the AlphaBackground callback: true shows the dim overlay and false hides it,
        // going through ViewController.
        if(isNeedBack){
            ViewController.setVisibility(backView,View.VISIBLE);
        }else{
            ViewController.setVisibility(backView,View.GONE);
        }
    }
}
