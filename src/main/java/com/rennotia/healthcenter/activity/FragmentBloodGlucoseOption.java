/*
 * Shows a list of blood glucose time-slot labels loaded from the blood_glucose_dialog array and
 * hands the tapped one back to the hosting activity. The position to preselect arrives in the
 * arguments under INDEX (built by makeArguments) and is read in onCreate. OptionAdapter draws that
 * row with a visible check icon and blue text. findViews finds the list and then calls initData,
 * which fills the adapter and installs the click listener. A tap logs an analytics event, stores
 * the position and label in the activity's intent and finishes the activity.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.umeng.analytics.MobclickAgent;

public class FragmentBloodGlucoseOption extends BaseCompatFragment
{
    public static final String INDEX = "index";
    private ListView mListView;
    /**
     * Position of the preselected option, and 0 when no arguments were given. Only onCreate writes
     * it; the loop variable of the same name in initData shadows it and leaves it unchanged.
     */
    private int index = 0;

    /**
     * Adapter over a fixed label array, where a row's position is also its option index and item
     * id.
     */
    class OptionAdapter extends BaseAdapter
    {
        class ViewHolder
        {
            public TextView tv;
            public ImageView iv;
        }

        private String[] mData;

        public OptionAdapter(String[] data)
        {
            mData = data;
        }

        @Override
        public int getCount()
        {
            // A null array gives an empty list rather than a NullPointerException.
            return mData != null ? mData.length : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return mData[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Rows are recycled, so a row is inflated and its views cached in a ViewHolder tag
            // only once; later calls reuse that holder.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_blood_option, parent, false);
                holder.tv = (TextView)convertView.findViewById(R.id.option_tv);
                holder.iv = (ImageView)convertView.findViewById(R.id.option_check);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.tv.setText(mData[position]);
            // Every row first gets the hilite drawable; the selected row has it replaced below by
            // the normal one through setItemSelected.
            changeSwitchStatus(position, holder.tv);

            holder.iv.setVisibility(ImageView.INVISIBLE);
            if (position == index)
            {
                holder.iv.setVisibility(ImageView.VISIBLE);
                holder.tv.setTextColor(getResources().getColor(R.color.blue));
                setItemSelected(position, holder.tv);
            }
            else
            {
                // A recycled row may have been the selected one, so the icon and black text must
                // be reset here or a stale highlight would remain.
                holder.iv.setVisibility(ImageView.GONE);
                holder.tv.setTextColor(getResources().getColor(R.color.black));
            }

            return convertView;
        }

    }

    /**
     * Picks the left icon by parity: position 0 and every odd position get meal_before, and every
     * other even position gets meal_after. For example, 3 gives (3-1)%2 = 0, so before; 4 gives
     * 3%2 = 1, so after.
     */
    private void changeSwitchStatus(int position, TextView tv)
    {
        int id;
        if (position == 0)
        {
            id = R.drawable.meal_before_hilite;
        }
        else if ((position - 1) % 2 == 0)
        {
            id = R.drawable.meal_before_hilite;
        }
        else
        {
            id = R.drawable.meal_after_hilite;
        }

        tv.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);

    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_blood_glucose_option;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();

        if (bundle != null)
        {
            // A missing key also falls back to 0, so the first option is then preselected.
            index = bundle.getInt(INDEX, 0);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the arguments that onCreate reads; pass the position to preselect.
     */
    public static Bundle makeArguments(int index)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(INDEX, index);
        return bundle;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        actionBar.setTitle(R.string.option_title);
    }

    @Override
    protected void findViews(View rootView)
    {
        super.findViews(rootView);
        mListView = (ListView)rootView.findViewById(R.id.blooodOptionListView);
        // Must run after mListView is found, since initData sets its adapter and listener.
        initData();
    }

    private void initData()
    {
        // Each array entry must reference a string resource, because the loop resolves its id
        // through getString.
        TypedArray ta = res.obtainTypedArray(R.array.blood_glucose_dialog);  
        
        String[] strs = new String[ta.length()];
        
        for (int index = 0; index < ta.length(); index++) {
            String str = this.getString(ta.getResourceId(index, 0));
            strs[index] = str;
        }
        
        // Releases the TypedArray once all ids are read; it must not be used after this.
        ta.recycle();
        
        OptionAdapter adapter = new OptionAdapter(strs);
        mListView.setAdapter(adapter);

        // 点击选项后返回所选时段
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	// Positions 0 to 7 each log their own analytics event; any later position logs
            	// nothing but is still returned below.
            	switch (position) {
				case 0://out of bed
					MobclickAgent.onEvent(activity, "bg_logger_label_out_of_bed_select");
					break;
                case 1://breakfast before
                	MobclickAgent.onEvent(activity, "bg_logger_label_before_breakfast_select");
					break;
                case 2://breakfast after
                	MobclickAgent.onEvent(activity, "bg_logger_label_after_breakfast_select");
					break;
                case 3://lunch before
                	MobclickAgent.onEvent(activity, "bg_logger_label_before_lunch_select");
					break;
                case 4://lunch after
                	MobclickAgent.onEvent(activity, "bg_logger_label_after_lunch_select");
					break;
                case 5://dinner before
                	MobclickAgent.onEvent(activity, "bg_logger_label_before_dinner_select");
					break;
                case 6://dinner after
                	MobclickAgent.onEvent(activity, "bg_logger_label_after_dinner_select");
					break;    
                case 7://bedtime
                	MobclickAgent.onEvent(activity, "bg_logger_label_before_bed_select");
					break;    
				default:
					break;
				}

                // The tapped row is recolored and given its normal icon straight away, before the
                // activity closes.
                TextView tv = (TextView)view.findViewById(R.id.option_tv);

                tv.setTextColor(getResources().getColor(R.color.blue));

                setItemSelected(position, tv);

                // Reuses the intent that started the activity, so any extras it already carried go
                // back along with index and meal.
                Intent intent = activity.getIntent();
                intent.putExtra("index", position);
                intent.putExtra("meal", (String) parent.getAdapter().getItem(position));

                // Result code 1, not RESULT_OK (-1), so the caller must check for 1 to read index
                // and meal.
                activity.setResult(1, intent);
                activity.finish();
            }

           
        });
    }


    /**
     * Applies the same parity rule as changeSwitchStatus but with the normal drawables, and is
     * used for the selected row: 0 and odd positions get meal_before_normal, other even positions
     * get meal_after_normal.
     */
    private void setItemSelected(int position, TextView tv)
    {
        int id;
        if (position == 0)
        {
            id = R.drawable.meal_before_normal;
        }
        else if ((position - 1) % 2 == 0)
        {
            id = R.drawable.meal_before_normal;
        }
        else
        {
            id = R.drawable.meal_after_normal;
        }

        tv.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);

    }

}
