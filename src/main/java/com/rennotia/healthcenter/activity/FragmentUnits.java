package com.rennotia.healthcenter.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.health.model.Units;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Lets the user choose between metric and US units, stored through SharedPreferencesUtil as a
 * Units record holding a user key and a unit index. findViews creates a metric record for the
 * current user when none is stored, then sets up a two-row list. Each row shows its check mark
 * when the stored key matches the current user and the row's position equals the stored unit. A
 * click saves the row's position as the unit, shows that row's check mark and hides the mark on
 * the other row.
 */
public class FragmentUnits extends BaseCompatFragment {
    private ListView mListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_units;
    }

    @Override
    public void findViews(View view) {
        super.findViews(view);
        // Seeding a default here means getView can always read a stored Units record.
        if (SharedPreferencesUtil.getUnits(this.activity) == null) {
            Units units = new Units();
            units.setKey(HCApplication.getInstance().getUserKey());
            units.setUnit(0);
            SharedPreferencesUtil.setUnits(this.activity, units);
        }
        this.mListView = (ListView) view.findViewById(R.id.unitslist);
        MyAdapter adapter = new MyAdapter();
        this.mListView.setAdapter(adapter);

    }

    /**
     * The order fixes the unit values: row 0 (metric) is stored as 0 and row 1 (US) as 1.
     */
    private ArrayList<String> getData() {
        ArrayList<String> textList = new ArrayList();
        textList.add(getString(R.string.units_metric));
        textList.add(getString(R.string.units_us));
        return textList;
    }

    class ViewHolder {
        private TextView text;
        private ImageView img;
    }

    /**
     * textList is filled once, when the adapter is created, from getData.
     */
    class MyAdapter extends BaseAdapter {
        ArrayList<String> textList = FragmentUnits.this.getData();

        @Override
        public int getCount() {
            return this.textList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.textList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(FragmentUnits.this.activity)
                        .inflate(R.layout.threelevel_drug_list_item, parent,
                                false);
                holder.text = (TextView) convertView
                        .findViewById(R.id.tv_disease_name);
                holder.img = (ImageView) convertView
                        .findViewById(R.id.iv_select_icon);
                holder.text.setTextColor(Color.BLACK);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(this.textList.get(position));
            // The stored record is read again for each row, and the click listener below changes
            // and saves this same object.
            final Units units = SharedPreferencesUtil
                    .getUnits(FragmentUnits.this.activity);
            // A record saved under another user key shows no check mark on either row.
            if (units.getKey().equals(HCApplication.getInstance().getUserKey())
                    && position == units.getUnit()) {
                holder.img.setVisibility(View.VISIBLE);
            }
            final ViewHolder clickHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    clickHolder.img.setVisibility(View.VISIBLE);
                    units.setKey(HCApplication.getInstance().getUserKey());
                    ImageView img;
                    if (position == 0) {
                        units.setUnit(0);
                        MobclickAgent.onEvent(FragmentUnits.this.activity,
                                "settings_units_metric_select");
                        // Hides the check mark on the other row by asking the ListView for its
                        // child at index 1 or 0, so both rows must be on screen as children.
                        img = (ImageView) mListView.getChildAt(1).findViewById(
                                R.id.iv_select_icon);
                    } else {
                        MobclickAgent.onEvent(FragmentUnits.this.activity,
                                "settings_units_us_select");
                        units.setUnit(1);
                        img = (ImageView) mListView.getChildAt(0).findViewById(
                                R.id.iv_select_icon);
                    }
                    // The record is saved under the current user key before the other row's mark
                    // is hidden.
                    SharedPreferencesUtil.setUnits(FragmentUnits.this.activity,
                            units);
                    img.setVisibility(View.GONE);
                }
            });
            return convertView;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.setting_units);
    }


}
