/*
 * Draws one urine color row, with name text, color swatch and a selection mark, and turns taps
 * into selection changes on the UrineManger. Selection is tracked by the name resource id: a row
 * counts as selected when its id equals the manager's selected id.
 */
package com.rennotia.healthcenter.modules.loggers.urine.log;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.loggers.stool.UtilLogger;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 尿液颜色
 */
public class UrineColorViewHolder extends BaseViewHolder {

    private TextView tvColorName;
    private ImageView ivSelectedTag;
    private View viewColor;
    private UrineManger urineManger;

    public UrineColorViewHolder(View itemView, Activity activity, UrineManger urineManger) {
        super(itemView, activity);
        this.urineManger = urineManger;
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        tvColorName = (TextView) itemView.findViewById(R.id.tv_color_name);
        ivSelectedTag = (ImageView) itemView.findViewById(R.id.tv_selected_tag);
        viewColor = itemView.findViewById(R.id.view_color);

    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        int thisShape = ((Integer) getModel()).intValue();
        int selectedShape = urineManger.getSelectedShape();
        tvColorName.setText(thisShape);
        // The swatch comes from UtilLogger by list position, not by the model id.
        viewColor.setBackgroundResource(UtilLogger.getUrineColorResoucedId()[position]);
        // Every bound row recomputes this, so after notifyData only the matching row keeps the
        // mark.
        if (thisShape == selectedShape) {
            ivSelectedTag.setSelected(true);
        } else {
            ivSelectedTag.setSelected(false);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Both the whole row and the name text respond to taps, with this holder as the listener.
        rootView.setOnClickListener(this);
        tvColorName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        int id = v.getId();
        int stoolShape = (Integer) getModel();
        // Tapping an unselected row selects it; tapping the selected row clears both the id and
        // the position to -1, and either way the list is redrawn.
        if (stoolShape != urineManger.getSelectedShape()) {
            urineManger.setSelectedShape(stoolShape);
            urineManger.selectedPostion(position);
            urineManger.notifyData();
        } else {
            urineManger.setSelectedShape(-1);
            urineManger.selectedPostion(-1);
            urineManger.notifyData();
        }
    }
}
