/*
 * Shows one logger entry as a title and an icon, both taken as resource ids from the bound model.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.CustomLogger;

public class LoggerViewHolder extends BaseViewHolder {
    private ViewGroup ll_item;
    private TextView title;
    private ImageView image;

    public LoggerViewHolder(View view, Activity activity) {
        super(view, activity);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        ll_item = (ViewGroup) view.findViewById(R.id.ll_item);
        title = (TextView) view.findViewById(R.id.title);
        image = (ImageView) view.findViewById(R.id.image);
    }

    @Override
    public CustomLogger getModel() {
        return (CustomLogger) super.getModel();
    }

    @Override
    public void updateView(int position) {
        // The model is cast, so the adapter must bind a CustomLogger here.
        super.updateView(position);
        CustomLogger item = getModel();
        // A null model leaves the views untouched, so a recycled row keeps showing the previous
        // entry's title and image.
        if (item != null) {
            // Both getters return resource ids, and setText(int) resolves the string resource.
            title.setText(item.getTitleId());
            image.setImageResource(item.getImageId());
        }
    }
}
