/*
 * Shows meal options as a grid whose labels are string resource ids read from the
 * meal_option_label array. Selection state lives in one boolean array: the caller's when supplied,
 * otherwise an all-false array sized to the labels. Every MealViewHolder receives that same array
 * reference and the same click listener, and the label count decides the item count.
 */
package com.rennotia.healthcenter.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.MealViewHolder;

public class MealAdapter extends RecyclerView.Adapter<MealViewHolder>{
    private int[] mLabel = null;
    private boolean[] optSelect = null;
    private Activity activity;
    private LayoutInflater inflater;
    private MealViewHolder.OnItemClickListener listener;

    public MealAdapter(Activity activity, boolean[] optSelect){
        this(activity, optSelect, null);
    }

    public MealAdapter(Activity activity, boolean[] optSelect, MealViewHolder.OnItemClickListener listener){
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.optSelect = optSelect;
        this.listener = listener;

        // Each entry is resolved to its resource id, with 0 where an entry has none, and the
        // TypedArray is recycled after reading.
        TypedArray ta = activity.getResources().obtainTypedArray(R.array.meal_option_label);
        mLabel = new int[ta.length()];
        for (int i = 0 ; i < ta.length(); i++){
            mLabel[i] = ta.getResourceId(i, 0);
        }

        ta.recycle();

        // Only a missing array is created here; a caller's array is kept as given, even if its
        // length differs from the label count.
        if (this.optSelect == null)
            this.optSelect = new boolean[mLabel.length];
    }

    public MealAdapter(Activity activity, MealViewHolder.OnItemClickListener listener){
        this(activity, null, listener);
    }


    @Override
    public MealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MealViewHolder(inflater.inflate(R.layout.meal_grid_item, parent, false), activity, optSelect, listener);
    }

    @Override
    public void onBindViewHolder(MealViewHolder holder2Bind, int position) {
        // Positions past the label array are left unbound, so the holder keeps whatever it last
        // showed.
        if (mLabel != null && mLabel.length != 0 && position < mLabel.length) {
            holder2Bind.setModel(mLabel[position]);
            holder2Bind.updateView(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mLabel == null ? 0 : mLabel.length;
    }
}
