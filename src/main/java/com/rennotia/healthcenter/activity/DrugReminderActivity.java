/*
 * Edits which days a drug reminder repeats on, using the boolean array "repeat" from the intent.
 * Index 0 of that array means every day, and indices 1 onward are single days. One checkable row
 * is built per entry of R.array.weekly, so mType, mWeekResId and repeat share the same indices.
 * Tapping row 0 sets every day row, and tapping a day row recomputes row 0. Saving writes the
 * array back with result code 102; going back returns 0 with no data.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

/**
 * Drug reminder repeat
 */
public class DrugReminderActivity extends BaseCommonActivity {

    /**
     * One row: its label and whether it is ticked.
     */
    public class TypeData {
        private TypeData(String d) {
            week = d;
        }

        public boolean checked = false;
        public String week = "";
    }

    /**
     * Modified in place and returned on save; it must have at least as many entries as
     * R.array.weekly.
     */
    private boolean repeat[] = null;
    private LinearLayout mTypeList = null;
    private ArrayList<TypeData> mType = new ArrayList<TypeData>();
    private Drawable mUnchecked = null;
    private Drawable mChecked = null;
    /**
     * Added to a row index to form the view tag, so row 3 gets tag 0x1003 and the everyday row
     * gets 0x1000.
     */
    private final int TagOffset = 0x1000;

    private int mWeekResId[] = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drug_more);

        // getBooleanArrayExtra gives null when the extra is missing, and initTypeList indexes the
        // array directly.
        repeat = getIntent().getBooleanArrayExtra("repeat");

        init();
    }

    private void gobackActivity(boolean bSave) {
        if (bSave) {
            // Everything is cleared first, so a ticked everyday row saves only repeat[0] as true;
            // otherwise each day is copied, e.g. the first and third days ticked give [false,
            // true, false, true, false, ...].
            resetRepeat(false);
            if (mType.get(0).checked) { // everyday
                repeat[0] = true;
            } else {
                for (int i = 1; i < mType.size(); i++) {
                    repeat[i] = mType.get(i).checked;
                }
            }

            Bundle b = new Bundle();
            b.putBooleanArray("repeat", repeat);
            // The result reuses the launching intent, with the edited array added as an extra.
            setResult(102, getIntent().putExtras(b));
        } else {
            setResult(0, null);
        }
        finish();
        overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
    }

    @Override
    protected void leftMenuClick() {
        gobackActivity(false);
    }

    @Override
    protected void rightMenuClick() {
        gobackActivity(true);
    }

    /**
     * initResources must run before initTypeList, which reads mWeekResId; initDrawable must run
     * before initView, whose rows use the drawables.
     */
    private void init() {
        initTitlebar();
        initResources();
        initTypeList();
        initDrawable();
        initView();
    }

    private void initTitlebar() {
        setTitle(R.string.drug_reminder_repeat);
        setLeftMenuButton(R.drawable.textview_back);
        setRightMenuDefaultButton(getResources().getString(R.string.drug_save));
    }

    private void initResources() {
        TypedArray ta = getResources().obtainTypedArray(R.array.weekly);
        mWeekResId = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            mWeekResId[i] = ta.getResourceId(i, 0);
        }
        // The TypedArray is recycled once the resource ids have been copied out.
        ta.recycle();
    }

    private void resetRepeat(boolean flag) {
        for (int i = 0; i < repeat.length; i++)
            repeat[i] = flag;
    }

    private void initTypeList() {
        boolean bSum = true;
        // A stored everyday flag is expanded so that every day row also starts ticked.
        if (repeat[0]) {
            resetRepeat(true);
        }

        // i and j always advance together; j is the index into repeat.
        for (int i = 0, j = 0; i < mWeekResId.length; i++, j++) {
            TypeData data = new TypeData(getResources().getString(mWeekResId[i]));
            data.checked = repeat[j];
            mType.add(data);
            // bSum collects only the day entries, so if every day is true the everyday row starts
            // ticked even when repeat[0] was false.
            if (j > 0)
                bSum = bSum & repeat[j];
        }

        if (bSum) {
            mType.get(0).checked = true;
        }
    }

    private void initDrawable() {
        mUnchecked = getResources().getDrawable(R.drawable.unchecked);
        mChecked = getResources().getDrawable(R.drawable.checked);

        // setCompoundDrawables uses the drawables' existing bounds, so without these calls the
        // check icons would not be drawn.
        mUnchecked.setBounds(0, 0, mUnchecked.getMinimumWidth(), mUnchecked.getMinimumHeight());
        mChecked.setBounds(0, 0, mChecked.getMinimumWidth(), mChecked.getMinimumHeight());
    }

    @SuppressLint("InflateParams")
    private void initView() {
        mTypeList = (LinearLayout) findViewById(R.id.typeList);
        mTypeList.requestFocus();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < mType.size(); i++) {
            RelativeLayout layout;
            // The everyday row uses its own layout.
            if (i == 0) {
                layout = (RelativeLayout)inflater.inflate(R.layout.drug_type_item_text_single, null);
            } else {
                layout = (RelativeLayout)inflater.inflate(R.layout.drug_type_item, null);
            }
            setChildItem(layout, i);
            mTypeList.addView(layout);
        }
    }

    private void setChildItem(View layout, int i) {
        TextView tv = (TextView) layout.findViewById(R.id.tvType);
        // The click listener subtracts TagOffset from this tag to recover the row index.
        tv.setTag(Integer.valueOf(i + TagOffset));
        TypeData data = mType.get(i);
        tv.setText(data.week);
        if (data.checked) {
            tv.setCompoundDrawables(mChecked, null, null, null);
        } else {
            tv.setCompoundDrawables(mUnchecked, null, null, null);
        }

        // The listener is attached to the TextView, so only taps on the text toggle a row.
        setLayoutListener(tv);
    }

    private void setLayoutListener(View layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // For example, tag 0x1002 gives index 2.
                int tag = ((Integer) v.getTag()).intValue() - TagOffset;
                mType.get(tag).checked = !mType.get(tag).checked;
                setCheckStatus((TextView) v, mType.get(tag).checked);
                if (tag == 0) {
                    setAllCheckStatus(mType.get(0).checked);
                } else {
                    checkStatus();
                }
            }
        });
    }

    private void setCheckStatus(TextView v, boolean isChecked) {
        if (isChecked) {
            v.setCompoundDrawables(mChecked, null, null, null);
        } else {
            v.setCompoundDrawables(mUnchecked, null, null, null);
        }
    }

    /**
     * The everyday row ends up ticked only if all day rows are ticked; the scan stops at the first
     * unticked one.
     */
    private void checkStatus() {
        boolean bEveryDay = true;
        for (int i = 1; i < mType.size(); i++) {
            if (!mType.get(i).checked) {
                bEveryDay = false;
                break;
            }
        }

        mType.get(0).checked = bEveryDay;
        // Row 0's TextView is found through its tag, 0x1000.
        setCheckStatus((TextView)mTypeList.findViewWithTag(Integer.valueOf(0 + TagOffset)), mType.get(0).checked);
    }

    /**
     * Starts at 1 because the caller has already toggled row 0 itself.
     */
    private void setAllCheckStatus(boolean isAll) {
        for (int i = 1; i < mType.size(); i++) {
            mType.get(i).checked = isAll;
            setCheckStatus((TextView)mTypeList.findViewWithTag(Integer.valueOf(i + TagOffset)), isAll);
        }
    }
}
