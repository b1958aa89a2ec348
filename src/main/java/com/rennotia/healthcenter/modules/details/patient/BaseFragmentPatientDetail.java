/*
 * Shows a patient's profile in a fragment and passes the user's actions on it to presenters and
 * local stores. onCreate builds the presenters, both local database managers and the session, then
 * reads the target user key from the fragment arguments. onCreateView asks for that user's details
 * when the key is non-empty. findViews binds the widgets and ends by calling the updateView hook,
 * which subclasses override to choose the buttons and panels that appear. Clicks do nothing until
 * setFriendInfo stores a FriendInfo; after that they update local flags, open chat, delete the
 * friend or send the permission bits built from the three permission switches.
 */
package com.rennotia.healthcenter.modules.details.patient;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.db.SupportDBManger;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenter;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenterImpl;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.contacts.dialogs.DeleteFriendDialog;
import com.rennotia.healthcenter.modules.details.doctor.BaseFragmentDetail;
import com.rennotia.healthcenter.modules.details.fragmentmanger.FragmentDetailManager;
import com.rennotia.healthcenter.modules.details.presenters.ApplyVerificationPresenter;
import com.rennotia.healthcenter.modules.details.presenters.ApplyVerificationPresenterImpl;
import com.rennotia.healthcenter.modules.details.presenters.FragmentDetailPresenterImpl;
import com.rennotia.healthcenter.modules.details.presenters.FriendPermissionPresenter;
import com.rennotia.healthcenter.modules.details.presenters.FriendPermissionPresenterImpl;
import com.rennotia.healthcenter.modules.details.presenters.GetUserDetailPresenter;
import com.rennotia.healthcenter.modules.support.UtilSkipToChat;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class BaseFragmentPatientDetail extends BaseFragmentDetail implements View.OnClickListener, FragmentDetailManager {

    /**
     * Argument key under which makeArguments stores the target user key and onCreate reads it
     * back.
     */
    public static final String USER_KEY = "UserKey";
    protected ImageView ivAvatar;
    protected TextView tvUserName;
    protected TextView tvUserSex;
    protected Button btnDelete;
    protected Button btnAdd;
    protected Button btnReject;
    protected Button btnAccept;

    protected TextView tvUserMessage;

    protected TextView add_friend_message;
    protected LinearLayout ll_add_friend_message;

    protected ApplyFriendPresenter applyFriendPresenter;
    protected GetUserDetailPresenter getUserDetailPresenter;
    protected ApplyVerificationPresenter applyVerificationPresenter;
    /**
     * Stays null until setFriendInfo runs; onClick returns early while it is null, so early taps
     * change nothing.
     */
    protected FriendInfo friendInfo;
    protected TextView btnReferral;

    protected LinearLayout ll_location;
    protected LinearLayout permissionLayout;

    protected SwitchCompat switchDisturb;
    protected SwitchCompat switchTop;
    protected SwitchCompat switch_permission_profile;
    protected SwitchCompat switch_permission_health_status;
    protected SwitchCompat switch_permission_circle;
    protected TextView tvHealthStatus;

    protected Button btnSendMessage;
    protected TextView tvLocation;
    protected DataContactsBookManager dataContactsBookManager;
    protected SupportDBManger supportDBManger;
    protected SessionInfo sessionInfo;
    private String userKey;
    protected FriendPermissionPresenter friendPermissionPresenter;

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each presenter receives this fragment along with the activity.
        applyFriendPresenter = new ApplyFriendPresenterImpl(baseCompatActivity, this);
        getUserDetailPresenter = new FragmentDetailPresenterImpl(baseCompatActivity, this);
        applyVerificationPresenter = new ApplyVerificationPresenterImpl(baseCompatActivity, this);
        friendPermissionPresenter = new FriendPermissionPresenterImpl(baseCompatActivity, this);
        dataContactsBookManager = new DataContactsBookManager(activity);
        supportDBManger = new SupportDBManger(activity);
        sessionInfo = SharedPreferencesUtil.getSessionInfo(context);

        // With no arguments the user key stays unset, so getUserInfoRequest later skips the detail
        // request.
        Bundle bundle = getArguments();
        if (null != bundle) {
            setUserLoadKey(bundle.getString(USER_KEY));
        }
    }

    /**
     * Hook between the arguments and the stored key; the base version stores the key unchanged.
     */
    protected void setUserLoadKey(String userKey) {
        setUserKey(userKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view is created, so a key read in onCreate is already in place.
        getUserInfoRequest(getUserKey());
        return rootView;
    }


    protected void getUserInfoRequest(String userKey) {
        // A null or empty key sends no request.
        if (!TextUtils.isEmpty(userKey)) {
            getUserDetailPresenter.getUserDetails(userKey, null);
        }
    }

    public static Bundle makeArguments(String key) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_KEY, key);
        return bundle;
    }

    /**
     * Builds the base class itself, whose updateView is empty, so none of the action buttons or
     * panels are shown on purpose.
     */
    public static BaseFragmentPatientDetail makeFragment(String key) {
        Bundle bundle = makeArguments(key);
        BaseFragmentPatientDetail fPD = new BaseFragmentPatientDetail();
        fPD.setArguments(bundle);
        return fPD;
    }

    @Override
    protected void findViews(View root) {
        super.findViews(root);
        ivAvatar = (ImageView) root.findViewById(R.id.user_avatar);
        tvUserName = (TextView) root.findViewById(R.id.tv_user_name);
        tvUserSex = (TextView) root.findViewById(R.id.tv_user_sex);
        btnDelete = (Button) root.findViewById(R.id.btn_delete);
        permissionLayout = (LinearLayout) root.findViewById(R.id.user_permission_layout);
        ll_location = (LinearLayout) root.findViewById(R.id.ll_location);

        tvUserMessage = (TextView) root.findViewById(R.id.user_referral_message);

        add_friend_message = (TextView) root.findViewById(R.id.add_friend_message);
        ll_add_friend_message = (LinearLayout) root.findViewById(R.id.ll_add_friend_message);

        switchTop = (SwitchCompat) root.findViewById(R.id.switch_top);
        switchDisturb = (SwitchCompat) root.findViewById(R.id.switch_no_disturb);
        btnAdd = (Button) root.findViewById(R.id.btn_add);
        btnReject = (Button) root.findViewById(R.id.btn_reject);
        btnAccept = (Button) root.findViewById(R.id.btn_accept);
        btnSendMessage = (Button) root.findViewById(R.id.btn_send_message);
        tvLocation = (TextView) root.findViewById(R.id.user_location);
        switch_permission_profile = (SwitchCompat) root.findViewById(R.id.switch_permission_profile);
        switch_permission_health_status = (SwitchCompat) root.findViewById(R.id.switch_permission_health_status);
        switch_permission_circle = (SwitchCompat) root.findViewById(R.id.switch_permission_circle);
        // Called last, after every widget above is bound, so a subclass's updateView can show any
        // of them.
        updateView();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        switchTop.setOnClickListener(this);
        switchDisturb.setOnClickListener(this);
        switch_permission_profile.setOnClickListener(this);
        switch_permission_health_status.setOnClickListener(this);
        switch_permission_circle.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnSendMessage.setOnClickListener(this);
        btnReject.setOnClickListener(this);
    }

    /**
     * Empty here; each subclass fills it with its own show calls to fit the relationship it
     * displays.
     */
    protected void updateView() {
    }

    @Override
    public void setFriendInfo(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
        updatePermissionSwitchers(this.friendInfo.getPermissionValue());
    }

    @Override
    public void updateDetail(FriendInfo fr) {

    }

    @Override
    public void updateVerificationMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ViewController.showView(ll_add_friend_message);
            add_friend_message.setText(message);
        }

    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back after another screen changes it.
        setTitle(R.string.str_profile_info);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (null == friendInfo) {
            return;
        }
        switch (view.getId()) {
            case R.id.switch_top:
                // Both flags are copied from the switches so the FriendInfo given to
                // supportDBManger holds the current state of both, not only of the switch that was
                // tapped.
                friendInfo.setIfToTop(switchTop.isChecked());
                friendInfo.setIfDisturb(switchDisturb.isChecked());
                // The pin-to-top state is written to two stores: the contacts book by user key,
                // and supportDBManger by the FriendInfo object.
                dataContactsBookManager.updateToTopByUserKey(getUserKey(), switchTop.isChecked());
                supportDBManger.updateTop(friendInfo, switchTop.isChecked());
                break;
            case R.id.switch_no_disturb:
                friendInfo.setIfDisturb(switchDisturb.isChecked());
                friendInfo.setIfToTop(switchTop.isChecked());
                dataContactsBookManager.updateDisturbByUserKey(getUserKey(), switchDisturb.isChecked());
                supportDBManger.updateDisturb(friendInfo, switchDisturb.isChecked());
                break;
            case R.id.btn_send_message:
                startActivity(UtilSkipToChat.skipToPatientChat(friendInfo, activity));
                break;
            case R.id.btn_delete:
                // Deletion happens only on the dialog's positive action; both the server-side
                // delete and the local row removal run inside that callback.
                DeleteFriendDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyFriendPresenter.deleteFriend(getUserKey());
                        supportDBManger.deleteData(friendInfo);
                    }
                }, null);
                break;
            case R.id.switch_permission_profile:
            case R.id.switch_permission_health_status:
            case R.id.switch_permission_circle:
                // Any of the three permission switches sends the whole bit set again, taken from
                // the current switch states, together with the signed-in user's key and the
                // target's key.
                friendPermissionPresenter.updateUserConnection(
                        HCApplication.getInstance().getUserKey(), getUserKey(), 0, getPermission());
                break;
            default:
                break;
        }
    }

    /**
     * Builds the permission bit flags from the switches: 1 profile, 2 health status, 4 circle.
     */
    public int getPermission() {
        // Bits are added independently. For example, profile and circle checked, health status
        // unchecked, gives 1 + 4 = 5.
        int permission = 0;
        if (switch_permission_profile.isChecked()) {
            permission += 1;
        }
        if (switch_permission_health_status.isChecked()) {
            permission += 2;
        }
        if (switch_permission_circle.isChecked()) {
            permission += 4;
        }
        return permission;
    }

    /**
     * Checks the switches whose bits are set in the given permission flags.
     */
    @Override
    public void updatePermissionSwitchers(int permission) {
        // Reads the three lowest bits, lowest first. For example, 6: 6 % 2 = 0 (profile off), then
        // 3 % 2 = 1 (health status on), then 1 % 2 = 1 (circle on). Bits above the third are
        // ignored. A negative value yields no set bits, because Java's remainder is then 0 or -1.
        boolean[] optSelect = new boolean[3];
        for (int i = 0; i < 3; i++) {
            optSelect[i] = permission % 2 == 1;
            permission = permission / 2;
        }
        // Switches are only turned on here. A switch whose bit is clear keeps whatever state it
        // already had.
        if (optSelect[0]) {
            switch_permission_profile.setChecked(true);
        }
        if (optSelect[1]) {
            switch_permission_health_status.setChecked(true);
        }
        if (optSelect[2]) {
            switch_permission_circle.setChecked(true);
        }
    }

    protected void uploadImage(ImageView avatarImage, String url, int gender) {
        // The url is relative and is prefixed with the base url from Protocols; the fallback
        // avatar depends on gender.
        ImageController.setImageThumbnail(avatarImage, Protocols.getBaseUrl() + url, GenderController.getGenderDefaultAvatarResource(gender));
    }

    public void showLocation() {
        ViewController.showView(ll_location);
    }

    public void showSwitch() {
        ViewController.showView(permissionLayout);
    }

    public void showMessage() {
        ViewController.showView(tvUserMessage);
    }

    public void showSendMessage() {
        ViewController.showView(btnSendMessage);
    }

    public void showDelete() {
        ViewController.showView(btnDelete);
    }

    public void showAccept() {
        ViewController.showView(btnAccept);
        ViewController.showView(btnReject);
    }

    public void showAdd() {
        ViewController.showView(btnAdd);
    }

    public void showUserHealth() {
        ViewController.showView(tvHealthStatus);
    }



    protected void setUserImage(String path) {
        // Unlike uploadImage, the path is used as given, and the fallback is the generic default
        // avatar.
        ImageController.setImageThumbnail(ivAvatar, path, R.drawable.default_avatar);
    }

    protected void setUserName(String name) {
        tvUserName.setText(name);
    }

    protected void setUserSex(String sex) {
        tvUserSex.setText(sex);
    }

    protected void setMessage(String message) {
        tvUserMessage.setText(message);
    }

    protected void setLocation(String address) {
        // An empty or null address leaves the location row and its text unchanged.
        if (!TextUtils.isEmpty(address)) {
            showLocation();
            tvLocation.setText(address);
        }
    }

    @Override
    public void sendRequest() {

    }

    @Override
    public void setBtnAcceptStatus(boolean isAccepted) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the store that onCreate constructed; no database access through supportDBManger
        // is expected after this.
        supportDBManger.closdDB();
    }


}
