/*
 * Presents a single-line text entry screen whose title, hint, prefilled value and optional
 * analytics event id all come from its argument Bundle. onCreate reads those arguments, findViews
 * applies the hint and default text, and the complete menu action returns the trimmed text under
 * INPUT as an OK result, then finishes the host activity. A cancel icon clears the field, and the
 * text watcher shows that icon only while the field has content. Subclasses extend makeArguments
 * with extra keys and may replace the menu.
 */
package com.rennotia.healthcenter.modules.verification.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

public class FragmentStringInput extends BaseCompatFragment implements View.OnClickListener, TextWatcher {

    public static final int STRING_INPUT = 1;

    public static final String TITLE_RES = "title_res";
    public static final String HINT_RES = "hint_res";
    public static final String DEFAULT_VALUE = "default_value";
    public static final String UMENG_TRACKING_ID  = "UmengTrackingId";

    public static final  String INPUT = "input";

    protected Bundle args;
    protected int titleRes;
    protected String defaultValue;
    protected int hintRes;
    protected TextInputLayout til_input;
    protected EditText et_input;
    protected ImageView iv_search_cancel;
    protected String umengTracking;

    public static Bundle makeArguments(int titleRes, int hintRes, String defaultValue, String umengTracking) {
        Bundle args = new Bundle();
        args.putInt(TITLE_RES, titleRes);
        args.putInt(HINT_RES, hintRes);
        args.putString(DEFAULT_VALUE, defaultValue);
        args.putString(UMENG_TRACKING_ID, umengTracking);
        return args;
    }

    public static FragmentStringInput makeFragment(int titleRes, int hintRes, String defaultValue, String umengTracking) {
        FragmentStringInput fragmentStringInput = new FragmentStringInput();
        Bundle args = makeArguments(titleRes, hintRes, defaultValue, umengTracking);
        fragmentStringInput.setArguments(args);
        return fragmentStringInput;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must be set before onCreate, as makeFragment does; the fields are assigned
        // before super.onCreate so they already hold values while the base onCreate runs.
        args = getArguments();
        // The fallbacks apply only when a key is absent, which never happens for Bundles built by
        // makeArguments since it always writes both ints.
        titleRes = args.getInt(TITLE_RES, R.string.app_name);
        hintRes = args.getInt(HINT_RES, R.string.hint_space);
        defaultValue = args.getString(DEFAULT_VALUE);
        umengTracking = args.getString(UMENG_TRACKING_ID);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once, so it is reapplied each time the fragment returns
        // to the foreground.
        setTitle(titleRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_string_input;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        til_input = (TextInputLayout)view.findViewById(R.id.til_input);
        et_input = (EditText)view.findViewById(R.id.et_input);
        et_input.setHint(hintRes);
        // The TextInputLayout takes the same hint so its floating label matches the field.
        til_input.setHint(et_input.getHint());
        et_input.setText(defaultValue);
        iv_search_cancel = (ImageView)view.findViewById(R.id.iv_search_cancel);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        iv_search_cancel.setOnClickListener(this);
        et_input.addTextChangedListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, leaving only user_input's items plus
        // whatever the base adds.
        if (null != menu) {
            menu.clear();
        }
        inflater.inflate(R.menu.user_input, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.complete:
                if (!TextUtils.isEmpty(umengTracking)) {
                    MobclickAgent.onEvent(activity, umengTracking);
                }
                // The result is the activity's own launch intent, so its original extras return to
                // the caller alongside INPUT.
                Intent result_intent = activity.getIntent();
                // Surrounding whitespace is dropped, e.g. "  Li Wei " returns "Li Wei";
                // whitespace-only input returns an empty string.
                result_intent.putExtra(INPUT, et_input.getText().toString().trim());
                // -1 is Activity.RESULT_OK.
                activity.setResult(-1, result_intent);
                activity.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.iv_search_cancel:
                et_input.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also fires for the programmatic clear in onClick, so tapping cancel hides the icon that
        // was tapped.
        if (s.length() > 0) {
            ViewController.setVisibility(iv_search_cancel, View.VISIBLE);
        } else {
            ViewController.setVisibility(iv_search_cancel, View.GONE);
        }
    }
}
