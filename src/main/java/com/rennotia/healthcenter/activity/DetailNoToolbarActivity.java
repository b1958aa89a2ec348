/*
 * The same fragment host as DetailActivity, using the activity_detail_no_toolbar layout.
 * makeIntent targets this class with the same extras, which the inherited onCreate reads
 * unchanged.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennotia.healthcenter.R;

/**
 * 类似的界面，承载Fragment.
 */
public class DetailNoToolbarActivity extends DetailActivity {


    public DetailNoToolbarActivity() {
    }

    /**
     * Use this rather than DetailActivity.makeIntent, which would open the parent class with its
     * own layout.
     */
    public static Intent makeIntent(Context context, String fragmentClassName, Bundle bundle) {
        Intent intent = new Intent(context, DetailNoToolbarActivity.class);
        intent.putExtra(FRAGMENT_TYPE, fragmentClassName);
        intent.putExtra(CHILD_BUNDLE, bundle);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_no_toolbar;
    }
}
