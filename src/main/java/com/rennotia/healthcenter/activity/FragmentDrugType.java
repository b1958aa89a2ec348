/*
 * Lets the user pick a drug form from all stored forms, or type one in, and returns it to the
 * calling activity. onCreate reads the current type from the arguments and queries every form.
 * onDbResult builds the row model in mType, loads the check drawables, then inflates one row per
 * entry, with row 0 as an editable field. Rows are labelled in English or Chinese according to the
 * local language index, and clicks move a single check tracked by iChecked. Save sets flag and
 * calls onBackPressed, which finishes the activity with result 100 and the checked row's text,
 * while a plain back returns 0.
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
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class FragmentDrugType extends BaseCompatFragment {

	public static final String Type = "type";
	/**
	 * Each row's text view is tagged with its row index plus this offset, so a tag of 4096 is the
	 * editable row 0.
	 */
	private final int TagOffset = 4096;
	private String type = "";
	/**
	 * Index into mType of the selected row; it is -1 until setItemChecked runs, after which 0
	 * means the editable row.
	 */
	private int iChecked = -1;
	private ScrollView mScrollView = null;
	private LinearLayout mTypeList = null;
	private ArrayList<TypeData> mType = new ArrayList<FragmentDrugType.TypeData>();
	private Drawable mUnchecked = null, mChecked = null;
	/**
	 * Set only by the save item; it makes onBackPressed return the selection instead of result 0.
	 */
	private boolean flag = false;
	/**
	 * Holds only the last row inflated in onDbResult.
	 */
	private View layout = null;
	private MenuItem drug_type_save = null;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_drug_more;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getString(Type);
		}
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		DrugFormDao sql = new DrugFormDao();
		// Unlike the strength screen, this queries without arguments; rows are built in
		// onDbResult.
		dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.query());
	}

	public static Bundle makeArguments(String type) {
		Bundle bundle = new Bundle();
		bundle.putString(Type, type);
		return bundle;
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		if (sqlResult.isResult()) {
			initTypeList(sqlResult.getList());
			initDrawable();
		}
		// Runs even when the query failed, but mType is then empty, so no rows are added and the
		// unloaded drawables are never used.
		for (int i = 0; i < mType.size(); i++) {
			if (i == 0) {
				layout = inflater.inflate(R.layout.drug_type_item_edit_single, null);
			} else {
				layout = inflater.inflate(R.layout.drug_type_item, null);
			}
			setChildItem(layout, i);
			mTypeList.addView(layout);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.save:
			flag = true;
			onBackPressed();
			break;

		}
		// For save this also falls through to the superclass, whose result is returned for every
		// item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (menu != null) {
			menu.clear();
		}
		inflater.inflate(R.menu.em_common_save, menu);
		drug_type_save = menu != null ? menu.findItem(R.id.save) : null;
		if (drug_type_save != null) {
			drug_type_save.setVisible(true);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onBackPressed() {
		if (flag) {
			TextView textView = (TextView) mTypeList.findViewWithTag(iChecked + TagOffset);
			// If the checked row's view is missing, as when no rows were built, the original type
			// is returned unchanged, with result code 100.
			String text = textView != null ? textView.getText().toString() : type;
			activity.setResult(100, activity.getIntent().putExtras(makeArguments(text)));
		} else {
			activity.setResult(0, null);
		}
		activity.finish();
		return super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		actionBar.setTitle(R.string.drug_type_label);
	}

	private void initTypeList(ArrayList<BaseEntityObject> list) {

		setItemChecked(list);
		// Without a match (iChecked 0), the passed type becomes the editable row's text so a
		// custom form is kept.
		if (iChecked == 0) {
			mType.add(new TypeData(type));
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
			if (data.getForm_cn().equals(type) || data.getForm_en().equals(type)) {
				iChecked = i;
				break;
			}
		}
		// Example: with forms A and B and a type equal to A's Chinese name, i is 0 and iChecked
		// becomes 1, the row after the editable one.
		iChecked = iChecked + 1;
	}

	private void initDrawable() {
		mUnchecked = getResources().getDrawable(R.drawable.unchecked);
		mChecked = getResources().getDrawable(R.drawable.checked);

		// Bounds are required because setCompoundDrawables draws with the drawable's current
		// bounds.
		mUnchecked.setBounds(0, 0, mUnchecked.getMinimumWidth(), mUnchecked.getMinimumHeight());
		mChecked.setBounds(0, 0, mChecked.getMinimumWidth(), mChecked.getMinimumHeight());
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
				hideSoftInput();
				return false;
			}
		});
	}

	private void setChildItem(View layout, int i) {
		TextView tv = (TextView) layout.findViewById(R.id.tvType);
		tv.setTag(i + TagOffset);
		TypeData data = mType.get(i);
		DrugFormEntity entity = (data != null ? data.entity : null);
		if (entity == null) {
			tv.setText(null);
		} else {
			// Index 0 shows the English form and any other index the Chinese one; row 0's entity
			// has both set to the same text.
			if (Utils.getLocalLanguageIndex() == 0) {
				tv.setText(entity.getForm_en());
			} else {
				tv.setText(entity.getForm_cn());
			}
		}
		if (data != null && data.checked) {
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

				// The old row must be cleared before iChecked changes, since setCheckStatus
				// updates mType at the current iChecked.
				setCheckStatus((TextView) mTypeList.findViewWithTag(iChecked + TagOffset), false);
				iChecked = tag;
				setCheckStatus((TextView) v, true);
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
				// A tap on the editable field becomes a click so it selects row 0; returning false
				// lets the field keep handling the touch.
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
			// Row 0's view (tag TagOffset) supplies the window token that identifies the window
			// whose keyboard is hidden.
			imm.hideSoftInputFromWindow(mTypeList.findViewWithTag(TagOffset).getWindowToken(), 0);
		}
	}

	public class TypeData {
		public boolean checked = false;
		public DrugFormEntity entity = null;

		private TypeData(Object object) {

			if (object instanceof String) {
				DrugFormEntity d = new DrugFormEntity();
				// Both names are set so row 0 shows the text whichever language setChildItem
				// picks.
				d.setForm_cn((String) object);
				d.setForm_en((String) object);
				entity = d;
			} else {
				entity = (DrugFormEntity) object;
			}

		}
	}

}
