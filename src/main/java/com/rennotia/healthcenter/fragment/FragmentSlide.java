/*
 * Full-screen guide page whose layout comes from the "layout_id" argument, or guide01 when there
 * are no arguments.
 */
package com.rennotia.healthcenter.fragment;

import android.os.Bundle;
import android.view.WindowManager;

import com.rennotia.healthcenter.R;

public class FragmentSlide extends BaseCompatFragment {

    public FragmentSlide() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set on the host activity's window, so the full-screen mode lasts for the
        // whole activity, not just this page.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return R.layout.guide01;
        } else {
            // If a Bundle is present but lacks "layout_id", getInt returns 0.
            return arguments.getInt("layout_id");
        }
    }
}
