/*
 * Shows and edits the first emergency contact of a patient profile. When the arguments carry both
 * a UserIconInfo and a PatientProfile, contacts come from that profile and no options menu is
 * offered, so the screen stays read-only. Otherwise they come from the profile stored in shared
 * preferences. The edit and save items switch between view mode and edit mode; in edit mode the
 * fields are enabled and a row opens a phone contact picker whose result fills them. Saving posts
 * the updated profile with tag 1, and onResult stores the returned profile locally and goes back
 * to view mode.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.model.ContactInfo;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.UpdatePatientProfile;
import com.rennotia.healthcenter.net.bean.health.resp.UpdatePatientProfileResponse;
import com.rennotia.healthcenter.net.engineAPIv2.HttpTools;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentEmergencyHistory extends BaseCompatFragment implements View.OnTouchListener {
    /**
     * Bundle keys written by makeArguments and read back in onCreate.
     */
    public static final String USER_ICON_INFO = "UserIconInfo";
    public static final String PATIENT_PROFILE = "PatientProfile";
    private ArrayList<ContactInfo> mListContact = null;
    private LinearLayout mainEmLayout = null;
    private RelativeLayout contactLayout = null;
    private EditText tvName = null;
    private EditText tvNumber = null;
    private MenuItem menu_edit;
    private MenuItem menu_save;

    //user profile
    private UserIconInfo iconInfo;
    private PatientProfile patientProfile;


    //user profile
    public static Bundle makeArguments(UserIconInfo userIconInfo, PatientProfile patientProfile) {
        Bundle args = new Bundle();
        args.putSerializable(USER_ICON_INFO, userIconInfo);
        args.putSerializable(PATIENT_PROFILE, patientProfile);
        return args;
    }

    /**
     * True only when both argument values are present; one value alone counts as the own-profile
     * case.
     */
    protected boolean isOtherUser() {
        return iconInfo != null && patientProfile != null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emergency_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            iconInfo = (UserIconInfo) args.getSerializable(USER_ICON_INFO);
            patientProfile = (PatientProfile) args.getSerializable(PATIENT_PROFILE);
        }

        super.onCreate(savedInstanceState);

        // Both branches produce a list whenever a profile exists. Only in own-profile mode with no
        // stored profile does mListContact stay null.
        if (isOtherUser()) {
            mListContact = patientProfile != null ? patientProfile.getEmergencyContact() : null;
            if (mListContact == null) {
                mListContact = new ArrayList<ContactInfo>();
            }
        } else {
            PatientProfile profile = SharedPreferencesUtil.getUserHistory(activity);
            if (profile != null) {
                mListContact = profile.getEmergencyContact();
                if (mListContact == null) {
                    mListContact = new ArrayList<ContactInfo>();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Other users' profiles get no menu, so the edit and save items never appear and the
        // screen cannot enter edit mode.
        setHasOptionsMenu(!isOtherUser());
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clearing first leaves only the edit and save items. Which of the two is visible is
            // set later by setEditMenu and setViewMenu.
            menu.clear();
        }

        inflater.inflate(R.menu.em_common_edit_menu, menu);

        menu_edit = menu != null ? menu.findItem(R.id.edit) : null;
        menu_save = menu != null ? menu.findItem(R.id.save) : null;

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Edit mode shows the save item, uses the close icon as the up indicator, shows the picker
     * row, and enables both fields with an arrow drawable on their right.
     */
    private void setEditLayout() {
        setEditMenu();
        contactLayout.setVisibility(View.VISIBLE);
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_medium, 0);
        tvNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_medium, 0);
        tvName.setEnabled(true);
        tvNumber.setEnabled(true);
    }

    /**
     * View mode undoes setEditLayout. It is entered on back press in edit mode and after a
     * successful save.
     */
    private void setViewLayout() {
        setViewMenu();
        contactLayout.setVisibility(View.GONE);
        //去掉控件上的箭头
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvName.setEnabled(false);
        tvNumber.setEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;

        switch (item.getItemId()) {
            case R.id.edit:
                MobclickAgent.onEvent(activity, "emergency_contact_edit");
                setEditLayout();
                break;

            case R.id.save:
                MobclickAgent.onEvent(activity, "emergency_contact_save");
                // The toast appears only when nothing was posted and getNetworkStatus returns 0.
                // Otherwise, a save with both fields empty or no stored profile shows no message
                // and stays in edit mode.
                if (!saveEmergencyHistory() && HttpTools.getNetworkStatus(activity) == 0) {
                    this.showToast(R.string.login_exception_toast_401);
                }
                break;

            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    /**
     * Edit mode is not kept in a field; it is read from whether the save item is visible, so it is
     * false until the menu exists.
     */
    protected boolean isEdit() {
        return menu_save != null && menu_save.isVisible();
    }

    /**
     * 设置编辑模式
     */
    protected void setEditMenu() {
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);

        if (menu_save != null) {
            menu_save.setVisible(true);
        }

        if (menu_edit != null) {
            menu_edit.setVisible(false);
        }
    }

    /**
     * 设置查看模式
     */
    protected void setViewMenu() {
        // Passing null restores the action bar's default up indicator.
        actionBar.setHomeAsUpIndicator(null);

        if (menu_save != null) {
            menu_save.setVisible(false);
        }

        if (menu_edit != null) {
            menu_edit.setVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.frag_em_contact);
    }

    @Override
    public boolean onBackPressed() {
        boolean res = false;
        // In edit mode super is not called, so the screen does not close. Instead, the fields
        // revert to the stored first contact and the screen returns to view mode.
        if (!isEdit()) {
            MobclickAgent.onEvent(activity, "100113");
            res = super.onBackPressed();
        } else {
            MobclickAgent.onEvent(activity, "100116");
            resetContactInfo();
            setViewLayout();
        }
        return res;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);

        mainEmLayout = (LinearLayout) rootView.findViewById(R.id.mainEmLayout);
        mainEmLayout.setOnTouchListener(this);

        contactLayout = (RelativeLayout) rootView.findViewById(R.id.contactLayout);
        contactLayout.setOnTouchListener(this);
        // The picker row starts hidden and both fields disabled, matching view mode before any
        // menu exists.
        contactLayout.setVisibility(View.GONE);
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "emergency_contact_choose_from_contacts_list");
                Intent it =
                        DetailNoCollapsingActivity.makeIntent(activity,
                                FragmentPhoneContactSelector.class.getName(),
                                FragmentPhoneContactSelector.makeArguments());
                // Starting from the fragment makes the result come back to onActivityResult below,
                // with request code 0.
                FragmentEmergencyHistory.this.startActivityForResult(it, 0);
            }
        });

        tvName = (EditText) rootView.findViewById(R.id.tvName);
        tvNumber = (EditText) rootView.findViewById(R.id.tvNumber);
        tvName.setEnabled(false);
        tvNumber.setEnabled(false);

        resetContactInfo();
    }

    /**
     * Only the first contact is shown; an empty list clears both fields.
     */
    private void resetContactInfo() {
        if (CollectionUtils.isEmpty(mListContact)) {
            setContactInfo(null, null);
        } else {
            ContactInfo info = mListContact.get(0);
            setContactInfo(info.getName(), info.getTelNumber());
        }
    }
    private void setContactInfo(String name, String telNumber) {
        tvName.setText(name);
        tvNumber.setText(telNumber);
    }

    /**
     * Hides the keyboard and moves focus to the outer layout, away from the text fields.
     */
    private void setOrChangeFocus() {
        hideSoftInput();
        if (mainEmLayout != null) {
            mainEmLayout.requestFocus();
        }
    }

    private void hideSoftInput() {
        if (mainEmLayout != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainEmLayout.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.mainEmLayout:
            case R.id.contactLayout:
                setOrChangeFocus();
                break;
        }
        // Returning false leaves the touch unconsumed, so contactLayout's click listener still
        // opens the picker.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than a cancel copies the picker's displayName and phoneNum extras into
        // the fields. Nothing is saved until the save item is used.
        if (resultCode != Activity.RESULT_CANCELED) {
            Bundle bundle = data.getExtras();
            tvName.setText(bundle.getString("displayName"));
            tvNumber.setText(bundle.getString("phoneNum"));
        }
    }

    /**
     * Returns true only when a stored profile exists and at least one field is non-empty. The
     * first contact is overwritten in place, or appended when the list is empty; a list of three
     * therefore keeps contacts two and three unchanged. The in-memory list is changed before the
     * server replies, and the whole list is sent along with the stored profile.
     */
    private boolean saveEmergencyHistory() {
        boolean res = false;
        PatientProfile profile = SharedPreferencesUtil.getUserHistory(activity);
        if (profile != null) {

            if (!tvName.getText().toString().equals("") || !tvNumber.getText().toString().equals("")) {
                ContactInfo info = null;
                if (mListContact.size() > 0) {
                    info = mListContact.get(0);
                } else {
                    info = new ContactInfo();
                }

                info.setName(tvName.getText().toString());
                info.setTelNumber(tvNumber.getText().toString());

                if (mListContact.size() == 0) {
                    mListContact.add(info);
                } else {
                    mListContact.set(0, info);
                }

                UpdatePatientProfile log = new UpdatePatientProfile(profile);

                log.setEmergencyContact(mListContact);

                this.postRequestWithTag("HealthService", log, 1);

                res = true;
            }
        }

        return res;
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);

        if (result == null)
            return;

        DataPacket<?> dp = (DataPacket<?>) result;
        int tag = dp.getTag();

        switch (tag) {
            case 1:
                // A successful reply replaces the locally stored profile with the server's copy,
                // which onCreate reads the next time this screen opens, and then switches to view
                // mode. A failed reply leaves the screen in edit mode.
                UpdatePatientProfileResponse resp = (UpdatePatientProfileResponse) dp.getResponse();

                if (resp != null && resp.isIsSuccess()) {
                    PatientProfile profile = resp.getData();
                    SharedPreferencesUtil.setUserHistory(activity, profile.toJson());

                    setViewLayout();
                }
                break;

            default:
                break;
        }
    }
}
