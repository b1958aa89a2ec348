/*
 * Lets the user pick a drug strength from those stored for a given drug type, or type one in, and
 * hands the choice back to the calling activity. onCreate reads the type and current strength from
 * the arguments that makeArguments builds, then issues a query. Only a successful onDbResult
 * builds the row model in mType and then inflates one row per entry, with row 0 as an editable
 * field. Clicks move a single check mark, tracked by iChecked and by the checked flag in mType.
 * Saving sets flag and goes through onBackPressed, which finishes the activity with result 101 and
 * the checked row's text, while a plain back returns 0.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.DrugFormDao;
import com.rennotia.healthcenter.db.entity.DrugFormEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class FragmentDrugStrength extends BaseCompatFragment {

	public static final String Type = "type";
	public static final String Strength = "strength";
	/**
	 * Each row's text view is tagged with its row index plus this offset, and handlers subtract it
	 * back, so a tag of 4096 is row 0.
	 */
	private final int TagOffset = 4096;
	private String type = "";
	private String strength = "";
	/**
	 * Index into mType of the selected row; it is -1 until setItemChecked runs, after which 0
	 * means the editable row.
	 */
	private int iChecked = -1;
	private ScrollView mScrollView = null;
	private LinearLayout mTypeList = null;
	/**
	 * Row model: index 0 is the editable entry and index i + 1 is query row i.
	 */
	private ArrayList<TypeData> mType = new ArrayList<FragmentDrugStrength.TypeData>();
	private Drawable mUnchecked = null, mChecked = null;
	/**
	 * Set only by the save item; it tells onBackPressed to return the selection instead of
	 * cancelling.
	 */
	private boolean flag = false;
	private MenuItem drug_strengsave = null;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_drug_more;
	}

	public static Bundle makeArguments(String type, String strength) {
		Bundle bundle = new Bundle();
		bundle.putString(Type, type);
		bundle.putString(Strength, strength);
		return bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getString(Type);
			strength = bundle.getString(Strength);
		}
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		DrugFormDao sql = new DrugFormDao();
		// The type string fills both query arguments; results come back through onDbResult, which
		// alone builds the rows.
		dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.getDrugFormByType(), new String[] {
				type, type });
	}

	@Override
	public boolean onBackPressed() {
		// Returns the selection only after save and only if the checked row's view exists; if the
		// query failed, no rows were added, so this falls through to a cancelled result of 0.
		if (flag && mTypeList.findViewWithTag(iChecked + TagOffset) != null) {
			Bundle b = new Bundle();
			TextView tv = (TextView) mTypeList.findViewWithTag(iChecked + TagOffset);
			b.putString(Strength, tv.getText().toString());
			// The type slot is left null, so the caller gets only the strength text under the
			// Strength key, with result code 101.
			activity.setResult(101, activity.getIntent().putExtras(makeArguments(null, tv.getText().toString())));
		} else {
			activity.setResult(0, null);
		}
		activity.finish();
		return super.onBackPressed();
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		if (sqlResult.isResult()) {
			initTypeList(sqlResult.getList());
			initData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		actionBar.setTitle(R.string.drug_dose_label);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (menu != null) {
			// Clears items already in the menu so only the save item inflated here shows.
			menu.clear();
		}
		inflater.inflate(R.menu.em_common_save, menu);
		drug_strengsave = menu != null ? menu.findItem(R.id.save) : null;
		if (drug_strengsave != null) {
			drug_strengsave.setVisible(true);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {

		case R.id.save:
			// Hides the keyboard before leaving; onBackPressed then finishes the activity with the
			// checked row's text.
			hideSoftInput();
			flag = true;
			onBackPressed();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	private void initTypeList(ArrayList<BaseEntityObject> list) {

		setItemChecked(list);
		if (iChecked == 0) {
			// When no stored strength matched (iChecked 0), the current strength becomes the
			// editable row's text so a custom value is kept; otherwise that row starts empty.
			mType.add(new TypeData(strength));
		} else {
			mType.add(new TypeData(""));
		}
		for (int i = 0; i < list.size(); i++) {
			DrugFormEntity d = (DrugFormEntity) list.get(i);
			mType.add(new TypeData(d));
		}
		mType.get(iChecked).checked = true;
	}

	// Row 0 is the editable entry, so a match at list index i becomes row i + 1; no match selects row 0.
	private void setItemChecked(ArrayList<BaseEntityObject> list) {

		for (int i = 0; i < list.size(); i++) {
			DrugFormEntity data = (DrugFormEntity) list.get(i);
			if (data.getStrength_en().equals(strength)) {
				iChecked = i;
				break;
			}
		}
		// Example: with rows A, B, C and a strength equal to B's, i is 1 and iChecked becomes 2;
		// with no match, -1 becomes 0.
		iChecked = iChecked + 1;
	}

	@Override
	protected void findViews(View rootview) {
		super.findViews(rootview);
		mTypeList = (LinearLayout) rootview.findViewById(R.id.typeList);
		mTypeList.requestFocus();
		mScrollView = (ScrollView) rootview.findViewById(R.id.svDrug);
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				mTypeList.requestFocus();
				// Touching the scroll area pulls focus off the edit field and hides the keyboard;
				// returning false keeps scrolling working.
				hideSoftInput();
				return false;
			}
		});
	}

	private void initData() {

		// Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
		// draws with the drawable's current bounds.
		mUnchecked = getResources().getDrawable(R.drawable.unchecked);
		mChecked = getResources().getDrawable(R.drawable.checked);

		mUnchecked.setBounds(0, 0, mUnchecked.getMinimumWidth(), mUnchecked.getMinimumHeight());
		mChecked.setBounds(0, 0, mChecked.getMinimumWidth(), mChecked.getMinimumHeight());

		for (int i = 0; i < mType.size(); i++) {
			View layout;
			if (i == 0) {
				// Row 0 uses the editable layout and the rest use a plain one; both must contain a
				// tvType view.
				layout = inflater.inflate(R.layout.drug_type_item_edit_single, null);
			} else {
				layout = inflater.inflate(R.layout.drug_type_item, null);
			}
			setChildItem(layout, i);
			mTypeList.addView(layout);
		}
	}

	private void setChildItem(View layout, int i) {
		TextView tv = (TextView) layout.findViewById(R.id.tvType);
		tv.setTag(i + TagOffset);
		TypeData data = mType.get(i);
		tv.setText(data.entity.getStrength_en());
		if (data.checked) {
			tv.setCompoundDrawables(mChecked, null, null, null);
		} else {
			tv.setCompoundDrawables(mUnchecked, null, null, null);
		}
		setLayoutListener(tv);
	}

	private void setLayoutListener(View layout) {

		layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				int tag = (Integer) v.getTag() - TagOffset;

				// Order matters: setCheckStatus marks mType by the current iChecked, so the old
				// row must be cleared before iChecked is reassigned.
				setCheckStatus((TextView) mTypeList.findViewWithTag(iChecked + TagOffset), false);
				iChecked = tag;
				setCheckStatus((TextView) v, true);
				// Leaving the editable row takes focus back to the list and hides the keyboard.
				if (iChecked != 0) {
					mTypeList.requestFocus();
					hideSoftInput();
				}

			}
		});
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				// A tap on the editable field is turned into a click so that it also selects row
				// 0; returning false lets the field still handle the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (v instanceof EditText) {
						((EditText) v).performClick();
					}
				}
				return false;
			}
		});
	}

	private void setCheckStatus(TextView v, boolean isChecked) {
		if (isChecked) {
			mType.get(iChecked).checked = true;
			v.setCompoundDrawables(mChecked, null, null, null);
		} else {
			mType.get(iChecked).checked = false;
			v.setCompoundDrawables(mUnchecked, null, null, null);
		}
	}

	private void hideSoftInput() {

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// The list's view is used only for its window token; any view in the window would serve.
			imm.hideSoftInputFromWindow(mTypeList.getWindowToken(), 0);
		}
	}

	public class TypeData {

		public boolean checked = false;
		public DrugFormEntity entity = null;

		private TypeData(Object object) {

			if (object instanceof String) {
				DrugFormEntity d = new DrugFormEntity();
				// Free text is wrapped in an entity so that row 0 reads its label through
				// getStrength_en, like the query rows.
				d.setStrength_en((String) object);
				entity = d;
			} else {
				entity = (DrugFormEntity) object;
			}
		}
	}
}
