/*
 * Row holder for the symptom picture list, showing one bitmap per row.
 */
package com.rennotia.healthcenter.modules.referral.viewholder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;

/**
 * 功    能：症状图片
 */
public class SymptomPictureViewHolder extends BaseViewHolder {

    private ImageView imageView;

    public SymptomPictureViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View convertView) {
        super.findViews(convertView);
        // Looked up after the base class finds its own views.
        imageView = (ImageView) convertView.findViewById(R.id.referral_upload_picture_item);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        // The model set on this holder must be a Bitmap, or this cast throws ClassCastException.
        Bitmap bt = (Bitmap) getModel();
        imageView.setImageBitmap(bt);
    }
}
