/*
 * Hosts one fragment, chosen by class name from the launching intent. makeIntent packs the class
 * name and an optional child bundle. onCreate reads them back, gets the fragment from
 * FragmentController, gives it the child bundle as arguments and shows it through
 * navigateToFragmentNoMemory. The toolbar back arrow and the up button both lead to onBackPressed.
 * The two subclasses shown change only the layout and the class their own makeIntent targets.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.FragmentController;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 类似的界面，承载Fragment.
 */
public class DetailActivity extends BaseCompatActivity {

    public static final String FRAGMENT_TYPE = "fragment_type";
    public static final String CHILD_BUNDLE = "child_bundle";


    protected ActionBar actionBar;
    private Bundle bundle;
    private Bundle childBundle;

    /**
     * The child bundle may be null, in which case the fragment gets no arguments.
     */
    public static Intent makeIntent(Context context, String fragmentClassName, Bundle bundle) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(FRAGMENT_TYPE, fragmentClassName);
        intent.putExtra(CHILD_BUNDLE, bundle);

        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        bundle = getIntent().getExtras();
        String fragmentClassName = "";
        if (bundle != null) {
            fragmentClassName = bundle.getString(FRAGMENT_TYPE);
            // The child bundle was stored as a Parcelable extra, so it is read back with
            // getParcelable.
            childBundle = bundle.getParcelable(CHILD_BUNDLE);
        }

        Fragment fragment = FragmentController.getFragment(fragmentClassName);
        // Arguments are attached before navigation so the fragment can read them when it is
        // created.
        if (childBundle != null) {
            fragment.setArguments(childBundle);
        }

        // toolbar can be null, so it is checked before use.
        if (toolbar != null)
            toolbar.setNavigationIcon(R.drawable.toolbar_back_arrow);
        navigateToFragmentNoMemory(fragment);
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.app_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void restoreActionBar() {
        super.restoreActionBar();
        // Cached for setTitle; until this method runs, actionBar is null.
        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Empty or null titles are ignored, leaving the current title in place.
     */
    protected void setTitle(String titleStr) {
        if (!TextUtils.isEmpty(titleStr))
            actionBar.setTitle(titleStr);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        if (toolbar != null)
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NBSEventTrace.onClickEvent(v);
                    // The toolbar arrow behaves the same as the system back button.
                    DetailActivity.this.onBackPressed();
                }
            });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getFragmentLayoutId() {
        // Container view that navigateToFragmentNoMemory places the fragment into.
        return R.id.fl_detail;
    }
}
