/*
 * The same fragment host as DetailActivity, using the activity_detail_no_collapsing_toolbar
 * layout. makeIntent targets this class with the same extras, so the inherited onCreate reads them
 * unchanged.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennotia.healthcenter.R;

public class DetailNoCollapsingActivity extends DetailActivity {


    public DetailNoCollapsingActivity() {
    }

    /**
     * Must be called on this class; DetailActivity.makeIntent would launch the parent layout
     * instead.
     */
    public static Intent makeIntent(Context context, String fragmentClassName, Bundle bundle) {
        Intent intent = new Intent(context, DetailNoCollapsingActivity.class);
        intent.putExtra(FRAGMENT_TYPE, fragmentClassName);
        intent.putExtra(CHILD_BUNDLE, bundle);

        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_no_collapsing_toolbar;
    }
}
