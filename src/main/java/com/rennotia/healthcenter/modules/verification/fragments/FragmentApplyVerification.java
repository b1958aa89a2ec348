/*
 * Reuses the string-input screen to compose a friend-request message to one target user. Its
 * arguments add the target's user key to the base keys, and the options menu is replaced by a send
 * action that calls the presenter's addFriend with the stored session's user key, the target key
 * and PERMISSION_TO_TARGET. The fragment hands itself to the presenter, and showError displays a
 * message as a toast.
 */
package com.rennotia.healthcenter.modules.verification.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenter;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenterImpl;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

public class FragmentApplyVerification extends FragmentStringInput {

    public static  final int PERMISSION_TO_TARGET = 7;

    public static final String TARGET_USER_KEY = "TARGET_USER_KEY";

    private String targetUserKey;
    private ApplyFriendPresenter applyFriendPresenter;

    public static Bundle makeArguments(int titleRes, int hintRes, String defaultValue, String umengTracking, String targetUserKey) {
        Bundle args = new Bundle();
        args.putInt(TITLE_RES, titleRes);
        args.putInt(HINT_RES, hintRes);
        args.putString(DEFAULT_VALUE, defaultValue);
        args.putString(UMENG_TRACKING_ID, umengTracking);
        args.putString(TARGET_USER_KEY, targetUserKey);
        return args;
    }

    public static FragmentStringInput makeFragment(int titleRes, int hintRes, String defaultValue, String umengTracking, String targetUserKey) {
        FragmentStringInput fragmentStringInput = new FragmentApplyVerification();
        Bundle args = makeArguments(titleRes, hintRes, defaultValue, umengTracking, targetUserKey);
        fragmentStringInput.setArguments(args);
        return fragmentStringInput;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // args is filled by the base onCreate, so the target key can only be read after
        // super.onCreate returns.
        targetUserKey = args.getString(TARGET_USER_KEY);
        applyFriendPresenter = new ApplyFriendPresenterImpl(baseCompatActivity,this);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // Replaces the input's filters with a 50-character cap, so longer typed or pasted text is
        // cut at 50.
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The base onCreateOptionsMenu is not called, so the menu is cleared and holds only the
        // message_send items, not the base's complete action.
        if (null != menu) {
            menu.clear();
        }
        inflater.inflate(R.menu.message_send, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base runs first and defers unknown items to its own parent; the send case then
        // overrides the result with true.
        boolean result = super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.send:
                SessionInfo sessionInfo = SharedPreferencesUtil.getSessionInfo(activity);
                // Emptiness is checked on untrimmed text, so whitespace-only input is sent as
                // typed rather than replaced by the default verification string.
                if(TextUtils.isEmpty(et_input.getText().toString())){
                    applyFriendPresenter.addFriend("", sessionInfo.getUserKey(), targetUserKey, PERMISSION_TO_TARGET, context.getString(R.string.verification_default), true);
                    result = true;
                } else {
                    applyFriendPresenter.addFriend("", sessionInfo.getUserKey(), targetUserKey, PERMISSION_TO_TARGET, et_input.getText().toString(), true);
                    result = true;
                }
                break;
        }
        return result;
    }

    public void showError(String error) {
        showToast(error);
    }
}
