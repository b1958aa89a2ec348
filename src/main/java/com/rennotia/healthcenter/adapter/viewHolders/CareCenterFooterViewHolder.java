/*
 * Draws the load-more footer of the care center list from its adapter's paging state. Each bind
 * asks the adapter whether more can be loaded and whether a load is running, and then picks one of
 * three looks.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.CareCenterRecycleViewAdapter;

public class CareCenterFooterViewHolder extends BaseViewHolder
{
    private final CareCenterRecycleViewAdapter adapter;
    private ProgressBar pb_loading;
    private TextView tv_loading;

    public CareCenterFooterViewHolder(View itemView, Activity context, CareCenterRecycleViewAdapter adapter)
    {
        super(itemView, context);
        // adapter is set after the super constructor, so it is still null during findViews; only
        // updateView reads it.
        this.adapter = adapter;
    }

    @Override
    public void findViews(View rootView)
    {
        super.findViews(rootView);
        pb_loading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        tv_loading = (TextView) rootView.findViewById(R.id.tv_loading);
    }

    @Override
    public void setListeners()
    {
        super.setListeners();
    }

    @Override
    public void updateView(int position)
    {
        super.updateView(position);

        // When nothing more can load, the footer stays visible with the spinner hidden and the
        // load-complete text shown.
        if (!adapter.canLoadMore())
        {
            rootView.setVisibility(View.VISIBLE);
            pb_loading.setVisibility(View.GONE);
            tv_loading.setText(R.string.loadcomplete);
        }
        else
        {
            // If more is available and a load is running, the spinner and load-more text are
            // shown. If more is available but no load is running, the whole footer is hidden.
            if (adapter.isLoadingMore())
            {
                rootView.setVisibility(View.VISIBLE);
                // The spinner is made visible again here because a recycled footer may have hidden
                // it while in the load-complete state.
                pb_loading.setVisibility(View.VISIBLE);
                tv_loading.setText(R.string.loadmore);
            }
            else
            {
                rootView.setVisibility(View.GONE);
            }
        }
    }
}
