/*
 * Feeds a list of in-memory bitmaps into a recycler view, one picture holder per bitmap, using the
 * activity both to inflate rows and to build holders.
 */
package com.rennotia.healthcenter.modules.referral.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.referral.viewholder.SymptomPictureViewHolder;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class SymptomPhotoAdapter extends RecyclerView.Adapter<SymptomPictureViewHolder> {
    private Activity activity;
    private ArrayList<Bitmap> localImages;

    public SymptomPhotoAdapter(Activity activity, ArrayList<Bitmap> localImages) {
        this.activity = activity;
        this.localImages = localImages;
    }

    @Override
    public SymptomPictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root layout attributes are not applied at
        // inflation and the row is not attached here.
        return new SymptomPictureViewHolder(LayoutInflater.from(activity).
                inflate(R.layout.referral_upload_picture_item, null), activity);
    }

    @Override
    public void onBindViewHolder(SymptomPictureViewHolder symptomPictureViewHolder, int position) {
        // The bitmap is set before updateView so the recycled holder draws this position's
        // picture.
        symptomPictureViewHolder.setModel(localImages.get(position));
        symptomPictureViewHolder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(localImages);
    }
}
