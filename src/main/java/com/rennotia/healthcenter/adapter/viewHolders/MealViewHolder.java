/*
 * Shows one meal option as a text label with an icon above it that switches between two states.
 * The constructor reads the meal_option array into resource ids stored in pairs: the even index
 * holds the unselected icon and the odd index holds the selected one. optSelect is shared with the
 * caller and holds one flag per position. A click flips the flag at this row's position, redraws
 * the icon and reports the position to the listener.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class MealViewHolder extends BaseViewHolder {
    private TextView gvItem;
    private OnItemClickListener onPickedListener;

    public interface OnItemClickListener {
        /**
         * OnItem clicked action
         *
         * @param type position of the picked item
         */
        void pick(int type);
    }

    /**
     * The array is shared with its creator, so toggles made here are visible there; it is indexed
     * by adapter position.
     */
    private boolean[] optSelect = null;
    private int[] mResId = null;

    public MealViewHolder(View rootView, Activity mActivity, boolean[] optSelect, OnItemClickListener opListener) {
        super(rootView, mActivity);
        this.optSelect = optSelect;
        setOnPickedListener(opListener);

        // For n options the array must hold 2n entries, and entries that are not resources become
        // 0.
        TypedArray ta = res.obtainTypedArray(R.array.meal_option);
        mResId = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            mResId[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        gvItem = (TextView) view.findViewById(R.id.gvItem);
    }

    @Override
    public Integer getModel() {
        return (Integer) super.getModel();
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);

        // The model is a string resource id, which setText(int) resolves.
        int info = getModel();
        gvItem.setText(info);
        gvItem.setCompoundDrawables(null, getOptDrawable(position), null, null);

        // Clicks are wired only when a listener exists, so onClick can call it without a null
        // check.
        if (onPickedListener != null) {
            rootView.setOnClickListener(this);
        }
    }

    /**
     * get opt drawable according to select state
     * <p/>
     *
     * @param position position
     * @return Drawable
     */
    private Drawable getOptDrawable(int position) {
        Drawable drawable;

        if (optSelect == null) {
            drawable = null;
        } else {
            int idxRes;
            if (!optSelect[position]) {
                // For example, position 2 uses mResId[4] when unselected and mResId[5] when
                // selected.
                idxRes = position * 2;
            } else {
                idxRes = position * 2 + 1;
            }
            drawable = res.getDrawable(mResId[idxRes]);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        return drawable;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);

        // The flag is flipped first so that getOptDrawable picks the icon for the new state.
        optSelect[position] = !optSelect[position];
        ((TextView) view).setCompoundDrawables(null, getOptDrawable(position), null, null);
        onPickedListener.pick(position);
    }

    public void setOnPickedListener(OnItemClickListener listener) {
        this.onPickedListener = listener;
    }

}
