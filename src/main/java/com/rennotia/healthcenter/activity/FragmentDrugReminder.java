/*
 * Lets the user pick which weekdays a drug reminder repeats on, with an extra first row meaning
 * every day, and returns the choice through the activity result. onCreate reads the incoming
 * boolean array, loads the weekday strings from the weekly array resource, builds one TypeData per
 * string and loads the check drawables; findViews then inflates one row per TypeData. Tapping a
 * row flips its TypeData and icon: the first row sets all the day rows, and any day row recomputes
 * the first. Save from the menu sets flag and runs onBackPressed, which returns the choice with
 * result code 102, while a plain back press returns result 0.
 */
package com.rennotia.healthcenter.activity;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

/**
 * <p>
 * 药品提醒时间选择
 * </p>
 *
 */
public class FragmentDrugReminder extends BaseCompatFragment {
	public static final String Repeat = "repeat";
	/**
	 * Added to each row index to form its TextView tag, so findViewWithTag(i + TagOffset) finds
	 * row i and the click listener recovers i by subtracting it; for example, row 3 has tag
	 * 0x1003.
	 */
	private final int TagOffset = 0x1000;

	// input
	private boolean[] repeat = null;

	// widget
	private LinearLayout mTypeList = null;
	// resource
	private ArrayList<TypeData> mType = new ArrayList<TypeData>();
	private Drawable mUnchecked = null;
	private Drawable mChecked = null;
	private int[] mWeekResId = null;
	/**
	 * Set only by the save menu item; it tells onBackPressed to return the selection rather than
	 * cancel.
	 */
	private boolean flag = false;
    // for actionbar
    private MenuItem Drugreminder_save = null;

	/**
	 * One row, holding its label and whether it is ticked. Index 0 is the every-day row, and row
	 * indexes line up with the repeat array.
	 */
	public class TypeData {
		public boolean checked = false;
		public String week = "";

		private TypeData(String week) {
			this.week = week;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_drug_more;
	}

	public static Bundle makeArguments(boolean[] repeat) {
		Bundle bundle = new Bundle();
		bundle.putBooleanArray(Repeat, repeat);
		return bundle;
	}

	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			repeat = bundle.getBooleanArray(Repeat);
		}

		super.onCreate(savedInstanceState);
		// Order matters here: initTypeList reads the mWeekResId array filled by initResources, and
		// findViews later needs both mType and the drawables built here.
		initResources();
		initTypeList();
		initDrawable();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public boolean onBackPressed() {
		// When saving, the array is cleared first. Then either only repeat[0] is set, for every
		// day, or the flags are copied from index 1 onward, so index 0 stays false unless every
		// day is chosen.
		if (flag) {
			resetRepeat(false);
			if (mType.get(0).checked) {
				repeat[0] = true;
			} else {
				for (int i = 1; i < mType.size(); i++) {
					repeat[i] = mType.get(i).checked;
				}
			}
			if (repeat == null) {
				return false;
			}
			activity.setResult(
					102,
					activity.getIntent().putExtras(
							FragmentDrugReminder.makeArguments(repeat)));
		} else {
			// Result 0 with no data tells the caller nothing was chosen.
			activity.setResult(0, null);

		}

		activity.finish();
		return super.onBackPressed();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (menu != null) {
			// Cleared first so that the menu ends up holding the save item inflated here rather
			// than items added earlier.
			menu.clear();
		}
		inflater.inflate(R.menu.em_common_save, menu);
		Drugreminder_save = menu != null ? menu.findItem(R.id.save) : null;
        if (Drugreminder_save != null) {
        	Drugreminder_save.setVisible(true);
        }
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.save:
			flag = true;
			onBackPressed();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	public void onResume() {
		super.onResume();
		actionBar.setTitle(R.string.drug_reminder_repeat);
	}

	@Override
	protected void findViews(View rootview) {
		super.findViews(rootview);
		mTypeList = (LinearLayout) rootview.findViewById(R.id.typeList);

        mTypeList.requestFocus(); // 获取焦点

		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int i = 0; i < mType.size(); i++) {
			LinearLayout layout;
			// Row 0, the every-day row, uses its own layout.
			if ( i == 0 ) {
				layout = (LinearLayout) inflater.inflate(
						R.layout.drug_type_item_text_single, mTypeList, false);// 单独居中，没有分割线
			} else {
				layout = (LinearLayout) inflater.inflate(
						R.layout.drug_type_item, mTypeList, false);
			}
			setChildItem(layout, i);
			mTypeList.addView(layout);

		}

	}

	private void initResources() {
		TypedArray ta = res.obtainTypedArray(R.array.weekly);

		mWeekResId = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mWeekResId[i] = ta.getResourceId(i, 0);
		}

		ta.recycle();
	}

	private void resetRepeat( boolean flag ) {
		if ( repeat != null ) {
			for (int i = 0; i < repeat.length; i++) {
				repeat[i] = flag;
			}
		}
	}

	/**
	 * Expects repeat to have at least as many entries as the weekly array. If repeat[0] is set,
	 * every flag becomes true first. Each row takes the flag at its own index, and bSum ANDs the
	 * flags from index 1 on; if they are all true, the first row is ticked too. For example, a
	 * saved set with every day flag true opens with the every-day row ticked.
	 */
	private void initTypeList() {
		if ( repeat != null ) {
			if (repeat[0]) {
				resetRepeat( true );
			}

			boolean bSum = true;
			int i = 0, j = 0;
			while (i < mWeekResId.length) {
				TypeData data = new TypeData(res.getString(mWeekResId[i]));
				data.checked = repeat[j];
				mType.add(data);
				if (j > 0) {
					bSum &= repeat[j];
				}
				++i;
				++j;
			}

			if (bSum) {
				mType.get(0).checked = true;
			}
		}
	}

	private void initDrawable() {
		mUnchecked = res.getDrawable(R.drawable.unchecked);
		mChecked = res.getDrawable(R.drawable.checked);

		// setCompoundDrawables draws nothing without bounds, so each drawable is given its minimum
		// size.
		mUnchecked.setBounds(0, 0, mUnchecked.getMinimumWidth(),
				mUnchecked.getMinimumHeight());
		mChecked.setBounds(0, 0, mChecked.getMinimumWidth(),
				mChecked.getMinimumHeight());
	}

	private void setChildItem(View layout, int i) {
		TextView tv = (TextView) layout.findViewById(R.id.tvType);
        tv.setTag(i + TagOffset);

		TypeData data = mType.get(i);

		tv.setText(data.week);
		if (data.checked) {
			tv.setCompoundDrawables(mChecked, null, null, null);
		} else {
			tv.setCompoundDrawables(mUnchecked, null, null, null);
		}

		setLayoutListener(tv);
	}

	private void setLayoutListener(View layout) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
				// The tag is the row index plus TagOffset, as set in setChildItem.
				int tag = (Integer) view.getTag() - TagOffset;

				mType.get(tag).checked = !mType.get(tag).checked;

				setCheckStatus((TextView) view, mType.get(tag).checked);

				// Row 0 pushes its new state to every day row; a day row instead makes row 0 show
				// whether all day rows are now ticked.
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
	 * Row 0 becomes ticked only when rows 1 onward are all ticked; the scan stops at the first
	 * unticked row.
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
		setCheckStatus((TextView) mTypeList.findViewWithTag(0 + TagOffset),
				mType.get(0).checked);
	}

	/**
	 * Covers only rows 1 onward, because row 0 has already been updated by the click listener.
	 */
	private void setAllCheckStatus(boolean isAll) {
		for (int i = 1; i < mType.size(); i++) {
			mType.get(i).checked = isAll;
			setCheckStatus((TextView) mTypeList.findViewWithTag(i + TagOffset),
					isAll);
		}
	}
}
