/*
 * Shows and edits a patient's personal history: birthplace, residence, family disease history, and
 * smoking and drinking history. onCreate reads the arguments and queries the common disease names.
 * Only when onDbResult delivers that list does init load the profile, from the arguments or from
 * SharedPreferences, resolve the resource arrays and build the views. The edit menu item switches
 * the same views into edit mode. Back discards the edits through resetInfo, and save posts an
 * UpdatePatientProfile request; a successful response with tag 1 is stored and shown again. Wheel
 * picks for duration, daily amount and quit year live as indices in mSmokeIdx and mDrinkIdx, and
 * view tags tell the rows apart.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.CommonDiseaseNameDao;
import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.DurationBasedHistory;
import com.rennotia.healthcenter.net.bean.health.model.GeneticDiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.UpdatePatientProfile;
import com.rennotia.healthcenter.net.bean.health.resp.UpdatePatientProfileResponse;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.AbstractWheelAdapter;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Handles the switch toggles, taps on the smoke and drink rows, and touches on the address fields
 * and the picker mask. One listener instance serves all of these, and each handler decides what to
 * do from the view's id, tag or identity.
 */
public class FragmentPersonalHistory extends BaseCompatFragment implements
		OnCheckedChangeListener, OnClickListener, OnTouchListener {

	/**
	 * Converts between stored durations in months and whole-year wheel indices, both when loading
	 * and when saving.
	 */
	private final int MONTH = 12;
	private final int YEAR_START = 1900;
	/**
	 * Added to the drink row tags so they become 17 to 20, while the smoke rows keep tags 1 to 4.
	 * onClick and setInfoByCalendar subtract it again to find the row.
	 */
	private final int OFFSET = 16;

	public final static String USER_ICON_INFO = "UserIconInfo";
	public final static String PATIENT_PROFILE = "PatientProfile";

	private RelativeLayout mainPhLayout = null;
	private EditText birthAddr = null, resident = null;

	private LinearLayout addFamilyHistoryLayout = null;
	private ArrayList<FamilyViewHolder> mFamilyView = null;
	private ImageView ivIosAdd = null;

	/**
	 * Holds the views of one inflated family disease row. mFamilyView keeps these holders in
	 * display order, and each holder's list position is also written into its delete and name
	 * tags.
	 */
	public class FamilyViewHolder {
		public RelativeLayout dnLayout, rsLayout;
		public TextView tvSickName;
		public EditText tvRsName;
		public ImageView ivIosDelete, ivMore, ivMore2, image;
		public View mainView;
	}

	private CompoundButton smokeSwitcher = null;
	private RelativeLayout smokeLayout = null;
	/**
	 * Indexed by row tag minus one. Index 0 is duration, 1 is daily amount, 2 is the quit switch
	 * row and 3 is the quit year row.
	 */
	private RelativeLayout[] smokeLayouts = new RelativeLayout[4];
	/**
	 * Arrow icons for the smoke rows, resolved from the ids more1 to more3.
	 */
	private ImageView[] ivSmokeMore = new ImageView[3];
	private TextView smokeSickTime = null;
	private TextView smokeDayAmount = null;
	private CompoundButton smokeStopSwitcher = null;
	private TextView smokeStopWhenYear = null;

	private CompoundButton drinkSwitcher = null;
	private RelativeLayout drinkLayout = null;
	private RelativeLayout[] drinkLayouts = new RelativeLayout[4];
	/**
	 * Arrow icons for the drink rows, resolved from the ids more5 to more7.
	 */
	private ImageView[] ivDrinkMore = new ImageView[3];
	private TextView drinkSickTime = null;
	private TextView drinkDayAmount = null;
	private CompoundButton drinkStopSwitcher = null;
	private TextView drinkStopWhenYear = null;

	private MenuItem menu_save = null;
	private MenuItem menu_edit = null;

	/**
	 * Working copy of the profile that setProfileInfo fills. doSavePersonalInfo may set the lists
	 * to null, and setProfileInfo(null) turns them back into empty lists.
	 */
	private String BirthLocation = "";
	private String Residence = "";
	private ArrayList<DurationBasedHistory> DrinkingHistory = null;
	private ArrayList<DurationBasedHistory> SmokingHistory = null;
	private ArrayList<GeneticDiseaseName> FamilyHistory = null;

	private RelativeLayout maskLayout = null;
	private RelativeLayout datePickerLayout = null;
	private TextView calCancel = null;
	private TextView calDone = null;
	private WheelView wheel = null;

	/**
	 * Disease entities from the database query. getDiseaseByName searches them, so init waits
	 * until this list has arrived.
	 */
	private ArrayList<BaseEntityObject> mDiseaseList = null;

	/**
	 * Resource ids of the strings the wheels display. They are read from typed arrays in initRes.
	 */
	private int[] mSickYearResId = null;
	private int[] mSmokeQuantity = null;
	private int[] mDrinkQuantity = null;
	private int[] mYear = null;
	/**
	 * Index 0 points into mSickYearResId, index 1 into mSmokeQuantity and index 2 into mYear. The
	 * initial 9 is only the first year choice shown when no smoking history exists.
	 */
	private int[] mSmokeIdx = { 9, 0, 0 }; // 吸烟年限, 每天抽烟量, 戒烟的年份
	private int[] mDrinkIdx = { 9, 0, 0 };// 喝酒年限, 每天喝酒量, 戒酒的年份
	/**
	 * Index 0 is for smoking and 1 for drinking. It is true when a quit year was loaded or the
	 * quit switch is on, and then stopYearStatusChange leaves the quit year text as it is.
	 */
	private boolean[] mStopYear = { false, false };
	/**
	 * Tag of the row whose wheel was opened last, so that setInfoByCalendar knows which field the
	 * picked index belongs to.
	 */
	private int mCurOpenCalendarIdx = 0;

	/**
	 * Keys of the diseases currently listed. They are passed to the disease selector and rebuilt
	 * from the shown names on every freshFamily.
	 */
	private ArrayList<String> selectedFamilyDiseaseKeys = new ArrayList<String>();

	private UserIconInfo iconInfo;
	private PatientProfile patientProfile;

	/**
	 * Packs the two Serializable values under the keys that onCreate reads back.
	 */
	public static Bundle makeArguments(UserIconInfo iconInfo,
			PatientProfile patientProfile) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(USER_ICON_INFO, iconInfo);
		bundle.putSerializable(PATIENT_PROFILE, patientProfile);
		return bundle;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_personal_history;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments are read before super.onCreate, so the fields are already set when base
		// class setup runs.
		Bundle bundle = getArguments();
		if (bundle != null) {
			iconInfo = (UserIconInfo) bundle.getSerializable(USER_ICON_INFO);
			patientProfile = (PatientProfile) bundle
					.getSerializable(PATIENT_PROFILE);
		}

		super.onCreate(savedInstanceState);

		// Starts the disease name query. The layout is built only after onDbResult.
		initDBCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed so that onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		setTitle(R.string.frag_personal_history);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (menu != null) {
			// Removes items already in the menu, so the inflated edit and save items are not added
			// twice.
			menu.clear();
		}
		inflater.inflate(R.menu.em_personal_history, menu);

		menu_edit = (menu != null ? menu.findItem(R.id.edit) : null);
		menu_save = (menu != null ? menu.findItem(R.id.save) : null);

		// Runs after both items are found, because hideMenus changes their visibility.
		initTitlebar();

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.edit:
			MobclickAgent.onEvent(activity, "personal_history_edit");
			// Edit mode is represented only by the save item being visible, so the menu switch
			// comes first. The field enabling, freshFamily(true) and the visibility of the
			// switchers and quit rows follow it.
			setEditMenu();
			birthAddr.setEnabled(true);
			resident.setEnabled(true);
			birthAddr.setVisibility(View.VISIBLE);
			resident.setVisibility(View.VISIBLE);
			birthAddr.requestFocus();
			freshFamily(true);

			smokeStatusByEdit(true);
			drinkStatusByEdit(true);
			// Shows the quit switch rows. fillSmoke and fillDrink hid them in view mode when a
			// history existed.
			smokeLayouts[2].setVisibility(View.VISIBLE);
			drinkLayouts[2].setVisibility(View.VISIBLE);
			ivIosAdd.setVisibility(View.VISIBLE);
			// Runs after the quit switch rows are shown, and sets the quit year rows to match the
			// switches.
			stopYearStatusChange();

			break;
		case R.id.save:
			MobclickAgent.onEvent(activity, "personal_history_save");
			doSavePersonalInfo();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	/**
	 * Returns false until the menu has been created, and while both items are hidden.
	 */
	protected boolean isEdit() {
		return (menu_save != null && menu_save.isVisible());
	}

	protected void hideMenus() {
		actionBar.setHomeAsUpIndicator(null);
		if (menu_save != null) {
			menu_save.setVisible(false);
		}
		if (menu_edit != null) {
			menu_edit.setVisible(false);
		}
	}

	protected void setEditMenu() {
		// In edit mode the up indicator becomes a close icon. Back then runs onBackPressed, which
		// discards the edits.
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
		if (menu_save != null) {
			menu_save.setVisible(true);
		}
		if (menu_edit != null) {
			menu_edit.setVisible(false);
		}
	}

	protected void setViewMenu() {
		actionBar.setHomeAsUpIndicator(null);
		if (menu_save != null) {
			menu_save.setVisible(false);
		}
		if (menu_edit != null) {
			menu_edit.setVisible(true);
		}
	}
	
	private void initDBCache() {
		IBaseSql dbCommand = new CommonDiseaseNameDao();
		// Query with request tag 0. Its result comes back through onDbResult.
		dbRequest(0, dbCommand.getClass(), DBOpType.QUERY,
				dbCommand.query());
	}
	
	/**
	 * With a non-null profile, copies its five values. With null, it keeps the current values. In
	 * both cases it then replaces each null with an empty string or an empty list, so the later
	 * code can call size and get on the lists.
	 */
	private void setProfileInfo(PatientProfile profile) {
		if (profile != null) {
			BirthLocation = profile.getBirthLocation();
			Residence = profile.getResidence();
			DrinkingHistory = profile.getDrinkingHistory();
			SmokingHistory = profile.getSmokingHistory();
			FamilyHistory = profile.getFamilyHistory();
		}

		BirthLocation = (BirthLocation != null ? BirthLocation : "");
		Residence = (Residence != null ? Residence : "");
		DrinkingHistory = (DrinkingHistory != null ? DrinkingHistory
				: new ArrayList<DurationBasedHistory>());
		SmokingHistory = (SmokingHistory != null ? SmokingHistory
				: new ArrayList<DurationBasedHistory>());
		FamilyHistory = (FamilyHistory != null ? FamilyHistory
				: new ArrayList<GeneticDiseaseName>());
	}

	@Override
	public boolean onBackPressed() {
		// Outside edit mode the base class handles back. In edit mode it reloads the saved values,
		// returns to view mode and returns false without calling super.
		boolean b = !isEdit();
		if (b) {
			b = super.onBackPressed();
		} else {
			resetInfo();
			setViewMenu();
		}
		return b;
	}

	private void setOrChangeFocus() {
		hideSoftInput();
		// Gives focus to the root layout so that no EditText keeps focus or the keyboard after
		// setup.
		mainPhLayout.requestFocus();
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(mainPhLayout.getWindowToken(), 0);
	}

	private void initRes() {
		// Each typed array holds string resource ids, and getResourceId falls back to 0 for an
		// entry that is not a resource. recycle releases each array before the variable is reused.
		TypedArray ar = res.obtainTypedArray(R.array.sick_trend_by_year);
		mSickYearResId = new int[ar.length()];
		for (int i = 0; i < ar.length(); i++) {
			mSickYearResId[i] = ar.getResourceId(i, 0);
		}
		ar.recycle();

		ar = res.obtainTypedArray(R.array.smoke_number);
		mSmokeQuantity = new int[ar.length()];
		for (int i = 0; i < ar.length(); i++) {
			mSmokeQuantity[i] = ar.getResourceId(i, 0);
		}
		ar.recycle();

		ar = res.obtainTypedArray(R.array.drink_number);
		mDrinkQuantity = new int[ar.length()];
		for (int i = 0; i < ar.length(); i++) {
			mDrinkQuantity[i] = ar.getResourceId(i, 0);
		}
		ar.recycle();

		// Years run from the current year down to 1900. For a current year Y there are Y - 1899
		// entries, with mYear[0] = Y, so a wheel index counts the years back from now.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		mYear = new int[year - 1900 + 1];
		for (int i = 0; i < mYear.length; i++) {
			mYear[i] = year - i;
		}
	}

	private void initProfile() {
		// Uses the passed profile only when both arguments were given. Otherwise it shows the
		// history stored in SharedPreferences.
		if (iconInfo != null && patientProfile != null) {
			setProfileInfo(patientProfile);
		} else {
			PatientProfile profile = SharedPreferencesUtil
					.getUserHistory(activity);
			setProfileInfo(profile);
		}
	}

	private void init() {
		// The order matters. initLayout fills the views from the profile fields and indexes the
		// resource arrays, so initProfile and initRes must run first.
		initProfile();
		initRes();
		initLayout();
		setOrChangeFocus();
	}

	private void initTitlebar() {
		// When icon info was passed in, both menu items are hidden, so the page cannot enter edit
		// mode.
		if (iconInfo != null) {
			hideMenus();
		}
	}

	private void initLayout() {
		mainPhLayout = (RelativeLayout) rootView
				.findViewById(R.id.mainPhLayout);
		initBirthAndResident();
		initFamilyHistory();
		initSmokeHistory();
		initDrinkHistory();

		initCalendar();
	}

	private void initBirthAndResident() {
		birthAddr = (EditText) rootView.findViewById(R.id.birthAddr);
		resident = (EditText) rootView.findViewById(R.id.resident);

		setBirthAndResident();
	}

	/**
	 * Shared by setup and resetInfo. It puts both fields back into disabled view mode and hides a
	 * field when it has no text.
	 */
	private void setBirthAndResident() {
		birthAddr.setOnTouchListener(this);
		birthAddr.setEnabled(false);
		resident.setEnabled(false);
		resident.setOnTouchListener(this);

		if (TextUtils.isEmpty(BirthLocation)) {
			birthAddr.setVisibility(View.GONE);
		} else {
			birthAddr.setText(BirthLocation);
		}

		if (TextUtils.isEmpty(Residence)) {
			resident.setVisibility(View.GONE);
		} else {
			resident.setText(Residence);
		}
	}

	@SuppressLint("InflateParams")
	private FamilyViewHolder getViewHolderByIndex(int idx) {
		FamilyViewHolder mFamily = null;

		if (idx < 0) {
			mFamily = new FamilyViewHolder();
			mFamily.mainView = LayoutInflater.from(activity).inflate(
					R.layout.family_disease_item_show, null);
			mFamily.tvSickName = (TextView) mFamily.mainView
					.findViewById(R.id.tvSickName);
			mFamily.rsLayout = (RelativeLayout) mFamily.mainView
					.findViewById(R.id.layout2);
			mFamily.tvRsName = (EditText) mFamily.mainView
					.findViewById(R.id.tvRsName);
			mFamily.ivMore = (ImageView) mFamily.mainView
					.findViewById(R.id.more1);
			mFamily.ivMore2 = (ImageView) mFamily.mainView
					.findViewById(R.id.more2);
			mFamily.dnLayout = (RelativeLayout) mFamily.mainView
					.findViewById(R.id.layout1);

			mFamily.dnLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// 编辑每一个选中的疾病按钮
					int index = (Integer) v.getTag();
					Intent intent = DetailNoCollapsingActivity.makeIntent(
							activity,
							FragmentDiseaseSelector.class.getName(),
							FragmentDiseaseSelector.makeArguments(
									4, false, false,
									selectedFamilyDiseaseKeys, true));

					intent.putExtra("position", index);

					startActivityForResult(intent, 1);
				}
			});
			mFamily.ivIosDelete = (ImageView) mFamily.mainView
					.findViewById(R.id.ivIosDelete);
			mFamily.image = (ImageView) mFamily.mainView
					.findViewById(R.id.image);

			// The position the row is about to get, which is the list size before the add below.
			// freshFamily resets it after deletions.
			mFamily.ivIosDelete.setTag(mFamilyView.size());
			mFamily.ivIosDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					int index = (Integer) v.getTag();
					// Removes by position, then freshFamily(true) rebuilds the list. After
					// removing row 1 from rows 0, 1 and 2, the former row 2 is tagged 1.
					mFamilyView.remove(index);
					freshFamily(true);
				}
			});

			mFamilyView.add(mFamily);
		} else if (idx < mFamilyView.size()) {
			mFamily = mFamilyView.get(idx);
		}

		return mFamily;
	}

	private void initFamilyHistory() {
		addFamilyHistoryLayout = (LinearLayout) rootView
				.findViewById(R.id.addFamilyHistoryLayout);
		ivIosAdd = (ImageView) rootView.findViewById(R.id.ivIosAdd);
		ivIosAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				MobclickAgent.onEvent(activity,
						"personal_history_add_family_history");

				Intent intent = DetailNoCollapsingActivity
						.makeIntent(activity,
								FragmentDiseaseSelector.class.getName(),
								FragmentDiseaseSelector.makeArguments(
										4, false, false,
										selectedFamilyDiseaseKeys, true));

				// Request code 0 means onActivityResult appends a new row with the chosen disease.
				startActivityForResult(intent, 0);
			}
		});

		mFamilyView = new ArrayList<FamilyViewHolder>();

		// With no family history the add button is hidden, and it becomes visible only in edit
		// mode.
		if (CollectionUtils.isEmpty(FamilyHistory)) {
			ivIosAdd.setVisibility(View.INVISIBLE);
		} else {
			freshFamily(false);
		}
	}

	private void initFamilyData() {
		// Rebuilds the rows from FamilyHistory. An entry whose disease name is not in mDiseaseList
		// gets no row and no key.
		mFamilyView.clear();
		selectedFamilyDiseaseKeys.clear();

		int size = CollectionUtils.size(FamilyHistory);
		for (int i = 0; i < size; ++i) {
			GeneticDiseaseName dn = FamilyHistory.get(i);
			CommonDiseaseNameEntity en = getDiseaseByName(dn.getDiseaseItem()
					.getName());

			if (en != null) {
				FamilyViewHolder mFamily = getViewHolderByIndex(-1);

				mFamily.tvSickName.setText(dn.getDiseaseItem().getName());
				mFamily.tvRsName.setText(dn.getRelationship());

				selectedFamilyDiseaseKeys.add(dn.getDiseaseItem().getKey());
			}
		}
	}

	/**
	 * hasData true keeps the current rows and shows them editable. hasData false reloads them from
	 * FamilyHistory in view mode. In both cases all rows are detached and re-added in list order
	 * with fresh position tags.
	 */
	private void freshFamily(boolean hasData) {
		if (!hasData) {
			initFamilyData();
		}

		addFamilyHistoryLayout.removeAllViews();

		int size = mFamilyView.size();
		if (size > 0) {
			// The keys are rebuilt from the names shown, so they stay in step after rows are
			// deleted or renamed.
			selectedFamilyDiseaseKeys.clear();

			for (int i = 0; i < size; ++i) {
				FamilyViewHolder mFamily = getViewHolderByIndex(i);

				mFamily.ivIosDelete.setTag(i);
				mFamily.dnLayout.setTag(i);

				statusChangeByEdit(mFamily, hasData);

				addFamilyHistoryLayout.addView(mFamily.mainView);

				CommonDiseaseNameEntity en = getDiseaseByName(mFamily.tvSickName
						.getText().toString());
				selectedFamilyDiseaseKeys.add(en.getKey());
			}

		} else {
			// With no rows the add button is visible only in edit mode.
			ivIosAdd.setVisibility(hasData ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * The edit flag switches each row between editable, with arrows and delete icon shown, and
	 * read only. The add button visibility is set again for every row.
	 */
	private void statusChangeByEdit(FamilyViewHolder mFamily, boolean hasData) {
		if (hasData) {
			mFamily.dnLayout.setEnabled(true);
			mFamily.rsLayout.setVisibility(View.VISIBLE);
			mFamily.tvRsName.setEnabled(true);
			mFamily.ivMore2.setVisibility(View.VISIBLE);
			mFamily.ivMore.setVisibility(View.VISIBLE);
			mFamily.ivIosDelete.setVisibility(View.VISIBLE);
			mFamily.image.setVisibility(View.INVISIBLE);
			ivIosAdd.setVisibility(View.VISIBLE);
		} else {
			mFamily.dnLayout.setEnabled(false);
			mFamily.tvRsName.setEnabled(false);
			mFamily.ivMore2.setVisibility(View.INVISIBLE);
			mFamily.ivMore.setVisibility(View.INVISIBLE);
			mFamily.ivIosDelete.setVisibility(View.GONE);
			mFamily.image.setVisibility(View.GONE);
			ivIosAdd.setVisibility(View.INVISIBLE);
		}
	}

	private void initSmokeHistory() {
		smokeSwitcher = (CompoundButton) rootView
				.findViewById(R.id.smokeSwitcher);
		smokeSwitcher.setOnCheckedChangeListener(this);
		smokeLayout = (RelativeLayout) rootView.findViewById(R.id.smokeLayout);

		smokeSickTime = (TextView) rootView.findViewById(R.id.smokeSickTime);
		smokeDayAmount = (TextView) rootView.findViewById(R.id.smokeDayAmount);

		smokeStopSwitcher = (CompoundButton) rootView
				.findViewById(R.id.smokeStopSwitcher);
		smokeStopSwitcher.setOnCheckedChangeListener(this);
		smokeStopWhenYear = (TextView) rootView
				.findViewById(R.id.smokeStopWhenYear);

		int resId = 0;
		String ids = "";
		// Resolves smokeLayout1 to smokeLayout4 by name in the app package and tags each row with
		// its number from 1 to 4. onClick uses that number to pick the wheel data.
		for (int i = 1; i <= 4; i++) {
			ids = "smokeLayout" + i;
			resId = res.getIdentifier(ids, "id", "com.rennotia.healthcenter");
			smokeLayouts[i - 1] = (RelativeLayout) rootView
					.findViewById(resId);
			smokeLayouts[i - 1].setTag(i);
			smokeLayouts[i - 1].setOnClickListener(this);
		}

		for (int i = 1; i <= 3; i++) {
			ids = "more" + (i);
			resId = res.getIdentifier(ids, "id", "com.rennotia.healthcenter");
			ivSmokeMore[i - 1] = (ImageView) rootView.findViewById(resId);
		}

		fillSmoke();
	}

	private void fillSmoke() {
		DurationBasedHistory sHistory = null;

		if (SmokingHistory != null && SmokingHistory.size() > 0) {
			sHistory = SmokingHistory.get(0);

			// Turns months into a year index. 36 months gives 36 / 12 - 1 = 2, and anything under
			// 24 months gives 0 because of the max.
			mSmokeIdx[0] = Math.max(0, sHistory.getDurationMonth() / MONTH - 1);
			// An index at or above the array length is capped to the last item.
			mSmokeIdx[0] = mSmokeIdx[0] >= mSickYearResId.length ? mSickYearResId.length - 1
					: mSmokeIdx[0];
			// The stored daily quantity is used directly as an index into mSmokeQuantity and
			// capped to the last entry.
			mSmokeIdx[1] = sHistory.getDailyQuantity();
			mSmokeIdx[1] = mSmokeIdx[1] >= mSmokeQuantity.length ? mSmokeQuantity.length - 1
					: mSmokeIdx[1];

			if (sHistory.getQuitStamp() != null
					&& !sHistory.getQuitStamp().equals("")) {
				mStopYear[0] = true;
				smokeStopSwitcher.setChecked(true);
				smokeStopWhenYear.setText(DateTime.getYear(sHistory
						.getQuitStamp()) + "");
				// Index of the quit year in mYear, counted back from the current year. Quitting 3
				// years before the current year gives index 3.
				mSmokeIdx[2] = mYear[0] - DateTime.getYear(sHistory.getQuitStamp());
			} else {
				mStopYear[0] = false;
				smokeStopSwitcher.setChecked(false);
				smokeStopWhenYear.setText(R.string.no_stop);
			}

			smokeLayout.setVisibility(View.VISIBLE);
			smokeSwitcher.setChecked(true);

			// With a history in view mode, the quit switch row is hidden and the quit year row is
			// shown.
			smokeLayouts[2].setVisibility(View.GONE);
			smokeLayouts[3].setVisibility(View.VISIBLE);
		} else {
			// Without a history, mSmokeIdx keeps its previous values. The texts below are still
			// set from them.
			smokeSwitcher.setChecked(false);
			smokeLayout.setVisibility(View.GONE);
		}

		smokeStatusByEdit(false);

		smokeSickTime.setText(res.getString(mSickYearResId[mSmokeIdx[0]]));
		smokeDayAmount.setText(res.getString(mSmokeQuantity[mSmokeIdx[1]]));
	}

	/**
	 * Shows the switches and arrows only in edit mode. INVISIBLE keeps their space in the layout.
	 */
	private void smokeStatusByEdit(boolean hasData) {
		int visible = hasData ? View.VISIBLE : View.INVISIBLE;

		smokeSwitcher.setVisibility(visible);

		for (ImageView iv : ivSmokeMore) {
			iv.setVisibility(visible);
		}

		smokeStopSwitcher.setVisibility(visible);
	}

	private void initDrinkHistory() {
		drinkSwitcher = (CompoundButton) rootView
				.findViewById(R.id.drinkSwitcher);
		drinkSwitcher.setOnCheckedChangeListener(this);
		drinkLayout = (RelativeLayout) rootView.findViewById(R.id.drinkLayout);

		drinkSickTime = (TextView) rootView.findViewById(R.id.drinkSickTime);
		drinkDayAmount = (TextView) rootView.findViewById(R.id.drinkDayAmount);

		drinkStopSwitcher = (CompoundButton) rootView
				.findViewById(R.id.drinkStopSwitcher);
		drinkStopSwitcher.setOnCheckedChangeListener(this);
		drinkStopWhenYear = (TextView) rootView
				.findViewById(R.id.drinkStopWhenYear);

		int resId = 0;
		String ids = "";
		// Same lookup as for smoking, but the tags are 17 to 20, so the drink rows are told apart
		// from the smoke rows.
		for (int i = 1; i <= 4; i++) {
			ids = "drinkLayout" + i;
			resId = res.getIdentifier(ids, "id", "com.rennotia.healthcenter");
			drinkLayouts[i - 1] = (RelativeLayout) rootView
					.findViewById(resId);
			drinkLayouts[i - 1].setTag(OFFSET + i);
			drinkLayouts[i - 1].setOnClickListener(this);
		}

		for (int i = 1; i <= 3; i++) {
			// The drink arrows are more5 to more7, since i + 4 runs from 5 to 7.
			ids = "more" + (i + 4);
			resId = res.getIdentifier(ids, "id", "com.rennotia.healthcenter");
			ivDrinkMore[i - 1] = (ImageView) rootView.findViewById(resId);
		}

		fillDrink();
	}

	private void fillDrink() {
		DurationBasedHistory dHistory = null;

		if (DrinkingHistory != null && DrinkingHistory.size() > 0) {
			dHistory = DrinkingHistory.get(0);

			// Same month to index conversion as fillSmoke. 24 months gives index 1.
			mDrinkIdx[0] = Math.max(0, dHistory.getDurationMonth() / MONTH - 1);
			mDrinkIdx[0] = mDrinkIdx[0] > mSickYearResId.length ? mSickYearResId.length - 1
					: mDrinkIdx[0];
			mDrinkIdx[1] = dHistory.getDailyQuantity();
			mDrinkIdx[1] = mDrinkIdx[1] > mDrinkQuantity.length ? mDrinkQuantity.length - 1
					: mDrinkIdx[1];

			if (dHistory.getQuitStamp() != null
					&& !dHistory.getQuitStamp().equals("")) {
				mStopYear[1] = true;
				drinkStopSwitcher.setChecked(true);
				drinkStopWhenYear.setText(DateTime.getYear(dHistory
						.getQuitStamp()) + "");
				mDrinkIdx[2] = mYear[0] - DateTime.getYear(dHistory.getQuitStamp());
			} else {
				drinkStopSwitcher.setChecked(false);
				mStopYear[1] = false;
				drinkStopWhenYear.setText(R.string.no_stop);
			}

			drinkLayout.setVisibility(View.VISIBLE);
			drinkSwitcher.setChecked(true);
			drinkLayouts[2].setVisibility(View.GONE);
			drinkLayouts[3].setVisibility(View.VISIBLE);
		} else {
			drinkSwitcher.setChecked(false);
			drinkLayout.setVisibility(View.GONE);
		}

		drinkStatusByEdit(false);

		// Math.min keeps the indices inside the arrays when the text is set.
		drinkSickTime.setText(res.getString(mSickYearResId[Math.min(
				mDrinkIdx[0], mSickYearResId.length - 1)]));
		drinkDayAmount.setText(res.getString(mDrinkQuantity[Math.min(
				mDrinkIdx[1], mDrinkQuantity.length - 1)]));
	}

	private void drinkStatusByEdit(boolean hasData) {
		int visible = hasData ? View.VISIBLE : View.INVISIBLE;

		drinkSwitcher.setVisibility(visible);

		for (int i = 0; i < ivSmokeMore.length; i++) {
			ivDrinkMore[i].setVisibility(visible);
		}

		drinkStopSwitcher.setVisibility(visible);
	}

	private void initCalendar() {
		maskLayout = (RelativeLayout) rootView.findViewById(R.id.maskLayout);
		maskLayout.setOnTouchListener(this);
		datePickerLayout = (RelativeLayout) rootView
				.findViewById(R.id.datePickerLayout);

		calCancel = (TextView) rootView.findViewById(R.id.calCancel);
		calCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				cancelOrDone(false);
			}
		});

		calDone = (TextView) rootView.findViewById(R.id.calDone);
		calDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				cancelOrDone(true);
			}
		});

		wheel = (WheelView) rootView.findViewById(R.id.wheel);
		// A non-cyclic wheel stops at the first and last item.
		wheel.setCyclic(false);
	}

	private void openDatePicker() {
		datePickerLayout.setVisibility(View.VISIBLE);
		maskLayout.setVisibility(View.VISIBLE);
	}

	private void closeDatePicker() {
		datePickerLayout.setVisibility(View.GONE);
		maskLayout.setVisibility(View.GONE);
	}

	/**
	 * Cancel only closes the picker. Done also writes the wheel's current item into the row
	 * recorded in mCurOpenCalendarIdx.
	 */
	private void cancelOrDone(boolean isDone) {
		closeDatePicker();
		if (isDone) {
			setInfoByCalendar(wheel.getCurrentItem());
		}
	}

	/**
	 * Rebuilds every section from the profile fields in view mode, which discards any unsaved
	 * edits in the views.
	 */
	private void resetInfo() {
		freshFamily(false);
		setBirthAndResident();
		fillSmoke();
		fillDrink();

		setViewMenu();
	}

	/**
	 * Each entity's names are split on underscores, keeping trailing empty parts. The first two
	 * parts are compared with name ignoring case, so X_Y matches x or Y. The first matching entity
	 * is returned, or null if there is none.
	 */
	private CommonDiseaseNameEntity getDiseaseByName(String name) {
		CommonDiseaseNameEntity entity = null;
		CommonDiseaseNameEntity result = null;

		for (int i = 0; i < mDiseaseList.size(); i++) {
			entity = (CommonDiseaseNameEntity) mDiseaseList.get(i);
			String[] ns = entity.getDiseaseNames().split("_", -1);

			if (ns[0].equalsIgnoreCase(name) || ns[1].equalsIgnoreCase(name)) {
				result = entity;
				break;
			}
		}

		return result;
	}

	private void doSavePersonalInfo() {
		UpdatePatientProfile rBody = null;
		// Lists left null by an earlier save are replaced by empty ones.
		setProfileInfo(null);
		// The request starts from the stored profile when there is one, and the edited sections
		// below overwrite its fields.
		PatientProfile profile = SharedPreferencesUtil.getUserHistory(activity);

		if (profile != null) {
			rBody = new UpdatePatientProfile(profile);
		} else {
			rBody = new UpdatePatientProfile();
		}

		rBody.setBirthLocation(birthAddr.getText().toString());
		rBody.setResidence(resident.getText().toString());

		// Family history is rebuilt from the rows on screen. With no rows, null is sent.
		if (mFamilyView != null && mFamilyView.size() > 0) {
			GeneticDiseaseName dn = null;

			FamilyHistory.clear();

			for (int i = 0; i < mFamilyView.size(); i++) {
				FamilyViewHolder fv = mFamilyView.get(i);
				dn = new GeneticDiseaseName();

				dn.setRelationship(fv.tvRsName.getText().toString());

				DiseaseName d = new DiseaseName();
				d.setName(fv.tvSickName.getText().toString());
				d.setThirdPartyIdentity(getDiseaseByName(d.getName()).getKey());
				dn.setDiseaseItem(d);
				FamilyHistory.add(dn);
			}
		} else {
			FamilyHistory = null;
		}
		rBody.setFamilyHistory(FamilyHistory);

		if (smokeSwitcher.isChecked()) {
			DurationBasedHistory sHistory = null;

			// Only the first history entry is edited. One is created when the list is empty.
			if (SmokingHistory.size() > 0) {
				sHistory = SmokingHistory.get(0);
			} else {
				sHistory = new DurationBasedHistory();
				SmokingHistory.add(sHistory);
			}

			// Inverse of the load step. Index 2 is saved as (2 + 1) * 12 = 36 months.
			sHistory.setDurationMonth((mSmokeIdx[0] + 1) * MONTH);
			sHistory.setDailyQuantity(mSmokeIdx[1]);

			if (smokeStopSwitcher.isChecked()) {
				Calendar c = Calendar.getInstance();
				// Moves the current date back by the chosen number of years through Calendar.roll
				// on the year field. An index of 3 gives a date three years earlier.
				c.roll(Calendar.YEAR, -mSmokeIdx[2]);
				sHistory.setQuitStamp(DateTime.toUniversalString(c.getTime()));
			} else {
				sHistory.setQuitStamp(null);
			}
			SmokingHistory.set(0, sHistory);
		} else {
			// With the switch off, null is sent for smoking history.
			SmokingHistory = null;
		}
		rBody.setSmokingHistory(SmokingHistory);

		if (drinkSwitcher.isChecked()) {
			DurationBasedHistory dHistory = null;
			if (DrinkingHistory.size() > 0) {
				dHistory = DrinkingHistory.get(0);
			} else {
				dHistory = new DurationBasedHistory();
				DrinkingHistory.add(dHistory);
			}

			dHistory.setDurationMonth((mDrinkIdx[0] + 1) * MONTH);
			dHistory.setDailyQuantity(mDrinkIdx[1]);

			if (drinkStopSwitcher.isChecked()) {
				Calendar c = Calendar.getInstance();
				c.roll(Calendar.YEAR, -mDrinkIdx[2]);
				dHistory.setQuitStamp(DateTime.toUniversalString(c.getTime()));
			} else {
				dHistory.setQuitStamp(null);
			}
			DrinkingHistory.set(0, dHistory);
		} else {
			DrinkingHistory = null;
		}
		rBody.setDrinkingHistory(DrinkingHistory);

		// Tag 1 identifies this response in onResult.
		postRequestWithTag("HealthService", rBody, 1);
	}

	@Override
	public void onResult(Object obj) {
		super.onResult(obj);
		if (obj != null) {
			@SuppressWarnings("unchecked")
			DataPacket<UpdatePatientProfileResponse> pack = (DataPacket<UpdatePatientProfileResponse>) obj;

			// Only the profile update response, tag 1, is handled here.
			if (pack.getTag() == 1) {
				UpdatePatientProfileResponse resp = pack.getResponse();

				if (resp != null && resp.isIsSuccess()) {
					PatientProfile profile = resp.getData();
					// A successful update stores the returned profile as JSON, copies it into the
					// fields and shows it in view mode.
					SharedPreferencesUtil.setUserHistory(activity,
							profile.toJson());

					setProfileInfo(profile);
					resetInfo();
				}
			}
		}
	}

	/**
	 * Called on entering edit mode. It shows each quit year row only when its switch is on.
	 */
	private void stopYearStatusChange() {
		if (smokeStopSwitcher.isChecked()) {
			smokeLayouts[3].setVisibility(View.VISIBLE);
		} else {
			smokeLayouts[3].setVisibility(View.GONE);
		}

		if (drinkStopSwitcher.isChecked()) {
			drinkLayouts[3].setVisibility(View.VISIBLE);
		} else {
			drinkLayouts[3].setVisibility(View.GONE);
		}

		// When no quit year has been set, the default wheel year is shown with the year suffix.
		if (!mStopYear[0]) {
			smokeStopWhenYear.setText(mYear[mSmokeIdx[2]]
					+ res.getString(R.string.year));
		}

		if (!mStopYear[1]) {
			drinkStopWhenYear.setText(mYear[mDrinkIdx[2]]
					+ res.getString(R.string.year));
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d("isChecked = " + isChecked);
		// The switches show or hide their sections with GONE. mStopYear follows each quit switch.
		int visible = isChecked ? View.VISIBLE : View.GONE;
		switch (buttonView.getId()) {
		case R.id.smokeSwitcher:
			MobclickAgent.onEvent(activity, "personal_history_smoking_history_select");
			smokeLayout.setVisibility(visible);
			break;
		case R.id.smokeStopSwitcher:
			smokeLayouts[3].setVisibility(visible);
			mStopYear[0] = isChecked;
			break;
		case R.id.drinkSwitcher:
			MobclickAgent.onEvent(activity, "personal_history_drinking_history_select");
			drinkLayout.setVisibility(visible);
			break;
		case R.id.drinkStopSwitcher:
			drinkLayouts[3].setVisibility(visible);
			mStopYear[1] = isChecked;
			break;
		default:
			break;
		}

		// Asks for a new layout after section visibility changes.
		mainPhLayout.requestLayout();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The tag is the row number, plus OFFSET for drink rows. Rows 1 and 17 pick a duration, 4
		// and 20 a year, 2 a smoke amount and 18 a drink amount. Rows 3 and 19 return at once.
		mCurOpenCalendarIdx = (Integer) v.getTag();

		DateAdapter adapter = new DateAdapter();
		adapter.type = 0;

		if (mCurOpenCalendarIdx == 1 || mCurOpenCalendarIdx - OFFSET == 1) {
			adapter.count = mSickYearResId.length;
			adapter.resArray = mSickYearResId;
		} else if ((mCurOpenCalendarIdx == 4)
				|| (mCurOpenCalendarIdx - OFFSET) == 4) {
			adapter.count = mYear.length;
			adapter.resArray = mYear;
			adapter.type = 1;
		} else if ((mCurOpenCalendarIdx) == 2) {
			adapter.count = mSmokeQuantity.length;
			adapter.resArray = mSmokeQuantity;
		} else if ((mCurOpenCalendarIdx - OFFSET) == 2) {
			adapter.count = mDrinkQuantity.length;
			adapter.resArray = mDrinkQuantity;
		} else {
			return;
		}

		wheel.setViewAdapter(adapter);
		// The wheel always starts at the first item, not at the stored index.
		wheel.setCurrentItem(0);
		// The adapter is set in any mode, but the picker opens only in edit mode.
		if (isEdit()) {
			openDatePicker();
		}
	}

	private void setInfoByCalendar(int idx) {
		// Tags below OFFSET belong to smoke rows. The others are drink rows, shifted back by
		// OFFSET.
		if (mCurOpenCalendarIdx < OFFSET) {
			switch (mCurOpenCalendarIdx) {
			case 1:
				mSmokeIdx[0] = idx;
				smokeSickTime.setText(res.getString(mSickYearResId[mSmokeIdx[0]]));
				break;
			case 2:
				mSmokeIdx[1] = idx;
				smokeDayAmount.setText(res.getString(mSmokeQuantity[mSmokeIdx[1]]));
				break;
			case 4:
				mSmokeIdx[2] = idx;
				smokeStopWhenYear.setText(mYear[mSmokeIdx[2]] + "");
				break;
			default:
				break;
			}
		} else {
			switch (mCurOpenCalendarIdx - OFFSET) {
			case 1:
				mDrinkIdx[0] = idx;
				drinkSickTime.setText(res.getString(mSickYearResId[mDrinkIdx[0]]));
				break;
			case 2:
				mDrinkIdx[1] = idx;
				drinkDayAmount.setText(res.getString(mDrinkQuantity[mDrinkIdx[1]]));
				break;
			case 4:
				mDrinkIdx[2] = idx;
				drinkStopWhenYear.setText(mYear[mDrinkIdx[2]] + "");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CANCELED is ignored. Other results read the disease name from the returned
		// extras.
		if (resultCode != Activity.RESULT_CANCELED) {
			// 返回的值需要根据传入的RequesetCode来区分
			Bundle extras = data.getExtras();
			String name = extras.getString("disease");

			if (requestCode == 0) {
				// Request 0 appends a new row. Its name tag becomes its position, which is the
				// last index after the add.
				FamilyViewHolder mFamily = getViewHolderByIndex(-1);
				mFamily.dnLayout.setTag(mFamilyView.size() - 1);
				mFamily.tvSickName.setText(name);
				addFamilyHistoryLayout.addView(mFamily.mainView);

				selectedFamilyDiseaseKeys.add(getDiseaseByName(name).getKey());
			} else if (requestCode == 1) {
				// Request 1 renames the row at the position returned in the extras.
				int idx = extras.getInt("position");
				FamilyViewHolder mFamily = mFamilyView.get(idx);
				mFamily.tvSickName.setText(name);
			}
		}
	}

	/**
	 * Returns true only for an EditText when the touch falls outside its bounds in window
	 * coordinates. A touch exactly on an edge counts as outside because the comparisons are
	 * strict.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		boolean ret = false;

		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);

			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();

			if (!(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)) {
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Does nothing for a null token. HIDE_NOT_ALWAYS asks the input method to hide unless it was
	 * opened explicitly.
	 */
	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Wheel adapter whose arrays onClick sets. With type 0 resArray holds string resource ids, and
	 * with type 1 it holds year numbers shown with the year suffix.
	 */
	public class DateAdapter extends AbstractWheelAdapter {
		public int count = 0;
		public int[] resArray = null;
		public int type = 0;

		@Override
		public int getItemsCount() {
			return count;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// Inflates a new item view only when no view is passed in to reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.personal_wheel_item, parent, false);
			}

			TextView textView = (TextView) convertView;
			if (type == 0) {
				textView.setText(res.getString(resArray[index]));
			} else {
				textView.setText(resArray[index] + " "
						+ res.getString(R.string.year));
			}

			return convertView;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		// The address fields only log an analytics event on ACTION_DOWN and return false, so focus
		// and text input still work.
		if (v == birthAddr) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				MobclickAgent.onEvent(activity, "personal_history_import_birthplace");
			}
			
			return false;
		}

		if (v == resident) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				MobclickAgent.onEvent(activity, "personal_history_import_current_city");
			}
			
			return false;
		}

		// Consuming ACTION_DOWN on the mask stops touches from reaching the views behind the open
		// picker.
		if (v == maskLayout && event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}

		return false;
	}

	@Override
	public void onDbResult(SqlResult obj) {
		// Stores the disease name list and then builds the page, since the family rows need this
		// list.
		mDiseaseList = obj.getList();
		init();
	}

}
