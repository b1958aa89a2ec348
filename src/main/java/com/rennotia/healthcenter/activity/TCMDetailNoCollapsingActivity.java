/*
 * Opens the shared detail screen with its own toolbar layout. makeIntent stores the fragment class
 * name and that fragment's argument bundle in extras under fixed keys.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennotia.healthcenter.R;

public class TCMDetailNoCollapsingActivity extends DetailActivity {

    public static Intent makeIntent(Context context, String fragmentClassName, Bundle childBundle) {
        Intent intent = new Intent(context, TCMDetailNoCollapsingActivity.class);
        intent.putExtra("fragment_type", fragmentClassName);
        intent.putExtra("child_bundle", childBundle);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tcm_toolbar;
    }

}
