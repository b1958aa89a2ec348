/*
 * The main screen of the app: a bottom bar of five tabs swaps one fragment at a time into the
 * detail container. Each open* method ends the analytics page of the current fragment, restyles
 * the old and new tab, stores the new index, then either creates the fragment or returns to its
 * existing back-stack entry by tag, and starts the new page. The support tab's red dot is driven
 * by three sources: chat messages (listener added in onResume and removed in onStop), two
 * broadcast receivers (registered in onCreate and unregistered in onDestroy), and a map of
 * "Yes"/"No" flags kept in shared preferences. On first entry a one-second timer polls until a
 * guide dialog can be shown.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatui.HXChatApplication;
import com.easemob.chatui.MyHXSDKHelper;
import com.easemob.chatui.utils.FileDirUtils;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.fragment.FragmentTab;
import com.rennotia.healthcenter.fragment.LibraryFragment;
import com.rennotia.healthcenter.fragment.NewDiaryFragment;
import com.rennotia.healthcenter.fragment.ProfileFragment;
import com.rennotia.healthcenter.modules.bind.fragments.FragmentBindCellphoneNumber;
import com.rennotia.healthcenter.modules.center.FindFragment;
import com.rennotia.healthcenter.modules.contacts.presenters.GetFriendListPresenterImpl;
import com.rennotia.healthcenter.modules.support.AddFriendMessageResponseReceiver;
import com.rennotia.healthcenter.modules.support.AddFriendMessageResponserManger;
import com.rennotia.healthcenter.modules.support.BaseFragmentSupportChat;
import com.rennotia.healthcenter.modules.support.FragmentSupportChat;
import com.rennotia.healthcenter.modules.support.SupportReceiver;
import com.rennotia.healthcenter.modules.support.SupportReceiverManger;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.FunctionalRole;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.resp.GetFunctionalRoleByUserKeyResponse;
import com.rennotia.healthcenter.service.JpushEnum;
import com.rennotia.healthcenter.ui.GuideDialog;
import com.rennotia.healthcenter.ui.OnActivityListener;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseCompatActivity implements OnActivityListener,
        View.OnClickListener, View.OnTouchListener, EMMessageListener, SupportReceiverManger, AddFriendMessageResponserManger {

    /**
     * Request tag compared with DataPacket.getTag() in onResult; it is the only tag that method
     * handles.
     */
    private static final int GET_FUNCTIONAL_ROLE_BY_USER_KEY = 2;

    /**
     * Count returned by HomePagerAdapter.getCount; it must match the number of index constants
     * below and the length of mFragmentTabs.
     */
    private static final int TAB_COUNT = 5;
    /**
     * Tab indexes are used as positions in mFragmentTabs, as cases in changeTabIcon, and as
     * adapter positions, so all three must keep the same order.
     */
    private static final int DIARY_TAB_INDEX = 0;
    private static final int CARE_CENTER_TAB_INDEX = 1;
    private static final int LIBRARY_TAB_INDEX = 2;
    private static final int MEDICAL_TAB_INDEX = 3;
    private static final int PROFILE_TAB_INDEX = 4;

    /**
     * Written to the saved state; when a restored state has it true, onCreate skips the
     * first-launch setup entirely.
     */
    public boolean isConflict = false;

    protected ActionBar actionBar;
    private TextView tv_title;
    private TextView iv_left;
    private ViewGroup fl_detail;
    private ImageView ivPush;

    /**
     * Each holder is filled with its icon, label and clickable layout in findViews; until then its
     * view fields are unset.
     */
    private FragmentTab diaryTab = new FragmentTab();
    private FragmentTab careCenterTab = new FragmentTab();
    private FragmentTab libraryTab = new FragmentTab();
    private FragmentTab medicalTab = new FragmentTab();
    private FragmentTab profileTab = new FragmentTab();

    /**
     * Array order must follow the *_TAB_INDEX values, because tabs are looked up here by those
     * indexes.
     */
    private final FragmentTab[] mFragmentTabs = new FragmentTab[]{
            diaryTab,
            careCenterTab,
            libraryTab,
            medicalTab,
            profileTab
    };

    /**
     * Kept between back presses so exitApp can tell whether the previous "press again" toast is
     * still on screen.
     */
    private Toast backToast;
    /**
     * Saved in onSaveInstanceState; if a restored state has it true, onCreate logs the chat client
     * out instead of setting up.
     */
    private boolean isCurrentAccountRemoved = false;


    /**
     * Starts at the care index, but findViews calls openDiary, which resets the care tab to its
     * normal icon and makes diary current, so the diary tab is what the user first sees.
     */
    private int mCurIndex = CARE_CENTER_TAB_INDEX;

    /**
     * Page name sent to the analytics start and end calls; every open* method changes it between
     * reportFragmentEnd and reportFragmentStart so each start has a matching end.
     */
    private String currentFragmentName = NewDiaryFragment.class.getSimpleName();


    /**
     * NEW_TASK together with CLEAR_TASK drops any activities already in the task, so this activity
     * becomes the task's only activity.
     */
    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.app_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.fl_detail;
    }


    /**
     * Both receivers are created and registered in onCreate and unregistered in onDestroy, so they
     * stay live for as long as this activity exists, whether or not it is in the foreground.
     */
    private SupportReceiver supportReceiver;
    private AddFriendMessageResponseReceiver addFriendMessageResponseReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Receives broadcasts with the support-chat action string; the receiver gets this activity
        // as its manager and calls back updateJpush or updateRedDotAndMessage.
        supportReceiver = new SupportReceiver(this);
        IntentFilter filter = new IntentFilter("com.rennotia.healthcenter.supportchat");
        registerReceiver(supportReceiver, filter);

        initSupportRedDot();

        addFriendMessageResponseReceiver = new AddFriendMessageResponseReceiver(this);
        IntentFilter filter_addFriend = new IntentFilter("com.rennotia.addfriendresonse");
        registerReceiver(addFriendMessageResponseReceiver, filter_addFriend);


        // A default map with every flag set to "No" is built only when nothing is stored; an
        // existing map is written back unchanged, so flags already set survive a restart.
        Map<String, String> supportRedDot = SharedPreferencesUtil.getSupportRedDot(this);
        if (supportRedDot == null) {
            supportRedDot = new HashMap<>();
            supportRedDot.put("ChatRedDot", "No");
            supportRedDot.put("AddFriendRedDot", "No");
            supportRedDot.put("ChatRedDot", "No");
            supportRedDot.put("CareCircleRedDot", "No");
            supportRedDot.put("CoraRedDot", "No");
        }
        SharedPreferencesUtil.setSupportRedDot(this, supportRedDot);


        // Restored state picks the path: a removed account logs out, a conflict does nothing, and
        // only a fresh start (or a normal restore) runs the setup below.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            HXChatApplication.getInstance().logout(null);
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
        } else {
            FileDirUtils.createFilePath();
            // Nothing in this class clears the first-enter flag, so the timer is scheduled on
            // every fresh onCreate for as long as the stored value stays true.
            final boolean firstLaunch = SharedPreferencesUtil.getFirstEnterMainPage(this);
            // A one-element array so the anonymous classes can change it; it stops a second dialog
            // if another tick was already queued before the timer was cancelled.
            final boolean[] ifShow = {true};
            if (firstLaunch) {
                diseaseInfoWindowTimer = new Timer();
                // Delay 0 and period 1000 ms: each tick posts work to the UI thread, which checks
                // the stored profile and stops the timer only once a dialog with at least one
                // logger can be shown and the activity is not finishing.
                diseaseInfoWindowTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PatientProfile patientProfile = SharedPreferencesUtil.getUserHistory(MainActivity.this);
                                if (patientProfile != null) {
                                    GuideDialog dialog = new GuideDialog(MainActivity.this, patientProfile);
                                    if (dialog.getLoggersCount() > 0 && !isFinishing()) {
                                        if (ifShow[0]) {
                                            dialog.show();
                                            ifShow[0] = false;
                                        }
                                        // The timer is cancelled only after the dialog is shown;
                                        // until then, ticks keep running, and onPause is the only
                                        // other place that stops them. A cancelled Timer cannot be
                                        // rescheduled, and nothing in this class creates a new one
                                        // in onResume.
                                        diseaseInfoWindowTimer.cancel();
                                    }
                                }
                            }
                        });
                    }
                }, 0, 1000);
            }
            Utils.getSystemParams(this);
            // Starts loading the whole friend list in the background each time the setup path
            // runs.
            GetFriendListPresenterImpl getFriendListPresenter = new GetFriendListPresenterImpl(this, null);
            getFriendListPresenter.getAllFriendList();
        }


    }

    /**
     * Makes sure the stored red-dot map exists; it does the same work as the block in onCreate
     * that follows its call.
     */
    private void initSupportRedDot() {
        Map<String, String> supportRedDot = SharedPreferencesUtil.getSupportRedDot(this);
        if (supportRedDot == null) {
            supportRedDot = new HashMap<>();
            supportRedDot.put("ChatRedDot", "No");
            supportRedDot.put("AddFriendRedDot", "No");
            supportRedDot.put("ChatRedDot", "No");
            supportRedDot.put("CareCircleRedDot", "No");
            supportRedDot.put("CoraRedDot", "No");
        }

        SharedPreferencesUtil.setSupportRedDot(this, supportRedDot);
    }


    /**
     * Takes the support action bar after the base class has set it up and hides the up arrow,
     * since this is the top-level screen.
     */
    @Override
    public void restoreActionBar() {
        super.restoreActionBar();
        actionBar = getSupportActionBar();
        if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }


    @Override
    public void setTitle(CharSequence title) {
        // Passing null to the framework keeps the action bar's own title empty, so the text
        // appears only in the custom tv_title view.
        super.setTitle(null);
        if (tv_title != null) {
            // An empty or null title falls back to the app name instead of leaving the bar blank.
            if (TextUtils.isEmpty(title)) {
                tv_title.setText(R.string.app_name);
            } else {
                tv_title.setText(title);
            }
        }
    }


    @Override
    public void setTitle(int ResId) {
        // Unlike the CharSequence overload, there is no fallback here; the resource id is shown as
        // given.
        super.setTitle(null);
        if (tv_title != null) {
            tv_title.setText(ResId);
        }
    }


    /**
     * save account status
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both flags are stored before super so they are in the bundle that onCreate reads back.
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume: the chat listener and the helper's activity stack entry are
        // removed whenever the screen leaves the foreground.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        MyHXSDKHelper sdkHelper = (MyHXSDKHelper) MyHXSDKHelper.getInstance();
        sdkHelper.popActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Restores the support badge from stored flags on each resume, so red dots set while the
        // activity was hidden still show; ivPush must already be bound by findViews.
        boolean flagRedDot = BaseFragmentSupportChat.initSupportRedDot(this);
        if (flagRedDot) {
            ivPush.setVisibility(View.VISIBLE);
        } else {
            ivPush.setVisibility(View.GONE);
        }


        if (Utils.isReleaseVersion()) {
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The push flag is cleared on the intent right after it is read, so later resumes of
            // the same intent do not take the early return again.
            boolean JPush = intent.getBooleanExtra("JPush", false);
            intent.putExtra("JPush", false);
            int index = intent.getIntExtra("index", 0);
            if (JPush) {
                // When launched from a push with a positive index, onResume returns here and skips
                // the listener registration, pushActivity, page start and library refresh below.
                if (index > 0)
                    return;
            }
        }
        if (HCApplication.fromLogReminder) {
            // Static flag shared across the app; it is only reset here.
            HCApplication.fromLogReminder = false;
        }
        if (!isConflict && !isCurrentAccountRemoved) {

        }
        MyHXSDKHelper sdkHelper = (MyHXSDKHelper) MyHXSDKHelper.getInstance();
        sdkHelper.pushActivity(this);
        // register the event listener when enter the foreground

        EMClient.getInstance().chatManager().addMessageListener(this);
        // Starts the analytics page for the current fragment, paired with reportFragmentEnd in
        // onPause.
        reportFragmentStart();
        // Refreshes the library red dot on every full resume.
        refreshLibraryFragment();

    }

    @Override
    protected void onPause() {
        super.onPause();
        reportFragmentEnd();
        if (Utils.isReleaseVersion()) {
        }
        // Stops the first-launch polling; the timer is null unless onCreate scheduled it.
        if (diseaseInfoWindowTimer != null) {
            diseaseInfoWindowTimer.cancel();
        }
    }

    /**
     * back key pressed
     */
    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * exit app
     */
    private void exitApp() {
        // The first press, or a press after the previous toast has left the window (its token is
        // null), only shows the toast. A second press while that toast is still attached finishes
        // the activity.
        if (backToast == null || backToast.getView().getWindowToken() == null) {
            backToast = Toast.makeText(this, R.string.back, Toast.LENGTH_SHORT);
            backToast.show();
        } else {
            finish();
        }
    }

    /**
     * get current fragment in the activity
     *
     * @param pos fragment index
     */
    protected Fragment getViewPagerFragment(int pos) {
        // Finds the fragment by the tag format that FragmentPagerAdapter uses,
        // "android:switcher:<pager id>:<position>"; it returns null when that position was never
        // created.
        FragmentManager fm = getSupportFragmentManager();

        if (fm == null) return null;

        return fm.findFragmentByTag("android:switcher:" + R.id.vpDisease + ":" + pos);
    }

    /**
     * find child view in the layout
     */
    @Override
    protected void findViews() {
        super.findViews();
        // Each tab's three views are bound before setupListeners adds click handlers to the
        // layouts; if any id is missing from the layout, those calls fail.
        fl_detail = (ViewGroup) findViewById(R.id.fl_detail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (TextView) findViewById(R.id.ivleft);

        diaryTab.imageView = (ImageView) findViewById(R.id.ivDiary);
        diaryTab.textView = (TextView) findViewById(R.id.tv_diary);
        diaryTab.layout = (LinearLayout) findViewById(R.id.layoutDiary);

        careCenterTab.imageView = (ImageView) findViewById(R.id.ivCare);
        careCenterTab.textView = (TextView) findViewById(R.id.tv_care);
        careCenterTab.layout = (LinearLayout) findViewById(R.id.layoutCare);

        libraryTab.imageView = (ImageView) findViewById(R.id.ivLibrary);
        libraryTab.textView = (TextView) findViewById(R.id.tv_library);
        libraryTab.layout = (LinearLayout) findViewById(R.id.layoutLibray);

        medicalTab.imageView = (ImageView) findViewById(R.id.ivMedical);
        medicalTab.textView = (TextView) findViewById(R.id.tv_medical);
        medicalTab.layout = (LinearLayout) findViewById(R.id.layoutMedical);

        profileTab.imageView = (ImageView) findViewById(R.id.ivSetting);
        profileTab.textView = (TextView) findViewById(R.id.tv_profile);
        profileTab.layout = (LinearLayout) findViewById(R.id.layoutSetting);

        ivPush = (ImageView) findViewById(R.id.ivPushCare);


        // Passing diary as both the old and new tab leaves it selected, because the second switch
        // in changeTabIcon runs last.
        changeTabIcon(mFragmentTabs[DIARY_TAB_INDEX], DIARY_TAB_INDEX, mFragmentTabs[DIARY_TAB_INDEX], DIARY_TAB_INDEX);
        // Opens the diary fragment as the starting page; see mCurIndex for how the care tab is
        // reset.
        openDiary();
    }


    @Override
    protected void setupListeners() {
        super.setupListeners();
        diaryTab.layout.setOnClickListener(this);
        careCenterTab.layout.setOnClickListener(this);
        libraryTab.layout.setOnClickListener(this);
        medicalTab.layout.setOnClickListener(this);
        profileTab.layout.setOnClickListener(this);

    }

    /**
     * set toolbar tabitem icon
     *
     * @param before    previous item
     * @param position  the position of previous tab
     * @param after     next item
     * @param position1 the position of next tab
     */
    private void changeTabIcon(FragmentTab before, int position, FragmentTab after, int position1) {
        // The old tab always gets its normal icon and color, and the new tab its selected icon and
        // highlight color. If both are the same tab it ends up selected; an index outside 0 to 4
        // leaves the icon as it is but still changes the color.
        Resources res = getResources();

        switch (position) {
            case DIARY_TAB_INDEX:
                before.imageView.setImageResource(R.drawable.ic_home);
                break;
            case CARE_CENTER_TAB_INDEX:
                before.imageView.setImageResource(R.drawable.ic_support);
                break;
            case LIBRARY_TAB_INDEX:
                before.imageView.setImageResource(R.drawable.ic_library);
                break;
            case MEDICAL_TAB_INDEX:
                before.imageView.setImageResource(R.drawable.ic_find);
                break;
            case PROFILE_TAB_INDEX:
                before.imageView.setImageResource(R.drawable.ic_profile);
                break;
        }
        before.textView.setTextColor(res.getColor(R.color.main_tab_normal));

        switch (position1) {
            case DIARY_TAB_INDEX:
                after.imageView.setImageResource(R.drawable.ic_home_selected);
                break;

            case CARE_CENTER_TAB_INDEX:
                after.imageView.setImageResource(R.drawable.ic_support_selected);
                break;
            case LIBRARY_TAB_INDEX:
                after.imageView.setImageResource(R.drawable.ic_library_selected);
                break;
            case MEDICAL_TAB_INDEX:
                after.imageView.setImageResource(R.drawable.ic_find_selected);
                break;
            case PROFILE_TAB_INDEX:
                after.imageView.setImageResource(R.drawable.ic_profile_selected);
                break;
        }

        after.textView.setTextColor(res.getColor(R.color.main_tab_hilite));
    }

    /**
     * send notification when enter fragment
     */
    private void reportFragmentStart() {
        // The analytics page uses currentFragmentName, so that field must be set before this call
        // and left unchanged until the matching reportFragmentEnd.
        MobclickAgent.onPageStart(currentFragmentName);
    }

    /**
     * send notification when exit fragment
     */
    private void reportFragmentEnd() {
        MobclickAgent.onPageEnd(currentFragmentName);
    }


    /**
     * change fragment
     *
     * @param fragment    the fragment to show
     * @param transitions the animation
     * @param tag         the tag of next fragment
     */
    @Override
    protected void navigateToFragment(Fragment fragment, List<Pair<View, String>> transitions, boolean memory, String tag) {
        // Removes every view from the container before the base class swaps in the new fragment.
        if (null != fl_detail) {
            fl_detail.removeAllViews();
        }
        super.navigateToFragment(fragment, transitions, memory, tag);
    }


    /**
     * open diary
     */
    private void openDiary() {
        reportFragmentEnd();

        // mCurIndex still holds the previous tab here, so it is restyled as normal before the
        // index is moved to diary.
        changeTabIcon(mFragmentTabs[mCurIndex], mCurIndex, mFragmentTabs[DIARY_TAB_INDEX], DIARY_TAB_INDEX);
        mCurIndex = DIARY_TAB_INDEX;

        currentFragmentName = NewDiaryFragment.class.getSimpleName();
        String tag = NewDiaryFragment.class.getSimpleName();

        // A fragment is created only if none with this tag exists. Otherwise popBackStack with
        // flag 0 pops the entries above the one named tag and keeps that entry, so the existing
        // fragment comes back with its state.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            navigateToFragment(new NewDiaryFragment(), tag);
        } else {
            fragmentManager.popBackStack(tag, 0);
        }

        reportFragmentStart();
        MobclickAgent.onEvent(this, "Phome_anypage_hometab_click");
    }


    /**
     * go to support tab
     */
    private void openSupport() {
        MobclickAgent.onEvent(this, "Psupport_anypage_supporttab_click");
        // A trial user (isTrial == 1) only gets the login popup, with argument 1, the same value
        // as CARE_CENTER_TAB_INDEX. The tab styling, mCurIndex and the analytics page stay on the
        // previous tab.
        final GbiUserInfo info = SharedPreferencesUtil.getUserInfo(this);
        if (info.getIsTrial() == 1) {
            Intent it = DetailNoCollapsingActivity.makeIntent(this, FragmentLoginPopup.class.getName(), FragmentLoginPopup.makeArguments(1));
            startActivity(it);
            overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_stay_orig);
        } else {
            reportFragmentEnd();
            // The literal 1 equals CARE_CENTER_TAB_INDEX, so the care tab gets its selected icon.
            changeTabIcon(mFragmentTabs[mCurIndex], mCurIndex, mFragmentTabs[CARE_CENTER_TAB_INDEX], 1);
            mCurIndex = CARE_CENTER_TAB_INDEX;
            currentFragmentName = FragmentSupportChat.class.getSimpleName();
            String tag = FragmentSupportChat.class.getSimpleName();
            if (fragmentManager.findFragmentByTag(tag) == null) {
                navigateToFragment(new FragmentSupportChat(), tag);
            } else {
                fragmentManager.popBackStack(tag, 0);
            }
            reportFragmentStart();
        }


    }


    /**
     * go to libarary tab
     */
    private void openLibrary() {
        reportFragmentEnd();
        MobclickAgent.onEvent(this, "Plib_anypage_librarytab_click");

        changeTabIcon(mFragmentTabs[mCurIndex], mCurIndex, mFragmentTabs[LIBRARY_TAB_INDEX], LIBRARY_TAB_INDEX);
        mCurIndex = LIBRARY_TAB_INDEX;

        currentFragmentName = LibraryFragment.class.getSimpleName();
        String tag = LibraryFragment.class.getSimpleName();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            navigateToFragment(new LibraryFragment(), tag);
        } else {
            fragmentManager.popBackStack(tag, 0);
        }
        reportFragmentStart();
    }


    /**
     * go to find care
     */
    private void openFindCenter() {
        reportFragmentEnd();
        MobclickAgent.onEvent(this, "Pfind_anypage_findtab_click");
        changeTabIcon(mFragmentTabs[mCurIndex], mCurIndex, mFragmentTabs[MEDICAL_TAB_INDEX], MEDICAL_TAB_INDEX);
        mCurIndex = MEDICAL_TAB_INDEX;
        currentFragmentName = FindFragment.class.getSimpleName();
        String tag = FindFragment.class.getSimpleName();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            navigateToFragment(new FindFragment(), tag);
        } else {
            fragmentManager.popBackStack(tag, 0);
        }
        reportFragmentStart();
    }


    /**
     * go to profile
     */
    private void openProfile() {
        // Runs before the trial check; checkHasBindCellphone skips trial users itself. A non-trial
        // user without a phone number sees the bind dialog while the profile tab still opens.
        checkHasBindCellphone();
        MobclickAgent.onEvent(this, "Pprofile_anypage_profiletab_click");
        GbiUserInfo info = SharedPreferencesUtil.getUserInfo(this);
        if (info.getIsTrial() == 1) {
            // The popup argument 4 matches PROFILE_TAB_INDEX, just as openSupport passes 1 for the
            // care tab.
            Intent i = DetailNoCollapsingActivity.makeIntent(this, FragmentLoginPopup.class.getName(), FragmentLoginPopup.makeArguments(4));
            startActivity(i);
            overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_stay_orig);
        } else {
            reportFragmentEnd();
            changeTabIcon(mFragmentTabs[mCurIndex], mCurIndex, mFragmentTabs[PROFILE_TAB_INDEX], PROFILE_TAB_INDEX);
            mCurIndex = PROFILE_TAB_INDEX;
            currentFragmentName = ProfileFragment.class.getSimpleName();
            String tag = ProfileFragment.class.getSimpleName();
            if (fragmentManager.findFragmentByTag(tag) == null) {
                navigateToFragment(new ProfileFragment(), tag);
            } else {
                fragmentManager.popBackStack(tag, 0);
            }
            reportFragmentStart();
        }

    }


    /**
     * bottom tab click
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Each bottom-bar layout id leads to its tab's open method; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.layoutDiary:
                openDiary();
                break;
            case R.id.layoutCare:
                openSupport();
                break;
            case R.id.layoutLibray:
                openLibrary();
                break;
            case R.id.layoutMedical:
                openFindCenter();
                break;
            case R.id.layoutSetting:
                openProfile();
                break;
        }
    }


    private Timer diseaseInfoWindowTimer;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        int id = v.getId();

        // Tints the left text while it is pressed and restores white on release or cancel.
        // Returning false leaves the event to the view's normal click handling.
        if (id == R.id.ivleft) {
            TextView ivLeft = (TextView) v;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ivLeft.setTextColor(Color.parseColor("#97cfea"));
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ivLeft.setTextColor(Color.WHITE);
                    break;

            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("resultCode = " + resultCode);
        // For request codes of 4096 and up, the index is code / 4096 - 1. For example, 8197 gives
        // 2 - 1 = 1, which is below 5, so currentFragment receives the result first and super runs
        // after. 24576 gives 6 - 1 = 5, so only super is called. Codes below 4096, such as the 0
        // used by checkHasBindCellphone, go straight to super.
        if (requestCode >= 4096) {
            int index = (requestCode / 4096) - 1;
            if (index >= mFragmentTabs.length) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(Object result) {
        // The base class handles the result first; then any non-null result is cast to DataPacket,
        // so another type would throw here.
        super.onResult(result);
        if (result != null) {
            DataPacket<?> dp = (DataPacket<?>) result;
            int tag = dp.getTag();
            switch (tag) {

                case GET_FUNCTIONAL_ROLE_BY_USER_KEY:
                    BaseBean baseBean = dp.getResponse();
                    // The response type is checked before the cast, so a packet with this tag but
                    // a different response body is ignored.
                    if (baseBean instanceof GetFunctionalRoleByUserKeyResponse) {
                        GetFunctionalRoleByUserKeyResponse resp = (GetFunctionalRoleByUserKeyResponse) dp.getResponse();
                        if (resp.isIsSuccess()) {

                            int f = resp.getData();
                            if (f == FunctionalRole.Doctor.value()) {
                            } else if (f == FunctionalRole.Patient.value()) {

                            }

                        }

                    }
                    break;


            }
        }
    }

    @Override
    public TextView getLeftTv() {
        return iv_left;
    }

    public TextView getTitleTv() {
        return tv_title;
    }


    /**
     * Posts to the UI thread so callers on any thread can ask for a badge refresh.
     */
    public void refreshLibraryFragment() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLibraryRedDot();

            }
        });
    }


    public void updateLibraryRedDot() {
        // A non-empty stored library value shows the library red dot; an empty or missing one
        // hides it.
        String lib = SharedPreferencesUtil.getLibrary(this);
        if (TextUtils.isEmpty(lib)) {
            ViewController.setVisibility(findViewById(R.id.ivPushLib), View.GONE);
        } else {
            ViewController.setVisibility(findViewById(R.id.ivPushLib), View.VISIBLE);
        }
    }


    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // One UI-thread post is made per message, each showing the support badge, so an empty list
        // changes nothing. Nothing here records a stored flag, so onResume recomputes the badge
        // only from preferences.
        for (EMMessage message : messages) {
            message.getUserName();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivPush.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }


    @Override
    public void updateJpush(String jsonString) {
        Gson gson = new Gson();
        // The JSON is read into a map, and only its "type" value is used to pick a JpushEnum.
        Map<String, String> map = gson.fromJson(jsonString, Map.class);
        if (map != null) {
            String sendType = map.get("type");
            JpushEnum jpushEnum = JpushEnum.initValue(sendType);
            Map<String, String> supportRedDot = SharedPreferencesUtil.getSupportRedDot(this);
            switch (jpushEnum) {
                // Cora and Referral pushes share one flag, CoraRedDot, and both show the support
                // badge.
                case Cora:
                case Referral:
                    ivPush.setVisibility(View.VISIBLE);
                    supportRedDot.put("CoraRedDot", "Yes");

                    break;
                case AddFriend:
                    ivPush.setVisibility(View.VISIBLE);
                    supportRedDot.put("AddFriendRedDot", "Yes");

                    break;

                default:
                    break;
            }

            // The flag map is written back after every push, even when the type matched no case
            // and nothing changed.
            SharedPreferencesUtil.setSupportRedDot(this, supportRedDot);

        }
    }

    @Override
    public void updateRedDotAndMessage(FriendInfo friendInfo) {
        // Any friend response shows the support badge; the stored flags are not touched here.
        ivPush.setVisibility(View.VISIBLE);

    }


    public void checkHasBindCellphone() {


        // Only non-trial users are checked. An empty phone number opens the bind dialog, whose
        // button starts the bind screen with request code 0.
        if (SharedPreferencesUtil.getUserInfo(this).getIsTrial() != 1) {
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getUserInfo(this).getCellphone().getPhoneNumber())) {


            } else {
                BindCellphoneDialog.makeDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(DetailActivity.makeIntent(MainActivity.this, FragmentBindCellphoneNumber.class.getName(), null), 0);

                    }
                }, null, R.string.dialog_bind_cellphone_profile);


            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the two registrations in onCreate so the receivers no longer hold this
            // activity after it is destroyed.
            unregisterReceiver(supportReceiver);
            unregisterReceiver(addFriendMessageResponseReceiver);
        } catch (IllegalStateException e) {

        }

    }


    /**
     * Pager adapter that maps each tab index to a new fragment of that tab's type and reports
     * TAB_COUNT pages with no titles.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }


        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 4 match no case and return null.
            BaseCompatFragment df = null;
            switch (position) {

                case DIARY_TAB_INDEX:
                    df = new NewDiaryFragment();
                    break;
                case CARE_CENTER_TAB_INDEX:
                    df = new FragmentSupportChat();
                    break;
                case MEDICAL_TAB_INDEX:
                    df = new FindFragment();
                    break;
                case LIBRARY_TAB_INDEX:
                    df = new LibraryFragment();
                    break;

                case PROFILE_TAB_INDEX:
                    df = new ProfileFragment();
                    break;


            }


            return df;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }
}
