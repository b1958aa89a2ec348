/*
 * Feeds the stool shape grid, one cell for each string resource id in the given array. Each bind
 * gives the cell its id and position, and the cell reads the current selection from StoolManger to
 * decide how it is highlighted.
 */
package com.rennotia.healthcenter.modules.loggers.stool.log;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;

public class StoolShapeAdapter extends RecyclerView.Adapter<StoolShapeViewHolder>{
    private int[] shapes;

    private Activity activity;
    private StoolManger stoolManger;

    public StoolShapeAdapter(Activity activity, StoolManger stoolManger, int[] shapes) {
        this.activity = activity;
        this.stoolManger = stoolManger;
        this.shapes = shapes;
    }

    @Override
    public StoolShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView does not apply the item root's
        // layout params. The holder gets the activity for colours and the manager for selection.
        return new StoolShapeViewHolder(LayoutInflater.from(activity).inflate(R.layout.stool_shape_item,null),activity,stoolManger);
    }

    @Override
    public void onBindViewHolder(StoolShapeViewHolder holder, int position) {
        // setModel must run before updateView, because updateView reads the model back.
        holder.setModel(shapes[position]);
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return shapes.length;
    }
}
