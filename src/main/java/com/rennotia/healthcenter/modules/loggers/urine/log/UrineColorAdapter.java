/*
 * Shows one row per color-name string resource in the array it is given; each row's view holder
 * gets the shared UrineManger so taps can change the selection held by the activity.
 */
package com.rennotia.healthcenter.modules.loggers.urine.log;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;

public class UrineColorAdapter extends RecyclerView.Adapter<UrineColorViewHolder> {

    private Activity activity;
    private UrineManger urineManger;
    private int[] colorNames;

    public UrineColorAdapter(Activity activity, UrineManger urineManger, int[] colorNames) {
        this.activity = activity;
        this.urineManger = urineManger;
        this.colorNames = colorNames;
    }

    @Override
    public UrineColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UrineColorViewHolder(LayoutInflater.from(activity).inflate(R.layout.urine_color_item, parent, false), activity,urineManger);
    }

    @Override
    public void onBindViewHolder(UrineColorViewHolder holder, int position) {
        // The row's model is the name resource id, and updateView also uses position to pick the
        // matching swatch, so this array's order must match UtilLogger's color arrays.
        holder.setModel(colorNames[position]);
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return colorNames.length;
    }
}
