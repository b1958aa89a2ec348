/*
 * Draws one stool shape cell and toggles the shared selection when tapped. Through StoolManger the
 * selection is tracked by the label's string resource id, not by position. Tapping the selected
 * cell clears it to -1, tapping any other cell replaces it, and in both cases the whole grid is
 * redrawn so only the matching cell shows as selected.
 */
package com.rennotia.healthcenter.modules.loggers.stool.log;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;

public class StoolShapeViewHolder extends BaseViewHolder {

    private TextView tvShape;
    private StoolManger stoolManger;

    public StoolShapeViewHolder(View itemView, Activity activity,StoolManger stoolManger) {
        super(itemView, activity);
        this.stoolManger = stoolManger;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);

        tvShape = (TextView) rootView.findViewById(R.id.tv_stool_shape);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);


        // The cast assumes the model is the int id set in onBindViewHolder.
        int stoolShapeId = (int) getModel();
        int clickId = stoolManger.getSelectedShape();

        tvShape.setText(stoolShapeId);

        // The selected cell gets the selected state and white text; every other cell uses the
        // logger_stool text colour.
        if(stoolShapeId == clickId){
            tvShape.setSelected(true);
            tvShape.setTextColor(ContextCompat.getColor(activity,R.color.white));
        }else{
            tvShape.setSelected(false);
            tvShape.setTextColor(ContextCompat.getColor(activity,R.color.logger_stool));
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Both the row and its label send clicks to onClick, so a tap anywhere on the cell toggles
        // the selection.
        rootView.setOnClickListener(this);
        tvShape.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();

        int stoolShapeId = (int) getModel();
        // Tapping a different cell selects it by id and records its position. Tapping the already
        // selected cell resets both values to -1, so a save after that stores no shape.
        if(stoolShapeId!= stoolManger.getSelectedShape()){
            stoolManger.setSelectedShape(stoolShapeId);
            stoolManger.selectedPosition(position);
            stoolManger.notifyData();
        }else{
            stoolManger.setSelectedShape(-1);
            stoolManger.selectedPosition(-1);
            stoolManger.notifyData();
        }
    }
}
