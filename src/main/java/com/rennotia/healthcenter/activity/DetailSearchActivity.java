/*
 * Hosts a search field above a detail fragment and forwards typing and the keyboard's search
 * action to that fragment when it is a BaseSearchFragment. findViews binds the search row, focuses
 * the input and opens the soft keyboard after a 500 ms delay. setupListeners then attaches this
 * activity as text watcher, editor-action listener and clear-icon click listener, so it needs
 * findViews to have run first. The current fragment is looked up again on each event, so
 * forwarding follows whichever fragment is showing, and the clear icon is visible only while the
 * field holds text.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.patientLogs.doseLogs.BaseSearchFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Timer;
import java.util.TimerTask;

public class DetailSearchActivity extends DetailActivity implements TextWatcher,View.OnClickListener, TextView.OnEditorActionListener{

    private BaseSearchFragment baseSearchFragment;
    private EditText et_search;

    private ImageView iv_search_cancel;
    private RelativeLayout rl;

    /**
     * Lets a hosted fragment read or change the query; the field stays null until findViews runs.
     */
    public EditText getEtSearch(){
        return et_search;
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the whole search row,
     * not only the input.
     */
    public void setSearchVisible(int visibility){
        rl.setVisibility(visibility);
    }


    @Override
    protected void findViews() {
        super.findViews();

        rl = (RelativeLayout)findViewById(R.id.search_layout);
        et_search = (EditText)findViewById(R.id.et_search_input);
        iv_search_cancel = (ImageView)findViewById(R.id.iv_search_cancel);

        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        // The Timer runs its task on its own background thread; the task cancels the timer after
        // its single run so that thread ends.
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final Timer timer = new Timer();
        // Show the soft keyboard once the view has had time to attach
        timer.schedule(new TimerTask() {
            public void run() {
                imm.showSoftInput(et_search, 0);
                timer.cancel();
            }
        }, 500L);
    }



    @Override
    protected void setupListeners() {
        super.setupListeners();
        et_search.addTextChangedListener(this);
        et_search.setOnEditorActionListener(this);
        iv_search_cancel.setOnClickListener(this);
    }

    /**
     * Stores fragmentType and childBundle under the "fragment_type" and "child_bundle" extras of
     * an intent aimed at this activity.
     */
    public static Intent makeIntent(Context context, String fragmentType, Bundle childBundle) {
        Intent intent = new Intent(context, DetailSearchActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("child_bundle", childBundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_search;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        // The fragment is fetched on every edit rather than kept, so the query goes to whatever
        // fragment shows now; other fragment types get no callback.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof BaseSearchFragment) {
            baseSearchFragment = (BaseSearchFragment) getCurrentFragment();
            baseSearchFragment.afterTitleTextChanged(s);
        }

        // Typing "a" gives length 1 and shows the clear icon; deleting back to length 0 sets GONE,
        // so the icon takes no space.
        if (s.length()>0){
            ViewController.setVisibility(iv_search_cancel, View.VISIBLE);
        }else{
            ViewController.setVisibility(iv_search_cancel, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_search_cancel:
                // Clearing the text fires afterTextChanged again, which passes the empty query to
                // the fragment and hides this icon.
                et_search.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search key is handled; every other action falls straight through to
        // the return.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            // The fragment is told to search only when some view holds focus, because the keyboard
            // is hidden through that view's window token.
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                if (getCurrentFragment() != null && getCurrentFragment() instanceof BaseSearchFragment) {
                    baseSearchFragment = (BaseSearchFragment) getCurrentFragment();
                    baseSearchFragment.onKeyboardSearch();
                }
            }
        }
        // Returning false leaves the action unconsumed, so the framework's default handling still
        // runs after this.
        return false;
    }


}
