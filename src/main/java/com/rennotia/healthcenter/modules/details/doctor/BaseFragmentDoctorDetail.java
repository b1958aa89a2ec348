/*
 * Shows a doctor's profile and lets the user add, accept, delete or message them, and toggle
 * health sharing, do-not-disturb and pin-to-top flags. onCreate builds four presenters plus a
 * service presenter, reads the session, and takes the target user key from the fragment arguments.
 * onCreateView then requests the user details and the product. findViews binds every view and ends
 * with updateView, the hook subclasses override to reveal the sections and buttons their case
 * needs. The friend record and product arrive through setFriendInfo and setProduct; onClick uses
 * them, and the two health switches are encoded into the permission value passed to the friend
 * presenters.
 */
package com.rennotia.healthcenter.modules.details.doctor;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.db.SupportDBManger;
import com.rennotia.healthcenter.fragment.FragmentServiceDetail;
import com.rennotia.healthcenter.fragment.ServiceManager;
import com.rennotia.healthcenter.fragment.ServiceManagerDetailImplement;
import com.rennotia.healthcenter.fragment.ServiceManagerDetailPresenter;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenter;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenterImpl;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.contacts.dialogs.DeleteFriendDialog;
import com.rennotia.healthcenter.modules.details.presenters.ApplyVerificationPresenter;
import com.rennotia.healthcenter.modules.details.presenters.ApplyVerificationPresenterImpl;
import com.rennotia.healthcenter.modules.details.presenters.FragmentDetailPresenterImpl;
import com.rennotia.healthcenter.modules.details.presenters.FriendPermissionPresenter;
import com.rennotia.healthcenter.modules.details.presenters.FriendPermissionPresenterImpl;
import com.rennotia.healthcenter.modules.details.presenters.GetUserDetailPresenter;
import com.rennotia.healthcenter.modules.support.UtilSkipToChat;
import com.rennotia.healthcenter.modules.verification.fragments.FragmentApplyVerification;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

public class BaseFragmentDoctorDetail extends BaseFragmentDetail implements View.OnClickListener, ServiceManager {
    public static final String FRIEND_INFO = "friendInfo";
    /**
     * Argument key for the target user's key; onCreate reads the same "UserKey" string literally,
     * so the two must stay equal.
     */
    public static final String USER_KEY = "UserKey";
    protected GetUserDetailPresenter getUserDetailPresenter;
    protected ApplyFriendPresenter applyFriendPresenter;
    protected ApplyVerificationPresenter applyVerificationPresenter;
    protected FriendPermissionPresenter friendPermissionPresenter;
    protected ServiceManagerDetailPresenter serviceManagerDetailPresenter;
    /**
     * Null until setFriendInfo is called; the add-button branch of onClick checks for null before
     * using it.
     */
    protected FriendInfo friendInfo;
    /**
     * Set by setProduct; a non-null value reveals the service entry.
     */
    protected Product product;
    protected Button btnSendMessage;

    private ImageView iv_doctor_avatar;
    private TextView tv_doctor_name;
    private TextView tv_doctor_job_title;
    private TextView tv_doctor_message;
    private TextView tv_doctor_message_description;
    private TextView tv_doctor_department_description;
    private TextView tv_doctor_practitioners_point_description;
    private TextView tv_doctor_location_description;
    private LinearLayout ll_top;
    private LinearLayout ll_no_health_profile;
    private LinearLayout ll_no_health_status;
    private LinearLayout ll_no_disturb;
    protected SwitchCompat switchTop;
    protected SwitchCompat switchNoHealthProfile;
    protected SwitchCompat switchNoHealthStatus;
    protected SwitchCompat switchDisturb;
    private TextView tv_doctor_service;
    private LinearLayout ll_department;
    private LinearLayout ll_practitioners_point;
    private LinearLayout ll_location;
    private LinearLayout ll_message;
    private LinearLayout user_permission_layout;
    private Button btn_delete;
    private Button btn_accept;
    private Button btn_reject;
    private Button btn_add;
    private TextView tvBackground;
    private TextView tvProfessionalField;


    private String healthMonitoringUrl;

    /**
     * Key of the user whose profile is shown, taken from the UserKey argument and passed to the
     * presenters, the contacts book and the service screen.
     */
    private String userKey;

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String uerKey) {
        this.userKey = uerKey;
    }

    /**
     * Signed-in user's profile; the base class never assigns it, it is loaded by subclasses such
     * as FragmentDoctorDetailAdd, and the add flow uses its first and last name for the
     * verification text.
     */
    protected GbiUserInfo gbiUserInfo;
    /**
     * Local contacts store holding the disturb and pin flags; the base class never creates it,
     * FragmentDoctorDetailDelete does so in onCreate.
     */
    protected DataContactsBookManager dataContactsBookManager;
    protected SessionInfo sessionInfo;
    /**
     * Local store of friend records, opened in onCreate and closed in onDestroy.
     */
    protected SupportDBManger supportDBManger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each presenter receives the host activity and this fragment, whose update and error
        // methods serve as its view callbacks.
        getUserDetailPresenter = new FragmentDetailPresenterImpl(baseCompatActivity, this);
        applyFriendPresenter = new ApplyFriendPresenterImpl(baseCompatActivity, this);
        applyVerificationPresenter = new ApplyVerificationPresenterImpl(baseCompatActivity, this);
        friendPermissionPresenter = new FriendPermissionPresenterImpl(baseCompatActivity, this);
        sessionInfo = SharedPreferencesUtil.getSessionInfo(context);
        supportDBManger = new SupportDBManger(activity);
        healthMonitoringUrl = Protocols.getBaseUrl() + context.getString(R.string.health_monitoring_url);
        // The user key must be read before the service presenter is built, because that presenter
        // receives the key at construction; with no arguments the key stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            setUserKey(bundle.getString("UserKey"));
        }
        serviceManagerDetailPresenter = new ServiceManagerDetailImplement(baseCompatActivity, this, getUserKey());
    }

    /**
     * Builds the bundle onCreate expects; pass it to setArguments before the fragment is attached.
     */
    public static Bundle makeArguments(String key) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_KEY, key);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fetch the profile for userKey and the product; results come back through this fragment's
        // update callbacks and setProduct.
        getUserDetailPresenter.getUserDetails(getUserKey(), null);
        serviceManagerDetailPresenter.getProduct();
        return view;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_doctor_avatar = (ImageView) view.findViewById(R.id.iv_doctor_avatar);
        tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
        tv_doctor_job_title = (TextView) view.findViewById(R.id.tv_doctor_job_title);
        ll_message = (LinearLayout) view.findViewById(R.id.ll_message);
        tv_doctor_message = (TextView) view.findViewById(R.id.tv_doctor_message);
        tv_doctor_message_description = (TextView) view.findViewById(R.id.tv_doctor_message_description);
        ll_department = (LinearLayout) view.findViewById(R.id.ll_department);
        tv_doctor_department_description = (TextView) view.findViewById(R.id.tv_doctor_department_description);
        ll_practitioners_point = (LinearLayout) view.findViewById(R.id.ll_practitioners_point);
        tv_doctor_practitioners_point_description = (TextView) view.findViewById(R.id.tv_doctor_practitioners_point_description);
        ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
        tv_doctor_location_description = (TextView) view.findViewById(R.id.tv_doctor_location_description);
        tv_doctor_service = (TextView) view.findViewById(R.id.tv_doctor_service);
        switchTop = (SwitchCompat) view.findViewById(R.id.switch_top);
        switchDisturb = (SwitchCompat) view.findViewById(R.id.switch_no_disturb);
        switchNoHealthProfile = (SwitchCompat) view.findViewById(R.id.switch_no_health_profile);
        switchNoHealthStatus = (SwitchCompat) view.findViewById(R.id.switch_no_health_status);
        ll_no_health_profile = (LinearLayout) view.findViewById(R.id.ll_no_health_profile);
        ll_no_health_status = (LinearLayout) view.findViewById(R.id.ll_no_health_status);
        ll_no_disturb = (LinearLayout) view.findViewById(R.id.ll_no_disturb);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        user_permission_layout = (LinearLayout) view.findViewById(R.id.user_permission_layout);
        btn_delete = (Button) view.findViewById(R.id.btn_delete);
        btn_accept = (Button) view.findViewById(R.id.btn_accept);
        btn_reject = (Button) view.findViewById(R.id.btn_reject);
        btn_add = (Button) view.findViewById(R.id.btn_add);
        btnSendMessage = (Button) view.findViewById(R.id.btn_send_message);
        tvBackground = (TextView) view.findViewById(R.id.tv_doctor_background);
        tvProfessionalField = (TextView) view.findViewById(R.id.tv_professional_field);
        // Runs last so subclass overrides of updateView can reveal views that are already bound.
        updateView();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Every clickable view routes to onClick; the accept and reject buttons are handled there
        // only by FragmentDoctorDetailAccept.
        tv_doctor_service.setOnClickListener(this);
        switchDisturb.setOnClickListener(this);
        switchTop.setOnClickListener(this);
        switchNoHealthProfile.setOnClickListener(this);
        switchNoHealthStatus.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btnSendMessage.setOnClickListener(this);
    }

    /**
     * Hook for subclasses to reveal the rows and buttons their case needs; empty here, so the
     * layout stays as inflated.
     */
    protected void updateView() {

    }

    @Override
    public void updateDetail(FriendInfo friendInfo) {

    }

    @Override
    public void updateVerificationMessage(String info) {
        // An empty or null message leaves the message row as it was.
        if (!TextUtils.isEmpty(info)) {
            showMessage();
            setMessage(info);
        }
    }

    @Override
    public void updatePermissionSwitchers(int permissionByOpt) {
        // 0:不允许获取user health profile 权限
        // 1:不允许获取user health status 权限
        boolean[] optSelect = new boolean[3];
        int opt = permissionByOpt;
        // Decodes the low three bits of permissionByOpt, lowest first, using the layout
        // getPermission builds: bit 0 is the health-profile switch and bit 1 the health-status
        // switch. For 3: 3%2=1 gives true and opt becomes 1, 1%2=1 gives true and opt becomes 0,
        // then false, so both switches are checked; 2 checks only the status switch. A negative
        // input gives remainders of -1 or 0, so no switch is set.
        for (int i = 0; i < optSelect.length; i++) {
            optSelect[i] = (opt % 2 == 1);
            opt /= 2;
        }

        // A set bit only turns a switch on; a clear bit leaves the switch as it was and never
        // unchecks it.
        if (optSelect[0])
            switchNoHealthProfile.setChecked(true);

        if (optSelect[1])
            switchNoHealthStatus.setChecked(true);
    }

    @Override
    public void showError(String info) {
        showToast(info);
    }

    @Override
    public void setFriendInfo(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    @Override
    public void setProduct(Product product) {
        this.product = product;
        // A null product leaves the service entry's visibility unchanged.
        if (product != null) {
            showService();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title on every resume, including a return from the screens onClick opens.
        setTitle(R.string.str_profile_info);
    }

    protected void setDoctorImage(String imageUri) {
        // Passes the default avatar drawable to the image loader along with the URI.
        ImageController.setImageThumbnail(iv_doctor_avatar, imageUri, R.drawable.default_avatar);
    }

    protected void setDoctorName(String doctorName) {
        tv_doctor_name.setText(doctorName);
    }

    protected void setDoctorJobTitle(String doctorJobTitle) {
        // Each of these setters reveals its row only for a non-empty value; null or empty input
        // leaves both the row and its text untouched.
        if (!TextUtils.isEmpty(doctorJobTitle)) {
            showJobTitle();
            tv_doctor_job_title.setText(doctorJobTitle);
        }
    }

    protected void setMessage(String message) {
        tv_doctor_message_description.setText(message);
    }

    protected void setDepartment(String department) {
        if (!TextUtils.isEmpty(department)) {
            showDepartment();
            tv_doctor_department_description.setText(department);
        }
    }

    protected void setPractitionersPoint(String practitionersPoint) {
        if (!TextUtils.isEmpty(practitionersPoint)) {
            showPractitionersPoint();
            tv_doctor_practitioners_point_description.setText(practitionersPoint);
        }
    }

    protected void setLocation(String location) {
        if (!TextUtils.isEmpty(location)) {
            showLoaction();
            tv_doctor_location_description.setText(location);
        }
    }
    /**
     * Unlike the setters above, this one and setProfessionalField only set text and never change
     * visibility.
     */
    protected void setBackground(String background){
        if(!TextUtils.isEmpty(background)){
            tvBackground.setText(background);
        }

    }
    protected void setProfessionalField(String professionalField){
        if(!TextUtils.isEmpty(professionalField)){
            tvProfessionalField.setText(professionalField);
        }

    }

    /**
     * The show methods only make views visible and nothing in this class hides them, so visibility
     * accumulates across updateView and updateDetail calls.
     */
    public void showJobTitle() {
        ViewController.showView(tv_doctor_job_title);
    }

    public void showMessage() {
        ViewController.showView(ll_message);
    }

    public void showDepartment() {
        ViewController.showView(ll_department);
    }

    public void showPractitionersPoint() {
        ViewController.showView(ll_practitioners_point);
    }

    public void showLoaction() {
        ViewController.showView(ll_location);
    }

    public void showSwitch() {
        ViewController.showView(user_permission_layout);
    }

    public void showLlNoHealthProfile() {
        ViewController.showView(ll_no_health_profile);
    }

    public void showLlNoHealthStatus() {
        ViewController.showView(ll_no_health_status);
    }

    public void showLlNoDisturb() {
        ViewController.showView(ll_no_disturb);
    }

    public void showLlTop() {
        ViewController.showView(ll_top);
    }

    public void showService() {
        ViewController.showView(tv_doctor_service);
    }

    public void showSendMessage() {
        ViewController.showView(btnSendMessage);
    }

    public void showDelete() {
        ViewController.showView(btn_delete);
    }

    public void showAccept() {
        // Accept and reject always appear together.
        ViewController.showView(btn_accept);
        ViewController.showView(btn_reject);
    }

    public void showAdd() {
        ViewController.showView(btn_add);
    }

    @Override
    public void onClick(View v) {
        // Cases not listed here, such as accept and reject, fall through untouched so subclasses
        // can handle them after calling super.
        switch (v.getId()) {
            case R.id.btn_add:
                // Clicking add does nothing until the friend record has loaded.
                if (friendInfo != null) {
                    // If the target allows direct adding, send the request at once with the
                    // current switch permission; otherwise open the verification screen pre-filled
                    // with the verification message text followed by the signed-in user's first
                    // and last name.
                    if (friendInfo.getIsLaissezAddFriend()) {
                        // The sender key comes from the stored session and the target key from the
                        // loaded friend record.
                        applyFriendPresenter.addFriend(null, sessionInfo.getUserKey(), friendInfo.getUserKey(), getPermission(), null,false);
                    } else {
                        Intent i = DetailActivity.makeIntent(activity, FragmentApplyVerification.class.getName(), FragmentApplyVerification.makeArguments(R.string.verification, R.string.verification_hint, context.getString(R.string.verification_message) + gbiUserInfo.getFirstName() + gbiUserInfo.getLastName(), null, getUserKey()));
                        startActivity(i);
                    }
                }
                break;
            case R.id.switch_no_health_profile:
                // Both health switches send the full encoded permission rather than just the
                // toggled bit, so the presenter always receives both flags together.
                friendPermissionPresenter.updateUserConnection(HCApplication.getInstance().getUserKey(), getUserKey(), 0, getPermission());
                break;
            case R.id.switch_no_health_status:
                friendPermissionPresenter.updateUserConnection(HCApplication.getInstance().getUserKey(), getUserKey(), 0, getPermission());
                break;
            case R.id.switch_no_disturb:
                // Store the flag in the contacts book, then copy both switch states into the
                // friend record before saving it, so the saved record carries both current flags.
                dataContactsBookManager.updateDisturbByUserKey(getUserKey(), switchDisturb.isChecked());
                friendInfo.setIfDisturb(switchDisturb.isChecked());
                friendInfo.setIfToTop(switchTop.isChecked());
                supportDBManger.updateData(friendInfo);
                break;
            case R.id.switch_top:
                dataContactsBookManager.updateToTopByUserKey(getUserKey(), switchTop.isChecked());
                friendInfo.setIfToTop(switchTop.isChecked());
                friendInfo.setIfDisturb(switchDisturb.isChecked());
                supportDBManger.updateData(friendInfo);
                break;
            case R.id.tv_doctor_service:
                // Opens the service detail screen for the same user key.
                Intent healthIntent = DetailNoCollapsingActivity.makeIntent(context, FragmentServiceDetail.class.getName(), FragmentServiceDetail.makeArguments(userKey, null));
                startActivity(healthIntent);
                break;
            case R.id.btn_send_message:
                // Opens a chat with the doctor described by the loaded friend record.
                startActivity(UtilSkipToChat.skipToDoctorChat(friendInfo, activity));
                break;
            case R.id.btn_delete:
                // The listener passed to the dialog deletes the friend through the presenter and
                // then removes the local record.
                DeleteFriendDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyFriendPresenter.deleteFriend(getUserKey());
                        supportDBManger.deleteData(friendInfo);
                    }
                }, null);
                break;
        }
    }

    /**
     * Encodes the two health switches as bits: the profile switch adds 1 and the status switch
     * adds 2. Both checked gives 3, status only gives 2 and neither gives 0;
     * updatePermissionSwitchers decodes the same layout.
     */
    public int getPermission() {
        int permission = 0;
        if (switchNoHealthProfile.isChecked())
            permission += 1;
        if (switchNoHealthStatus.isChecked())
            permission += 2;

        return permission;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the local store opened in onCreate; supportDBManger must not be used after this.
        supportDBManger.closdDB();
    }
}
