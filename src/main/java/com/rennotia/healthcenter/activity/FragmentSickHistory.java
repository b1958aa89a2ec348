/*
 * Shows a patient's medical history (general status, current and past conditions, infections,
 * surgeries, symptoms and allergies) and lets the user edit and save it. onCreate loads the
 * profile's lists into the backing fields and shows a progress dialog. onStart queries four lookup
 * tables once, and onDbResult fills the lookup maps; the infectious-disease result hides the
 * dialog and builds every section. Each section keeps a list of row holders, and the views carry
 * integer tags that encode section and row. The edit menu switches all sections to edit mode,
 * pickers report back through onActivityResult, and save rebuilds the lists from the rows and
 * posts them.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.AllergyDao;
import com.rennotia.healthcenter.db.dao.CommonDiseaseNameDao;
import com.rennotia.healthcenter.db.dao.ICDDao;
import com.rennotia.healthcenter.db.dao.InfectiousDiseasesDao;
import com.rennotia.healthcenter.db.entity.AllergyEntity;
import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;
import com.rennotia.healthcenter.db.entity.ICDEntity;
import com.rennotia.healthcenter.db.entity.InfectiousDiseasesEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.Anaphylactogen;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.ICDItem;
import com.rennotia.healthcenter.net.bean.health.model.InfectiousDiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.Surgery;
import com.rennotia.healthcenter.net.bean.health.model.SurgeryHistory;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.UpdatePatientProfile;
import com.rennotia.healthcenter.net.bean.health.resp.UpdatePatientProfileResponse;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.AbstractWheelAdapter;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FragmentSickHistory extends BaseCompatFragment implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Argument key; when true, onCreateOptionsMenu inflates no edit menu, so menu_save stays null
	 * and isEdit() is false for the whole life of the fragment.
	 */
	public static final String VIEW_ONLY = "ViewOnly";
	/**
	 * Request codes for startActivityForResult. onActivityResult matches
	 * SOMETHING_CONDITIONS_DISEASE_SELECTION for surgeries, and SYMPTOM_SELECTION and
	 * ALLERGIES_SELECTION for the two list pickers. The disease and infection pickers are started
	 * with code 0 and are recognised by resultCode 100 and the returned category.
	 */
	public final int OTHER_CONDITIONS_DISEASE_SELECTION = 1000;
	public final int PAST_CONDITIONS_DISEASE_SELECTION = 1001;
	public final int SOMETHING_CONDITIONS_DISEASE_SELECTION = 1002;
	public final int SURGERY_SELECT = 1002;
	public final int SYMPTOM_SELECTION = 1003;
	public final int ALLERGIES_SELECTION = 1004;

	/**
	 * The visibility of the save item is the only record of edit mode; see isEdit().
	 */
	private MenuItem menu_edit;
	private MenuItem menu_save;
	private boolean viewOnly;

	UserIconInfo iconInfo;
	PatientProfile patientProfile;
	public static final String PATIENT_PROFILE = "PatientProfile";
	public static final String USER_INFO = "UserInfo";

	/**
	 * Lookup maps filled by onDbResult from the local tables and used to turn stored ids or
	 * display names back into entities; the ByName maps hold one entry per language name.
	 */
	private final HashMap<String, CommonDiseaseNameEntity> mDiseaseListByKey = new HashMap<String, CommonDiseaseNameEntity>();
	private final HashMap<String, CommonDiseaseNameEntity> mDiseaseListByName = new HashMap<String, CommonDiseaseNameEntity>();
	private final HashMap<String, ICDEntity> mICDList = new HashMap<String, ICDEntity>();
	private final HashMap<String, AllergyEntity> mAllergyList = new HashMap<String, AllergyEntity>();
	private final HashMap<String, InfectiousDiseasesEntity> mInfectiousListById = new HashMap<String, InfectiousDiseasesEntity>();
	private final HashMap<String, InfectiousDiseasesEntity> mInfectiousListByName = new HashMap<String, InfectiousDiseasesEntity>();
	// View tags encode section * DYNAMIC_OFFSET + row index
	private final int DYNAMIC_OFFSET = 1024 << 2;

	/**
	 * Section ids used in view tags. With DYNAMIC_OFFSET equal to 4096, past-condition row 2 gets
	 * tag 2*4096+2 = 8194, which decodes as 8194/4096 = 2 and 8194%4096 = 2. Date rows use
	 * DYNAMIC_CAL_OFFSET (65536) the same way, so infection row 0 gets 3*65536 = 196608. Symptoms
	 * and allergies use single-line holders and never build such tags.
	 */
	private final int OC_OFFSET_INDEX = 1;
	private final int PC_OFFSET_INDEX = 2;
	private final int IF_OFFSET_INDEX = 3;
	private final int SP_OFFSET_INDEX = 4;
	private final int AG_OFFSET_INDEX = 5;
	private final int SH_OFFSET_INDEX = 6;
	// Date row tags encode section * DYNAMIC_CAL_OFFSET + row index
	private final int DYNAMIC_CAL_OFFSET = 256 << 8;

	/**
	 * Tags sent with each table query in getDBCache and returned by SqlResult.getTag() so
	 * onDbResult knows which map to fill.
	 */
	private final int MSG_DB_DISEASE_REQ = 0x00000001;
	private final int MSG_DB_ICD_REQ = 0x00000002;
	private final int MSG_DB_ALLERGY_REQ = 0x00000003;
	private final int MSG_DB_INFECTIOUS_REQ = 0x00000004;

	/**
	 * Messages that show or hide the progress dialog through mHandler.
	 */
	private final int MSG_HANDLER_SHOW_DIALOG = 0x111;
	private final int MSG_HANDLER_HIDE_DIALOG = 0x222;

	/**
	 * Oldest year offered by the year wheels; mYear runs from the current year down to this one.
	 */
	private final int YEAR_START = 1900;
	/**
	 * Packs the arguments read in onCreate. A null viewOnly leaves the key out, so onCreate falls
	 * back to false (editable).
	 */
	public static Bundle makeArguments(UserIconInfo userIconInfo, PatientProfile patientProfile, Boolean viewOnly) {
		Bundle args = new Bundle();
		args.putSerializable(USER_INFO, userIconInfo);
		args.putSerializable(PATIENT_PROFILE, patientProfile);
		if (viewOnly != null) {
			args.putBoolean(VIEW_ONLY, viewOnly);
		}
		return args;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sick_history;
	}

	/**
	 * A caller-supplied profile is used only when both the icon info and the profile were passed;
	 * otherwise the profile stored in shared preferences is loaded. The progress dialog shown here
	 * stays up until the infectious-disease lookup result arrives in onDbResult.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		iconInfo = (UserIconInfo) bundle.getSerializable(USER_INFO);
		patientProfile = (PatientProfile) bundle.getSerializable(PATIENT_PROFILE);
		viewOnly = bundle.getBoolean(VIEW_ONLY, false);

		super.onCreate(savedInstanceState);

		if (iconInfo != null && patientProfile != null) {
			setProfileInfo(patientProfile);
		} else {
			PatientProfile profile = SharedPreferencesUtil.getUserHistory(activity);
			setProfileInfo(profile);
		}
		mHandler.sendEmptyMessage(MSG_HANDLER_SHOW_DIALOG);
	}

	/**
	 * Routes dialog show and hide requests through the main-thread message queue rather than
	 * calling them directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
					case MSG_HANDLER_SHOW_DIALOG:
						showDialog("");
						break;
					case MSG_HANDLER_HIDE_DIALOG:
						dismissDialog();
						break;
			}
		};
	};

	/**
	 * isFirst limits the four table queries to the first start of this instance; later starts
	 * reuse the maps that are already filled.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (isFirst) {
			getDBCache();
			isFirst = false;
		}
	}

	/**
	 * Without setHasOptionsMenu the edit and save items would never be created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.frag_sick_history);
	}

	/**
	 * In view-only mode no items are inflated, so menu_edit and menu_save remain null and every
	 * method that checks them does nothing.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (null != menu) {
			menu.clear();
		}
		if (!viewOnly) {
			inflater.inflate(R.menu.em_common_edit_menu, menu);
			menu_edit = (null != menu) ? menu.findItem(R.id.edit) : null;
			menu_save = (null != menu) ? menu.findItem(R.id.save) : null;
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Edit calls setEditMenu before initOtherData because initOtherData reads isEdit(): in edit
	 * mode it shows each condition's start date and stores it as a String tag, instead of the
	 * duration it shows in view mode. The fresh*(true) calls then re-attach the existing holders
	 * in edit state without rebuilding them. Save is refused while there is no current-condition
	 * row.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = true;
		switch (item.getItemId()) {
			case R.id.edit:
				setEditMenu();
				// restore other conditionData
				initOtherData();
				MobclickAgent.onEvent(activity, "medical_history_edit");
				chageGStatus(true);
				freshSurgeryHistoryData(true);
				freshOtherData(true);
				symptomStatusChange(true);
				freshPCSData(true);
				freshInfectionData(true);
				allergiesStatusChange(true);
				break;

			case R.id.save:
				MobclickAgent.onEvent(activity, "medical_history_save");
				if (this.mOtherCondView == null || this.mOtherCondView.isEmpty())
					this.showToast(R.string.select_condition_atleast);
				else
					doSaveSickInfo();
				break;

			default:
				consume = super.onOptionsItemSelected(item);
		}
		return consume;
	}

	/**
	 * In edit mode this discards unsaved edits by rebuilding from the backing lists and returns
	 * false. In view mode it only logs an event and returns true.
	 */
	@Override
	public boolean onBackPressed() {
		boolean consume = true;
		if (!isEdit()) {
			MobclickAgent.onEvent(activity, "100108");
		} else {
			MobclickAgent.onEvent(activity, "100111");
			consume = false;
			resetInfo();
			initOtherCondition();
		}
		return consume;
	}


	private boolean isFirst = true;
	/**
	 * Each mDbRequest row holds a request tag and a DAO class. The class is created through its
	 * no-argument constructor, used as IBaseSql, and its query() is issued with the tag; results
	 * come back later in onDbResult. An exception for one row is printed and the remaining rows
	 * are still queried. Because the layout is built only on the infectious-disease result, a
	 * failure on that row leaves the sections unbuilt.
	 */
	private void getDBCache() {
		for (Object[] aMDbRequest : mDbRequest) {
			try {
				IBaseSql sql = (IBaseSql) ((Class<?>) aMDbRequest[1]).newInstance();
				int idReq = (Integer) aMDbRequest[0];
				dbRequest(idReq, sql.getClass(), DBOpType.QUERY, sql.query());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null profile keeps the current lists and Overall. Every list that is still null afterwards
	 * is replaced by an empty one, so the init* and fresh* methods can call size() and get()
	 * without null checks.
	 */
	private void setProfileInfo(PatientProfile profile) {
		if (profile != null) {
			Overall = profile.getOverall();

			OtherDisease = profile.getOtherDisease();
			MedicalHistory = profile.getMedicalHistory();
			Symptoms = profile.getSymptoms();
			Infections = profile.getInfections();
			Allergies = profile.getAllergies();
			SurgeryHistories = profile.getSurgeryHistory();
		}

		if (OtherDisease == null) {
			OtherDisease = new ArrayList<TimeBasedDiseaseItem<DiseaseName>>();
		}
		if (MedicalHistory == null) {
			MedicalHistory = new ArrayList<TimeBasedDiseaseItem<DiseaseName>>();
		}
		if (Symptoms == null) {
			Symptoms = new ArrayList<ICDItem>();
		}
		if (Infections == null) {
			Infections = new ArrayList<TimeBasedDiseaseItem<InfectiousDiseaseName>>();
		}
		if (Allergies == null) {
			Allergies = new ArrayList<Anaphylactogen>();
		}
		if (SurgeryHistories == null) {
			SurgeryHistories = new ArrayList<SurgeryHistory>();
		}
	}

	/**
	 * Edit mode is read from the save item's visibility, which setEditMenu and setViewMenu toggle;
	 * with no menu this is always false.
	 */
	protected boolean isEdit() {
		return menu_save != null && menu_save.isVisible();
	}

	protected void setEditMenu() {
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);

		if (null != menu_save) {
			menu_save.setVisible(true);
		}
		if (null != menu_edit) {
			menu_edit.setVisible(false);
		}
	}

	/**
	 * Passing null restores the action bar's default up indicator in place of the close icon set
	 * for edit mode.
	 */
	protected void setViewMenu() {
		actionBar.setHomeAsUpIndicator(null);
		if (null != menu_save) {
			menu_save.setVisible(false);
		}
		if (null != menu_edit) {
			menu_edit.setVisible(true);
		}
	}

	/**
	 * Issued in this order by getDBCache; the infectious-disease entry comes last, and its result
	 * is the one that builds the layout.
	 */
	private final Object mDbRequest[][] = { { MSG_DB_DISEASE_REQ, CommonDiseaseNameDao.class },
			{ MSG_DB_ICD_REQ, ICDDao.class }, { MSG_DB_ALLERGY_REQ, AllergyDao.class }, { MSG_DB_INFECTIOUS_REQ, InfectiousDiseasesDao.class } };

	/**
	 * mGStatus holds string resource ids for the general-status wheel, and mGSIndex is the chosen
	 * position in it. mYear, mMonth (1 to 12) and mDay (1 to 31) back the date wheels, and row
	 * tags store indexes into them rather than the values.
	 */
	private int mGStatus[] = null;
	private int mPCResId[] = null;
	private int mYear[] = null;
	private int mMonth[] = new int[12];
	private int mDay[] = new int[31];
	private int mGSIndex = 0;

	/**
	 * mYear is filled newest first. If the current year is Y, it has Y-1899 entries, from mYear[0]
	 * = Y down to mYear[Y-1900] = 1900. A stored year y is turned into an index elsewhere by
	 * mYear.length-(y-1900+1), which equals Y-y, so a year five back maps to index 5. The day
	 * wheel always offers 31 days whatever the month.
	 */
	private void initRes() {
		TypedArray ta = getResources().obtainTypedArray(R.array.general_status);
		mGStatus = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mGStatus[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();

		ta = getResources().obtainTypedArray(R.array.pri_cond);
		mPCResId = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mPCResId[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);

		mYear = new int[(year - YEAR_START) + 1];
		for (int i = 0; i < mYear.length; i++) {
			mYear[i] = year - i;
		}

		for (int i = 0; i < mMonth.length; i++) {
			mMonth[i] = i + 1;
		}

		for (int i = 0; i < mDay.length; i++) {
			mDay[i] = i + 1;
		}
	}

	/**
	 * Resources must be loaded first because the layout code turns stored years into mYear indexes
	 * and reads mGStatus.
	 */
	private void init() {
		initRes();
		initLayout();
	}

	/**
	 * The mask layer under the picker consumes ACTION_DOWN, so taps outside the open picker do not
	 * reach the form behind it; every other view and event returns false.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
				case R.id.maskLayout:
					return true;
			}
		}
		return false;
	}

	private void initLayout() {
		initOtherCondition();
		initSurgeryHistory();
		initGeneralStatus();
		initSymptom();

		initPastCondition();
		initInfection();

		initAllergies();
		initCalendar();
	}

	private ArrayList<DynamicViewHolder> mSurgeryHistoryView = null;
	private LinearLayout addSHLayout = null;
	private ImageView ivSHIosAdd = null;
	/**
	 * The add button starts the surgery picker with index -1, which onActivityResult treats as a
	 * new row. The button is only shown in edit mode.
	 */
	private void initSurgeryHistory() {
		addSHLayout = (LinearLayout) rootView.findViewById(R.id.addSHLayout);
		ivSHIosAdd = (ImageView) rootView.findViewById(R.id.ivSHIosAdd);
		ivSHIosAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				MobclickAgent.onEvent(activity, "medical_history_add_procedures");
                getSurgery(-1);
            }
        });
		mSurgeryHistoryView = new ArrayList<FragmentSickHistory.DynamicViewHolder>();
		if (SurgeryHistories != null && SurgeryHistories.size() != 0) {
			freshSurgeryHistoryData(false);
		} else {
			ivSHIosAdd.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Appends one holder per stored surgery; a null entry still gets a row, just without a name.
	 * Language index 0 shows the English name and any other index shows the Chinese one. The
	 * surgery key goes in tvSickName's tag. A stored date becomes an int[3] tag {year index, month
	 * index, day index} on tvRsName, which the three-wheel picker and doSaveSickInfo read. A year
	 * outside the wheel range falls back to index 0, the current year. Calendar.MONTH is already
	 * 0-based and the day is reduced by 1 to match mDay.
	 */
	private void initSHData() {
		mSurgeryHistoryView.clear();
		if (!CollectionUtils.isEmpty(SurgeryHistories)) {
			for (int i = 0; i < SurgeryHistories.size(); i++) {
				SurgeryHistory sh = SurgeryHistories.get(i);
				DynamicViewHolder holder = getViewHolderByIndex(-1, SH_OFFSET_INDEX);
				holder.rsLabel.setText(R.string.surgery_time);
				if (sh != null) {
					Surgery surgery = sh.getSurgery();
					if (Utils.getLocalLanguageIndex() == 0)
						holder.tvSickName.setText(surgery.getNameEN());
					else
						holder.tvSickName.setText(surgery.getNameCN());
					holder.tvSickName.setTag(surgery.getKey());
				}
				String surgeryDate = (sh != null) ? sh.getSurgeryDate() : null;

				if (!TextUtils.isEmpty(surgeryDate)) {
					Date date = DateTime.fromUniversalString(surgeryDate);
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					holder.tvRsName.setText(String.format("%d-%d-%d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
							cal.get(Calendar.DATE)));
					int yearIdx = cal.get(Calendar.YEAR);

					if (yearIdx != 0) {
						yearIdx = mYear.length - (yearIdx - 1900 + 1);
						if ((yearIdx < 0) || (yearIdx >= mYear.length)) {
							yearIdx = 0;
						}
					}
					int monthIdx = cal.get(Calendar.MONTH);
					int dayIdx = cal.get(Calendar.DATE) - 1;
					int tag[] = { yearIdx, monthIdx, dayIdx };
					holder.tvRsName.setTag(tag);
				}
			}

		}
	}

	private ArrayList<SurgeryHistory> SurgeryHistories = null;

	/**
	 * With isEdit false the holders are rebuilt from SurgeryHistories; with true the current
	 * holders are kept, as after an add or a delete. Every row is re-tagged with its present
	 * position, so indexes stay right after a removal. selectedSurgeryKeys is rebuilt from the
	 * tvSickName tags, ready for the next picker call. With no rows the holder stays null, and
	 * only the add button's visibility changes.
	 */
	private void freshSurgeryHistoryData(boolean isEdit) {
		if (!isEdit) {
			initSHData();
		}
		addSHLayout.removeAllViews();
		DynamicViewHolder holder = null;
		selectedSurgeryKeys.clear();
		if (mSurgeryHistoryView != null && mSurgeryHistoryView.size() > 0) {
			for (int i = 0; i < mSurgeryHistoryView.size(); i++) {
				holder = getViewHolderByIndex(i, SH_OFFSET_INDEX);
				holder.tvLabel.setText(R.string.surgery_name);
				holder.dnLayout.setTag(SH_OFFSET_INDEX * DYNAMIC_OFFSET + i);
				holder.ivIosDelete.setTag(SH_OFFSET_INDEX * DYNAMIC_OFFSET + i);
				setRsLayoutOnClick(holder, i, SH_OFFSET_INDEX);
				shStatusChange(holder, isEdit);
				addSHLayout.addView(holder.mainView);
				selectedSurgeryKeys.add((String) (holder.tvSickName.getTag()));
			}
		} else {
			shStatusChange(holder, isEdit);
		}
	}

	private void shStatusChange(DynamicViewHolder holder, boolean isEdit) {
		statusChangeByEdit(holder, isEdit);
		if (isEdit) {
			ivSHIosAdd.setVisibility(View.VISIBLE);
		} else {
			ivSHIosAdd.setVisibility(View.INVISIBLE);
		}
	}

	private RelativeLayout gsLayout1 = null;
	private TextView gsStatus = null;
	private ImageView gsMore = null;

	/**
	 * The row's click goes to this fragment's onClick, which opens the single wheel on the
	 * general-status list.
	 */
	private void initGeneralStatus() {
		gsLayout1 = (RelativeLayout) rootView.findViewById(R.id.gsLayout1);
		gsLayout1.setOnClickListener(this);
		gsStatus = (TextView) rootView.findViewById(R.id.gsStatus);
		gsMore = (ImageView) rootView.findViewById(R.id.gsMore);
		this.chageGStatus(false);
	}

	/**
	 * Overall holds the status index as a numeric string. When it is non-empty and below
	 * mGStatus.length it replaces mGSIndex; otherwise the previous mGSIndex, initially 0, stays.
	 * Because Overall changes only when a profile is loaded, calling this again (on entering edit
	 * mode or on back) restores the stored status and drops any unsaved wheel choice. For example,
	 * Overall "2" selects mGStatus[2].
	 */
	private void chageGStatus(boolean isEdit) {
		if (isEdit) {
			gsLayout1.setEnabled(true);
			gsMore.setVisibility(View.VISIBLE);
		} else {
			gsLayout1.setEnabled(false);
			gsMore.setVisibility(View.INVISIBLE);
		}

		if (!Overall.equals("") && Integer.parseInt(Overall) < mGStatus.length) {
			mGSIndex = Integer.parseInt(Overall);
		}
		gsStatus.setText(mGStatus[mGSIndex]);
	}

	/**
	 * Returns the holder list for the four date-row sections; the symptom and allergy ids give
	 * null because they use getSingleContainer.
	 */
	private ArrayList<DynamicViewHolder> getDynamicViewContainer(int offset) {
		ArrayList<DynamicViewHolder> viewContainer = null;
		switch (offset) {
			case OC_OFFSET_INDEX:
				viewContainer = mOtherCondView;
				break;

			case PC_OFFSET_INDEX:
				viewContainer = mPastCSView;
				break;

			case IF_OFFSET_INDEX:
				viewContainer = mInfectionView;
				break;

			case SH_OFFSET_INDEX:
				viewContainer = mSurgeryHistoryView;
				break;

		}

		return viewContainer;

	}

	/**
	 * Inflated without a parent because the row is added to its section's LinearLayout later by
	 * the fresh* methods.
	 */
	@SuppressLint("InflateParams")
    private DynamicViewHolder initViewHolder() {
		DynamicViewHolder holder = new DynamicViewHolder();
		holder.mainView = LayoutInflater.from(activity).inflate(R.layout.sick_disease_item_show, null);
		holder.dnLayout = (RelativeLayout) holder.mainView.findViewById(R.id.layout1);
		holder.tvLabel = (TextView) holder.mainView.findViewById(R.id.label);
		holder.tvSickName = (TextView) holder.mainView.findViewById(R.id.tvSickName);
		holder.rsLayout = (RelativeLayout) holder.mainView.findViewById(R.id.layout2);
		holder.rsLabel = (TextView) holder.mainView.findViewById(R.id.rsLabel);
		holder.tvRsName = (TextView) holder.mainView.findViewById(R.id.tvRsName);
		holder.ivMore = (ImageView) holder.mainView.findViewById(R.id.more1);
		holder.ivIosDelete = (ImageView) holder.mainView.findViewById(R.id.ivIosDelete);
		holder.ivSecondMore =  holder.mainView.findViewById(R.id.more2);

		return holder;
	}

	/**
	 * A negative index creates a holder, wires its click and delete handlers and appends it; an
	 * index within range returns the existing holder; any other index returns null. Both handlers
	 * read the view tag at click time, so the re-tagging in the fresh* methods keeps them pointing
	 * at the right row. The first delete tag, size()+offset*4096, is only a starting value, since
	 * the fresh* methods overwrite it. Deletion goes through a confirmation dialog before
	 * iosDeleteOnClick.
	 */
	private DynamicViewHolder getViewHolderByIndex(int index, int offset) {
		ArrayList<DynamicViewHolder> viewContainer = getDynamicViewContainer(offset);

		DynamicViewHolder holder = null;
		if (index < 0) {
			holder = initViewHolder();
			holder.dnLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag();
					switch (tag / DYNAMIC_OFFSET) {
						case OC_OFFSET_INDEX:
							getDisease(tag / DYNAMIC_OFFSET, tag % DYNAMIC_OFFSET, selectedOtherDiseaseKeys);
							break;
						case PC_OFFSET_INDEX:
							getDisease(tag / DYNAMIC_OFFSET, tag % DYNAMIC_OFFSET, selectedPastDiseaseKeys);
							break;
						case IF_OFFSET_INDEX:
							getInfection(tag / DYNAMIC_OFFSET, tag % DYNAMIC_OFFSET);
							break;
						case SH_OFFSET_INDEX:
							getSurgery(tag % DYNAMIC_OFFSET);
							break;
					}
				}
			});
			holder.ivIosDelete.setTag(viewContainer.size() + offset * DYNAMIC_OFFSET);
			holder.ivIosDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(R.string.deleteTitle);
					builder.setTitle(null);
					builder.setCancelable(true);
					builder.setPositiveButton(R.string.logoutSure,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									iosDeleteOnClick((Integer) v.getTag());
								}

							});
					builder.setNegativeButton(R.string.cancel, null);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});
			viewContainer.add(holder);
		} else if (index < viewContainer.size()) {
			holder = viewContainer.get(index);
		}

		return holder;

	}

	/**
	 * A null holder is ignored, which is what the fresh* methods pass for an empty section. View
	 * mode disables and hides the row controls but leaves the date part as it was.
	 */
	private void statusChangeByEdit(DynamicViewHolder holder, boolean isEdit) {
		if (holder != null) {
			if (isEdit) {
				holder.dnLayout.setEnabled(true);
				holder.rsLayout.setEnabled(true);

				holder.rsLayout.setVisibility(View.VISIBLE);
				holder.ivMore.setVisibility(View.VISIBLE);
				holder.ivIosDelete.setVisibility(View.VISIBLE);
				holder.ivSecondMore.setVisibility(View.VISIBLE);
			} else {
				holder.dnLayout.setEnabled(false);
				holder.rsLayout.setEnabled(false);

				holder.ivMore.setVisibility(View.INVISIBLE);
				holder.ivIosDelete.setVisibility(View.INVISIBLE);
				holder.ivSecondMore.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Example: tag 16385 decodes as 16385/4096 = 4 (surgeries) and 16385%4096 = 1 (row 1). Only
	 * the holder list changes here; the backing list keeps the row until doSaveSickInfo rebuilds
	 * it. The fresh call renumbers the remaining rows.
	 */
	private void iosDeleteOnClick(int tag) {
		int which = tag / DYNAMIC_OFFSET;
		int index = tag % DYNAMIC_OFFSET;
		switch (which) {
			case OC_OFFSET_INDEX:
				mOtherCondView.remove(index);
				freshOtherData(true);
				break;

			case PC_OFFSET_INDEX:
				mPastCSView.remove(index);
				freshPCSData(true);
				break;

			case IF_OFFSET_INDEX:
				mInfectionView.remove(index);
				freshInfectionData(true);
				break;

			case SH_OFFSET_INDEX:
				mSurgeryHistoryView.remove(index);
				freshSurgeryHistoryData(true);
				break;
		}
	}

	/**
	 * The date part is tagged with DYNAMIC_CAL_OFFSET, so surgery row 2 gets 4*65536+2 = 262146.
	 * For surgeries the three wheels are requested only when the row holds an int[] date tag.
	 */
	private void setRsLayoutOnClick(final DynamicViewHolder holder, int index, final int offset) {
		holder.rsLayout.setTag(offset * DYNAMIC_CAL_OFFSET + index);
		holder.rsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (offset == SH_OFFSET_INDEX) {
					openThreeWheel = holder.tvRsName.getTag() instanceof int[];
				}
				dynamicLayoutOnClick((Integer) v.getTag());
			}
		});
	}

	/**
	 * Index -1 asks for a new row. The second builder argument is false only for past conditions
	 * (category 2). Request code 0 is used; onActivityResult reads category and index back from
	 * the result bundle.
	 */
	private void getDisease(int ctg, int index, ArrayList<String> selectedDiseaseKeys) {
		Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentDiseaseSelector.class.getName(), FragmentDiseaseSelector
				.makeArguments(ctg, ctg != 2, false, selectedDiseaseKeys, true));
		it.putExtra("index", index);
		startActivityForResult(it, 0);
	}

	private void getInfection(int ctg, int index) {
		Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentInfection.class.getName(), FragmentInfection.makeArguments(null, ctg, index));
		startActivityForResult(it, 0);
	}

	/**
	 * The row index travels as an intent extra, and the result is handled under
	 * SOMETHING_CONDITIONS_DISEASE_SELECTION with resultCode 100.
	 */
	private void getSurgery(int index) {
		Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentSurgeryHistory.class.getName(), FragmentSurgeryHistory.makeArguments(selectedSurgeryKeys));
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		it.putExtras(bundle);
		startActivityForResult(it, SOMETHING_CONDITIONS_DISEASE_SELECTION);
	}

	/**
	 * These lookups read the maps filled by onDbResult and give null when the key is absent.
	 */
	private CommonDiseaseNameEntity getDiseaseByMeshId(String meshId) {
		return mDiseaseListByKey.get(meshId);
	}

	private CommonDiseaseNameEntity getDiseaseByName(String name) {
		return mDiseaseListByName.get(name);
	}

	private InfectiousDiseasesEntity getDiseaseByInfectId(String id) {
		return mInfectiousListById.get(id);
	}

	private InfectiousDiseasesEntity getInfectDiseaseByName(String name) {
		return mInfectiousListByName.get(name);
	}

	private ICDEntity getICDByMarkId(String id) {
		return mICDList.get(id);
	}

	private AllergyEntity getAllergyById(String id) {
		return mAllergyList.get(id);
	}

	private LinearLayout addOCLayout = null;
	private ArrayList<DynamicViewHolder> mOtherCondView = null;
	private ImageView ivOCIosAdd = null;

	/**
	 * A new holder list is created on every call, so calling this again (as onBackPressed does)
	 * drops the old rows and their views.
	 */
	private void initOtherCondition() {
		addOCLayout = (LinearLayout) rootView.findViewById(R.id.addOCLayout);
		ivOCIosAdd = (ImageView) rootView.findViewById(R.id.ivOCIosAdd);
		ivOCIosAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "medical_history_add_conditions");
				getDisease(OC_OFFSET_INDEX, -1, selectedOtherDiseaseKeys);
			}
		});
		mOtherCondView = new ArrayList<FragmentSickHistory.DynamicViewHolder>();

		if (OtherDisease != null && OtherDisease.size() != 0) {
			freshOtherData(false);
		} else {
			ivOCIosAdd.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * With no stored start time, it estimates one as now minus timeValue months; for example, 14
	 * gives a date 14 months back. The result is then formatted as year and month.
	 */
	protected String getDiseaseTime(String diseaseStartTime, int timeValue) {
		if (TextUtils.isEmpty(diseaseStartTime)) {
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.MONTH, -timeValue);

			diseaseStartTime = DateTime.toUniversalString(calendar.getTime());
		}

		return getDiseaseTime(DateTime.fromUniversalString(diseaseStartTime));
	}

	protected String getDiseaseTime(Date diseaseStartTime) {
		return DateTime.toYMCalendarString(diseaseStartTime);
	}

	/**
	 * Values below 1 are raised to 1. Examples: 14 gives 1 year and 2 months, 24 gives 2 years, 0
	 * gives 1 month.
	 */
	protected String getDiseaseDuration(int durationInMonths) {
		if (durationInMonths < 1) {
			durationInMonths = 1;
		}

		int years = durationInMonths / 12;
		int months = durationInMonths % 12;
		String timeText;
		if (years > 0 && months > 0) {
			timeText = res.getString(R.string.format_years_and_months, years, months);
		} else if (years > 0) {
			timeText = res.getString(R.string.format_years, years);
		} else {
			timeText = res.getString(R.string.format_months, months);
		}

		return timeText;
	}

	/**
	 * Each stored condition is matched by its third-party id first and then by its name. A null
	 * item or one found in neither map gets no row, and the later save rebuilds the list from rows
	 * only. The displayed name is the part of the underscore-separated names at the language
	 * index; the limit -1 keeps empty trailing parts. time is a month count, defaulting to 1, and
	 * must parse as an integer. In edit mode the raw start time, possibly null, is kept as
	 * tvRsName's String tag for the date picker and for saving.
	 */
	private void initOtherData() {
		mOtherCondView.clear();
		selectedOtherDiseaseKeys.clear();
		for (int i = 0; i < OtherDisease.size(); i++) {
			TimeBasedDiseaseItem<DiseaseName> dn = OtherDisease.get(i);
			DiseaseName diseaseName = dn.getDiseaseItem();
			if (diseaseName == null) {
				continue;
			}

			CommonDiseaseNameEntity entity = getDiseaseByMeshId(diseaseName.getThirdPartyIdentity());
			if (entity == null) {
				entity = getDiseaseByName(diseaseName.getName());
			}
			if (entity == null) {
				continue;
			}

			DynamicViewHolder holder = getViewHolderByIndex(-1, OC_OFFSET_INDEX);
			holder.item = entity;
			holder.tvSickName.setText(entity.getDiseaseNames().split("_", -1)[Utils.getLocalLanguageIndex()]);
			selectedOtherDiseaseKeys.add(entity.getKey());
			String time = dn.getTime();
			int timeValue = 1;
			if (!TextUtils.isEmpty(time)) {
				timeValue = Integer.parseInt(time);
			}

			if (!this.isEdit()) {
				holder.rsLabel.setText(R.string.sick_time);
				holder.tvRsName.setText(getDiseaseDuration(timeValue));
			} else {
				holder.rsLabel.setText(R.string.start_time);
				String diseaseStartTime = dn.getDiseaseStartTime();
				String visualDate = getDiseaseTime(dn.getDiseaseStartTime(), timeValue);
				holder.tvRsName.setText(visualDate);
				holder.tvRsName.setTag(diseaseStartTime);
			}
		}
	}

	/**
	 * Keys already chosen in each section, passed to the pickers and rebuilt on every fresh* call.
	 */
	private ArrayList<String> selectedOtherDiseaseKeys = new ArrayList<String>();
	private ArrayList<String> selectedPastDiseaseKeys = new ArrayList<String>();
	private ArrayList<String> selectedSurgeryKeys = new ArrayList<String>();
	/**
	 * For these rows tvRsName holds a String tag, so the wheel handler set through
	 * setRsLayoutOnClick returns at once; dates are picked through the DatePickerDialog instead.
	 * The picker works only in edit mode and accepts a String or null tag (null means today). It
	 * caps the date at today and writes the choice back as a universal-time String tag. A "general
	 * wellness" row hides its date part. Keys are re-derived by looking up each displayed name in
	 * mDiseaseListByName.
	 */
	private void freshOtherData(boolean isEdit) {
		if (!isEdit) {
			initOtherData();
		}
		addOCLayout.removeAllViews();
		DynamicViewHolder holder = null;
		if (mOtherCondView.size() > 0) {
			selectedOtherDiseaseKeys.clear();
			for (int i = 0; i < mOtherCondView.size(); i++) {
				holder = getViewHolderByIndex(i, OC_OFFSET_INDEX);
				holder.dnLayout.setTag(OC_OFFSET_INDEX * DYNAMIC_OFFSET + i);
				holder.ivIosDelete.setTag(OC_OFFSET_INDEX * DYNAMIC_OFFSET + i);
				setRsLayoutOnClick(holder, i, OC_OFFSET_INDEX);

				final DynamicViewHolder finalHolder = holder;
				holder.tvRsName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isEdit()) {
							return;
						}
						Object tag = v.getTag();
						if (!(tag instanceof String) && tag != null) {
							return;
						}

						String diseaseStartTime = (String) tag;
						Date date;
						if (TextUtils.isEmpty(diseaseStartTime)) {
							date = new Date();
						} else {
							date = DateTime.fromUniversalString(diseaseStartTime);
						}

						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						DatePickerDialog dpd = DatePickerDialog.newInstance(
								new DatePickerDialog.OnDateSetListener() {
									@Override
									public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
										Calendar calendar = Calendar.getInstance();
										calendar.set(year, monthOfYear, dayOfMonth);
										Date date = calendar.getTime();
										String diseaseStartTime = DateTime.toUniversalString(date);
										finalHolder.tvRsName.setTag(diseaseStartTime);
										finalHolder.tvRsName.setText(DateTime.toYMCalendarString(date));
									}
								},
								calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH),
								calendar.get(Calendar.DAY_OF_MONTH)
						);
						dpd.setMaxDate(Calendar.getInstance());
						dpd.show(activity.getFragmentManager(), "OTHER DISEASE");
					}
				});

				ocStatusChange(holder, isEdit);
				if (holder.tvSickName.getText().toString()
						.equalsIgnoreCase(this.getString(R.string.general_wellness))) {
					holder.rsLayout.setVisibility(View.GONE);
				} else {
					holder.rsLayout.setVisibility(View.VISIBLE);
				}
				addOCLayout.addView(holder.mainView);
				selectedOtherDiseaseKeys.add(getDiseaseByName(holder.tvSickName.getText().toString()).getKey());
			}
		} else {
			ocStatusChange(holder, isEdit);
		}
	}

	private void ocStatusChange(DynamicViewHolder holder, boolean isEdit) {
		statusChangeByEdit(holder, isEdit);
		if (isEdit) {
			ivOCIosAdd.setVisibility(View.VISIBLE);
		} else {
			ivOCIosAdd.setVisibility(View.INVISIBLE);
		}
	}

	private LinearLayout addPCSLayout = null;
	private ArrayList<DynamicViewHolder> mPastCSView = null;
	private ImageView ivPCSIosAdd = null;

	/**
	 * Same structure as the current-condition section, but the picker is called with category 2
	 * and each row's date is a year.
	 */
	private void initPastCondition() {
		addPCSLayout = (LinearLayout) rootView.findViewById(R.id.addPCSLayout);
		ivPCSIosAdd = (ImageView) rootView.findViewById(R.id.ivPCSIosAdd);
		ivPCSIosAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "medical_history_add_past_conditions");
				getDisease(PC_OFFSET_INDEX, -1, selectedPastDiseaseKeys);
			}
		});
		mPastCSView = new ArrayList<FragmentSickHistory.DynamicViewHolder>();

		if (MedicalHistory != null && MedicalHistory.size() != 0) {
			freshPCSData(false);
		} else {
			ivPCSIosAdd.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Rows are matched by third-party id only, and unmatched ones are skipped. time is a year
	 * string; empty, 0 or out-of-range years map to index 0, the current year. The Integer index
	 * tag is what the year wheel opens on and what doSaveSickInfo turns back into a year.
	 */
	private void initPCSData() {
		mPastCSView.clear();
		selectedPastDiseaseKeys.clear();
		int medicalHistorySize;
		if (MedicalHistory != null) {
			medicalHistorySize = MedicalHistory.size();
		} else {
			medicalHistorySize = 0;
		}
		for (int i = 0; i < medicalHistorySize; i++) {
			TimeBasedDiseaseItem<DiseaseName> dn = MedicalHistory.get(i);
			CommonDiseaseNameEntity entity = getDiseaseByMeshId(dn.getDiseaseItem().getThirdPartyIdentity());
			if (null == entity) {
				continue;
			}
			DynamicViewHolder holder = getViewHolderByIndex(-1, PC_OFFSET_INDEX);
			holder.item = entity;
			holder.rsLabel.setText(R.string.sick_time);
			holder.tvSickName.setText(entity.getDiseaseNames().split("_", -1)[Utils.getLocalLanguageIndex()]);
			selectedPastDiseaseKeys.add(entity.getKey());
			int timeIdx;
			if (dn.getTime() == null || dn.getTime().equals("")) {
				timeIdx = 0;
			} else {
				timeIdx = Integer.parseInt(dn.getTime());
			}

			if (timeIdx != 0) {
				timeIdx = mYear.length - (timeIdx - 1900 + 1);
				if ((timeIdx < 0) || (timeIdx >= mYear.length)) {
					timeIdx = 0;
				}
			}
			holder.tvRsName.setText(String.format("%d", mYear[timeIdx]));
			holder.tvRsName.setTag(timeIdx);
		}
	}

	/**
	 * Backing lists loaded by setProfileInfo. doSaveSickInfo replaces them with what it posts, and
	 * a section without rows is set to null at that point.
	 */
	private ArrayList<Anaphylactogen> Allergies = null;
	private ArrayList<ICDItem> Symptoms = null;
	private ArrayList<TimeBasedDiseaseItem<InfectiousDiseaseName>> Infections = null;
	private ArrayList<TimeBasedDiseaseItem<DiseaseName>> OtherDisease = null;
	private ArrayList<TimeBasedDiseaseItem<DiseaseName>> MedicalHistory = null;
	private String Overall = "";

	/**
	 * isEdit false rebuilds the holders from MedicalHistory; true keeps the current ones and only
	 * re-tags and re-attaches them.
	 */
	private void freshPCSData(boolean isEdit) {
		if (!isEdit) {
			initPCSData();
		}
		addPCSLayout.removeAllViews();
		DynamicViewHolder holder = null;
		if (mPastCSView.size() > 0) {
			selectedPastDiseaseKeys.clear();
			for (int i = 0; i < mPastCSView.size(); i++) {
				holder = getViewHolderByIndex(i, PC_OFFSET_INDEX);
				holder.dnLayout.setTag(PC_OFFSET_INDEX * DYNAMIC_OFFSET + i);
				holder.ivIosDelete.setTag(PC_OFFSET_INDEX * DYNAMIC_OFFSET + i);
				setRsLayoutOnClick(holder, i, PC_OFFSET_INDEX);
				pcsStatusChange(holder, isEdit);
				addPCSLayout.addView(holder.mainView);
				selectedPastDiseaseKeys.add(getDiseaseByName(holder.tvSickName.getText().toString()).getKey());
			}
		} else {
			pcsStatusChange(holder, isEdit);
		}
	}

	private void pcsStatusChange(DynamicViewHolder holder, boolean isEdit) {
		statusChangeByEdit(holder, isEdit);
		if (isEdit) {
			ivPCSIosAdd.setVisibility(View.VISIBLE);
		} else {
			ivPCSIosAdd.setVisibility(View.INVISIBLE);
		}
	}

	private LinearLayout addIFLayout = null;
	private ArrayList<DynamicViewHolder> mInfectionView = null;
	private ImageView ivIFIosAdd = null;

	private void initInfection() {
		addIFLayout = (LinearLayout) rootView.findViewById(R.id.addIFLayout);
		ivIFIosAdd = (ImageView) rootView.findViewById(R.id.ivIFIosAdd);
		ivIFIosAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "medical_history_add_infections");
				getInfection(IF_OFFSET_INDEX, -1);
			}
		});
		mInfectionView = new ArrayList<FragmentSickHistory.DynamicViewHolder>();
		if (Infections != null && Infections.size() != 0) {
			freshInfectionData(false);
		} else {
			ivIFIosAdd.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Unlike the other sections, a row is kept even when no table entry matches. Its name then
	 * stays blank, and the original InfectiousDiseaseName goes in item so doSaveSickInfo can send
	 * it back. The year is turned into an index in the same way as for past conditions.
	 */
	private void initInfectionData() {
		mInfectionView.clear();
		int infectionsSize;
		if (Infections != null) {
			infectionsSize = Infections.size();
		} else {
			infectionsSize = 0;
		}
		for (int i = 0; i < infectionsSize; i++) {
			int timeIdx;
			TimeBasedDiseaseItem<InfectiousDiseaseName> dn = Infections.get(i);
			DynamicViewHolder holder = getViewHolderByIndex(-1, IF_OFFSET_INDEX);
			holder.rsLabel.setText(R.string.sick_time);
			InfectiousDiseasesEntity entity = getDiseaseByInfectId(dn.getDiseaseItem().getThirdPartyIdentity());
			if (entity != null) {
				if (Utils.getLocalLanguageIndex() == 0)
					holder.tvSickName.setText(entity.getName_en());
				else
					holder.tvSickName.setText(entity.getName_cn());
			} else {
				holder.item = dn.getDiseaseItem();
			}

			if (dn.getTime() == null || dn.getTime().equals("")) {
				timeIdx = 0;
			} else {
				timeIdx = Integer.parseInt(dn.getTime());
			}
			if (timeIdx != 0) {
				timeIdx = mYear.length - (timeIdx - 1900 + 1);
				if ((timeIdx < 0) || (timeIdx >= mYear.length)) {
					timeIdx = 0;
				}
			}
			holder.tvRsName.setText(String.format("%d", mYear[timeIdx]));
			holder.tvRsName.setTag(timeIdx);
		}
	}

	private void freshInfectionData(boolean isEdit) {
		if (!isEdit) {
			initInfectionData();
		}
		addIFLayout.removeAllViews();
		DynamicViewHolder holder = null;
		if (mInfectionView.size() > 0) {
			for (int i = 0; i < mInfectionView.size(); i++) {
				holder = getViewHolderByIndex(i, IF_OFFSET_INDEX);
				holder.dnLayout.setTag(IF_OFFSET_INDEX * DYNAMIC_OFFSET + i);
				holder.ivIosDelete.setTag(IF_OFFSET_INDEX * DYNAMIC_OFFSET + i);
				setRsLayoutOnClick(holder, i, IF_OFFSET_INDEX);
				ifStatusChange(holder, isEdit);
				addIFLayout.addView(holder.mainView);
			}
		} else {
			ifStatusChange(holder, isEdit);
		}
	}

	private void ifStatusChange(DynamicViewHolder holder, boolean isEdit) {
		statusChangeByEdit(holder, isEdit);
		if (isEdit) {
			ivIFIosAdd.setVisibility(View.VISIBLE);
		} else {
			ivIFIosAdd.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Holder lists for the two single-line sections; other ids give null.
	 */
	private ArrayList<SingleViewHolder> getSingleContainer(int offset) {
		ArrayList<SingleViewHolder> viewContainer = null;
		switch (offset) {
			case SP_OFFSET_INDEX:
				viewContainer = mSymptomView;
				break;

			case AG_OFFSET_INDEX:
				viewContainer = mAllergies;
				break;
		}

		return viewContainer;
	}

	@SuppressLint("InflateParams")
    private SingleViewHolder initSingleViewHolder() {
		SingleViewHolder holder = new SingleViewHolder();
		holder.mainView = LayoutInflater.from(activity).inflate(R.layout.sick_single_text_item, null);
		holder.text = (TextView) holder.mainView.findViewById(R.id.text);

		return holder;
	}

	/**
	 * Same index rule as getViewHolderByIndex: negative appends a new holder, in range returns it,
	 * otherwise null. These rows carry no tags or listeners.
	 */
	private SingleViewHolder getSingleViewHolder(int index, int offset) {
		ArrayList<SingleViewHolder> viewContainer = getSingleContainer(offset);

		SingleViewHolder holder = null;
		if (index < 0) {
			holder = initSingleViewHolder();
			viewContainer.add(holder);
		} else if (index < viewContainer.size()) {
			holder = viewContainer.get(index);
		}

		return holder;
	}

	private RelativeLayout ccLabelLayout = null;
	private ImageView ccMore = null;
	private LinearLayout addCCLayout = null;
	public ArrayList<SingleViewHolder> mSymptomView = null;

	/**
	 * The label opens the symptom picker with the mark ids of the current rows. The array is one
	 * longer than the row count, so its last slot stays null.
	 */
	private void initSymptom() {
		ccLabelLayout = (RelativeLayout) rootView.findViewById(R.id.ccLabelLayout);
		ccLabelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "medical_history_choose_common_compliants");
				String list[] = new String[mSymptomView.size() + 1];
				for (int i = 0; i < mSymptomView.size(); i++) {
					SingleViewHolder holder = getSingleViewHolder(i, SP_OFFSET_INDEX);
					list[i] = ((ICDEntity) holder.entity).getMarkId();
				}
				Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentSymptoms.class.getName(), FragmentSymptoms.makeArguments(list));
				startActivityForResult(it, SYMPTOM_SELECTION);
			}
		});

		ccMore = (ImageView) rootView.findViewById(R.id.ccMore);
		addCCLayout = (LinearLayout) rootView.findViewById(R.id.addCCLayout);
		mSymptomView = new ArrayList<FragmentSickHistory.SingleViewHolder>();
		if (this.Symptoms != null && this.Symptoms.size() != 0) {
			freshSymptomData(false);
		} else {
			symptomStatusChange(false);
		}
	}

	/**
	 * Appends without clearing, which relies on initSymptom having just created an empty list. Ids
	 * with no ICD entry are skipped.
	 */
	private void initSymptomData() {
		for (int i = 0; i < this.Symptoms.size(); i++) {
			ICDItem item = this.Symptoms.get(i);
			ICDEntity entity = getICDByMarkId(item.getThirdPartyIdentity());
			if (null == entity) {
				continue;
			}
			SingleViewHolder holder = getSingleViewHolder(-1, SP_OFFSET_INDEX);
			holder.entity = entity;
			if (Utils.getLocalLanguageIndex() == 0)
				holder.text.setText(entity.getName_en());
			else
				holder.text.setText(entity.getName_cn());
		}
	}

	private void freshSymptomData(boolean isEdit) {
		symptomStatusChange(isEdit);
		if (!isEdit) {
			initSymptomData();
		}
		addCCLayout.removeAllViews();
		for (int i = 0; i < mSymptomView.size(); i++) {
			SingleViewHolder holder = getSingleViewHolder(i, SP_OFFSET_INDEX);
			addCCLayout.addView(holder.mainView);
		}
	}

	/**
	 * The label only responds to taps in edit mode; its rows themselves have no edit state.
	 */
	private void symptomStatusChange(boolean isEdit) {
		if (isEdit) {
			ccMore.setVisibility(View.VISIBLE);
			ccLabelLayout.setClickable(true);
		} else {
			ccMore.setVisibility(View.INVISIBLE);
			ccLabelLayout.setClickable(false);
		}
	}

	private RelativeLayout agLabelLayout = null;
	private ImageView agMore = null;
	private LinearLayout addAGLayout = null;
	public ArrayList<SingleViewHolder> mAllergies = null;

	/**
	 * The allergy picker gets the current ids as strings, with one extra null slot at the end, as
	 * in the symptom section.
	 */
	private void initAllergies() {
		agLabelLayout = (RelativeLayout) rootView.findViewById(R.id.agLabelLayout);
		agLabelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "medical_history_choose_allergies");
				String list[] = new String[mAllergies.size() + 1];
				for (int i = 0; i < mAllergies.size(); i++) {
					SingleViewHolder holder = getSingleViewHolder(i, AG_OFFSET_INDEX);
					list[i] = ((AllergyEntity) holder.entity).getId() + "";
				}
				Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentAllergies.class.getName(), FragmentAllergies.makeArguments(list));
				startActivityForResult(it, ALLERGIES_SELECTION);
			}
		});

		agMore = (ImageView) rootView.findViewById(R.id.agMore);
		addAGLayout = (LinearLayout) rootView.findViewById(R.id.addAGLayout);
		mAllergies = new ArrayList<FragmentSickHistory.SingleViewHolder>();
		if (Allergies != null && Allergies.size() != 0) {
			freshAllergiesData(false);
		} else {
			allergiesStatusChange(false);
		}
	}

	/**
	 * Appends without clearing; ids with no allergy entry are skipped.
	 */
	private void initAllergiesData() {
		for (int i = 0; i < Allergies.size(); i++) {
			Anaphylactogen item = Allergies.get(i);
			AllergyEntity entity = getAllergyById(item.getThirdPartyIdentity());
			if (null == entity) {
				continue;
			}
			SingleViewHolder holder = getSingleViewHolder(-1, AG_OFFSET_INDEX);
			holder.entity = entity;
			if (Utils.getLocalLanguageIndex() == 0)
				holder.text.setText(entity.getName_en());
			else
				holder.text.setText(entity.getName_cn());
		}
	}


	private void freshAllergiesData(boolean isEdit) {
		allergiesStatusChange(isEdit);
		if (!isEdit) {
			initAllergiesData();
		}
		addAGLayout.removeAllViews();
		for (int i = 0; i < mAllergies.size(); i++) {
			SingleViewHolder holder = getSingleViewHolder(i, AG_OFFSET_INDEX);
			addAGLayout.addView(holder.mainView);
		}
	}

	private void allergiesStatusChange(boolean isEdit) {
		if (isEdit) {
			agMore.setVisibility(View.VISIBLE);
			agLabelLayout.setClickable(true);
		} else {
			agMore.setVisibility(View.INVISIBLE);
			agLabelLayout.setClickable(false);
		}
	}
	/**
	 * A bottom picker overlay shared by all wheel-based fields. openThreeWheel selects the
	 * year/month/day wheels used for surgeries rather than the single wheel.
	 */
	private RelativeLayout maskLayout = null;
	private RelativeLayout datePickerLayout = null;
	private TextView calCancel = null;
	private TextView calDone = null;
	private WheelView wheel = null;
	private WheelView yearWheel = null;
	private WheelView monthWheel = null;
	private WheelView dayWheel = null;
	private boolean openThreeWheel = false;

	/**
	 * In three-wheel mode, Done formats both today and the chosen date as yyyy-MM-dd and parses
	 * them back, which drops the time of day. A later date (compareTo gives 1) shows a reminder
	 * and leaves the picker open; today or earlier is accepted. Day 31 in a shorter month is not
	 * rejected, since the lenient Calendar rolls it into the next month.
	 */
	private void initCalendar() {
		maskLayout = (RelativeLayout) rootView.findViewById(R.id.maskLayout);
		maskLayout.setOnTouchListener(this);
		datePickerLayout = (RelativeLayout) rootView.findViewById(R.id.datePickerLayout);
		calCancel = (TextView) rootView.findViewById(R.id.calCancel);
		calCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelOrDone(false);
			}
		});
		calDone = (TextView) rootView.findViewById(R.id.calDone);
		calDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (openThreeWheel) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.DATE, 1);
					calendar.set(Calendar.YEAR, mYear[yearWheel.getCurrentItem()]);
					calendar.set(Calendar.MONTH, mMonth[monthWheel.getCurrentItem()] - 1);
					calendar.set(Calendar.DATE, mDay[dayWheel.getCurrentItem()]);
					Calendar dc = Calendar.getInstance(Locale.getDefault());
					SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
					int flag = 0;
					Date d1 = null;
					Date d2 = null;
					try {
						d1 = sd.parse(sd.format(dc.getTime()));
						d2 = sd.parse(sd.format(calendar.getTime()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					flag = d2.compareTo(d1);
					if (flag == 1) {
						showToast(R.string.reminder);
					} else {
						cancelOrDone(true);
					}
				} else {
					cancelOrDone(true);
				}
			}
		});

		wheel = (WheelView) rootView.findViewById(R.id.wheel);
		wheel.setCyclic(false);

		yearWheel = (WheelView) rootView.findViewById(R.id.yearWheel);
		yearWheel.setCyclic(false);
		monthWheel = (WheelView) rootView.findViewById(R.id.monthWheel);
		monthWheel.setCyclic(false);
		dayWheel = (WheelView) rootView.findViewById(R.id.dayWheel);
		dayWheel.setCyclic(false);
	}

	/**
	 * Either the general-status row's view id or a DYNAMIC_CAL_OFFSET row tag, set when the picker
	 * opens and read by setInfoByCalendar when it closes.
	 */
	private int mCurOpenCalendarIdx = 0;

	private void openDatePicker() {
		datePickerLayout.setVisibility(View.VISIBLE);
		maskLayout.setVisibility(View.VISIBLE);
		if (openThreeWheel) {
			wheel.setVisibility(View.GONE);
			yearWheel.setVisibility(View.VISIBLE);
			monthWheel.setVisibility(View.VISIBLE);
			dayWheel.setVisibility(View.VISIBLE);
		} else {
			wheel.setVisibility(View.VISIBLE);
			yearWheel.setVisibility(View.GONE);
			monthWheel.setVisibility(View.GONE);
			dayWheel.setVisibility(View.GONE);
		}
	}

	private void closeDatePicker() {
		datePickerLayout.setVisibility(View.GONE);
		maskLayout.setVisibility(View.GONE);
	}

	/**
	 * The overlay is closed first. Done copies the wheel positions into a new array; single-wheel
	 * mode fills only index[0]. openThreeWheel is cleared on both the done and cancel paths, so
	 * the next open uses the single wheel unless a surgery row sets it again.
	 */
	private void cancelOrDone(boolean isDone) {
		closeDatePicker();
		if (isDone) {
			int index[] = new int[3];
			if (openThreeWheel) {
				openThreeWheel = false;
				index[0] = yearWheel.getCurrentItem();
				index[1] = monthWheel.getCurrentItem();
				index[2] = dayWheel.getCurrentItem();
				setInfoByCalendar(index);
			} else {
				index[0] = wheel.getCurrentItem();
				setInfoByCalendar(index);
			}
		} else {
			openThreeWheel = false;
		}
	}

	/**
	 * The view id of the general-status row is checked first; any other value is treated as an
	 * encoded row tag.
	 */
	private void setInfoByCalendar(int index[]) {
		switch (mCurOpenCalendarIdx) {
			case R.id.gsLayout1:
				MobclickAgent.onEvent(activity, "medical_history_choose_general_status");
				mGSIndex = index[0];
				gsStatus.setText(mGStatus[mGSIndex]);
				break;

			default:
				setDynamicInfoByCalendar(index);
				break;
		}
	}

	/**
	 * Here offset is the row index. Past conditions and infections store the year index as an
	 * Integer tag. Surgeries store the whole index array as the int[] tag and show the date the
	 * Calendar resolves from it, so an overflowing day is shown rolled into the next month while
	 * the tag keeps the raw indexes.
	 */
	private void setDynamicInfoByCalendar(int index[]) {
		int which = mCurOpenCalendarIdx / DYNAMIC_CAL_OFFSET;
		int offset = mCurOpenCalendarIdx % DYNAMIC_CAL_OFFSET;

		DynamicViewHolder holder = getViewHolderByIndex(offset, which);
		switch (which) {
			case PC_OFFSET_INDEX:
				holder.tvRsName.setTag(index[0]);
				holder.tvRsName.setText(String.format("%d", mYear[index[0]]));
				break;

			case IF_OFFSET_INDEX:
				holder.tvRsName.setTag(index[0]);
				holder.tvRsName.setText(String.format("%d", mYear[index[0]]));
				break;

			case SH_OFFSET_INDEX:
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.DATE, 1);
				calendar.set(Calendar.YEAR, mYear[index[0]]);
				calendar.set(Calendar.MONTH, mMonth[index[1]] - 1);
				calendar.set(Calendar.DATE, mDay[index[2]]);
				holder.tvRsName.setTag(index);
				holder.tvRsName.setText(String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
				break;
		}
	}

	/**
	 * The row's current value tag picks the wheel positions: an Integer year index for past
	 * conditions and infections, or int[3] for surgeries. Any other tag type returns without
	 * opening the picker, which is the case for current-condition rows. The surgery array is used
	 * directly for the three wheels; cancelOrDone later builds a new array, so this tag is not
	 * changed in place.
	 */
	private void dynamicLayoutOnClick(int tag) {
		mCurOpenCalendarIdx = tag;

		int which = tag / DYNAMIC_CAL_OFFSET;
		int offset = tag % DYNAMIC_CAL_OFFSET;

		int index[] = { 0, 0, 0 };
		Object viewTag = index;
		DynamicViewHolder holder = getViewHolderByIndex(offset, which);
		viewTag = holder.tvRsName.getTag();

		if (which != SH_OFFSET_INDEX) {
			if (!(viewTag instanceof Integer))
				return;

			index[0] = (Integer) viewTag;
		} else {
			if (!(viewTag instanceof int[]))
				return;

			viewTag = (int[]) viewTag;
			index = (int[]) viewTag;
		}

		DateAdapter adapter = new DateAdapter();
		adapter.type = 0;
		switch (which) {
			case PC_OFFSET_INDEX:
				adapter.count = mYear.length;
				adapter.resArray = mYear;
				adapter.type = 1;
				break;

			case IF_OFFSET_INDEX:
				adapter.count = mYear.length;
				adapter.resArray = mYear;
				adapter.type = 1;
				break;

			case SH_OFFSET_INDEX:
				adapter.count = mYear.length;
				adapter.resArray = mYear;
				adapter.type = 1;
				break;
		}

		if (which == SH_OFFSET_INDEX) {
			yearWheel.setViewAdapter(adapter);
			yearWheel.setCurrentItem(index[0]);

			DateAdapter adapter2 = new DateAdapter();
			adapter2.count = mMonth.length;
			adapter2.resArray = mMonth;
			adapter2.type = 2;
			monthWheel.setViewAdapter(adapter2);
			monthWheel.setCurrentItem(index[1]);

			DateAdapter adapter3 = new DateAdapter();
			adapter3.count = mDay.length;
			adapter3.resArray = mDay;
			adapter3.type = 3;
			dayWheel.setViewAdapter(adapter3);
			dayWheel.setCurrentItem(index[2]);

			openDatePicker();
		} else {
			wheel.setViewAdapter(adapter);
			wheel.setCurrentItem(index[0]);
			openDatePicker();
		}

	}

	/**
	 * Only the general-status row is registered with this listener. Adapter type 0 shows string
	 * resources from mGStatus, and the wheel opens on mGSIndex.
	 */
	@Override
	public void onClick(View v) {
		mCurOpenCalendarIdx = v.getId();
		int index = 0;

		DateAdapter adapter = new DateAdapter();
		adapter.type = 0;
		switch (mCurOpenCalendarIdx) {
			case R.id.gsLayout1:
				adapter.count = mGStatus.length;
				adapter.resArray = mGStatus;
				index = mGSIndex;
				break;
		}

		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(index);
		openDatePicker();
	}

	/**
	 * Returns to view mode. The current-condition, surgery, past-condition and infection rows are
	 * rebuilt from the backing lists, and the general status is restored from Overall. Symptom and
	 * allergy rows are left as they are; only their labels stop responding.
	 */
	private void resetInfo() {
		this.setViewMenu();
		chageGStatus(false);
		freshOtherData(false);
		freshSurgeryHistoryData(false);
		symptomStatusChange(false);
		freshPCSData(false);
		freshInfectionData(false);
		allergiesStatusChange(false);
	}
	/**
	 * Starts from the stored profile, so fields not edited here are sent unchanged. Each section
	 * that has no rows is sent as null, not as an empty list. The backing lists are rebuilt from
	 * the rows, so they always match what was posted.
	 */
	private void doSaveSickInfo() {
		PatientProfile profile = SharedPreferencesUtil.getUserHistory(activity);
		UpdatePatientProfile log = null;
		if (profile != null) {
			log = new UpdatePatientProfile(profile);
		} else {
			log = new UpdatePatientProfile();
		}
		// The main disease is always cleared, and the status is sent as its index string.
		log.setMainDisease(null);
		log.setOverall(mGSIndex + "");
		if (this.mOtherCondView != null && this.mOtherCondView.size() > 0) {
			OtherDisease = new ArrayList<TimeBasedDiseaseItem<DiseaseName>>();
			for (int i = 0; i < this.mOtherCondView.size(); i++) {
				DynamicViewHolder holder = getViewHolderByIndex(i, OC_OFFSET_INDEX);
				TimeBasedDiseaseItem<DiseaseName> di = new TimeBasedDiseaseItem<DiseaseName>();
				di.setDiseaseItem(new DiseaseName());
				// The start time comes from the String tag set on load in edit mode, by the date
				// picker, or for new rows in onActivityResult.
				di.setDiseaseStartTime((String) holder.tvRsName.getTag());
				DiseaseName diseaseItem = di.getDiseaseItem();
				diseaseItem.setName(holder.tvSickName.getText().toString().trim());

				// Key order: the picker's key in tvSickName's tag, then the entity kept in item,
				// then a lookup of the displayed name. Rows loaded from the profile take the
				// second path.
				String diseaseKey = (String) holder.tvSickName.getTag();
				if (TextUtils.isEmpty(diseaseKey)) {
					if (holder.item instanceof BaseEntity) {
						diseaseKey = ((BaseEntity) holder.item).getKey();
					} else {
						diseaseKey = getDiseaseByName(diseaseItem.getName()).getKey();
					}
				}

				diseaseItem.setThirdPartyIdentity(diseaseKey);
				diseaseItem.setKey(diseaseKey);
				OtherDisease.add(di);
			}
		} else {
			OtherDisease = null;
		}
		log.setOtherDisease(OtherDisease);
		if (this.mSymptomView != null && this.mSymptomView.size() > 0) {
			this.Symptoms = new ArrayList<ICDItem>();
			for (int i = 0; i < this.mSymptomView.size(); i++) {
				SingleViewHolder holder = getSingleViewHolder(i, SP_OFFSET_INDEX);
				ICDItem item = new ICDItem();
				ICDEntity entity = (ICDEntity) holder.entity;
				item.setName(entity.getName_en());
				item.setThirdPartyIdentity(entity.getMarkId());
				this.Symptoms.add(item);
			}
		} else {
			this.Symptoms = null;
		}
		log.setSymptoms(this.Symptoms);
		if (this.mPastCSView != null && this.mPastCSView.size() > 0) {
			MedicalHistory = new ArrayList<TimeBasedDiseaseItem<DiseaseName>>();
			for (int i = 0; i < this.mPastCSView.size(); i++) {
				DynamicViewHolder holder = getViewHolderByIndex(i, PC_OFFSET_INDEX);
				TimeBasedDiseaseItem<DiseaseName> di = new TimeBasedDiseaseItem<DiseaseName>();
				di.setDiseaseItem(new DiseaseName());
				// The Integer tag is an index into mYear, so it is sent as the year itself; index
				// 0 sends the current year.
				di.setTime(mYear[(Integer) holder.tvRsName.getTag()] + "");
				DiseaseName diseaseItem = di.getDiseaseItem();
				diseaseItem.setName(holder.tvSickName.getText().toString());
				diseaseItem.setThirdPartyIdentity(holder.item instanceof BaseEntity ? ((BaseEntity) holder.item).getKey() : getDiseaseByName(diseaseItem.getName()).getKey());
				MedicalHistory.add(di);
			}
		} else {
			MedicalHistory = null;
		}
		log.setMedicalHistory(MedicalHistory);

		if (this.mInfectionView != null && this.mInfectionView.size() > 0) {
			this.Infections = new ArrayList<TimeBasedDiseaseItem<InfectiousDiseaseName>>();
			for (int i = 0; i < this.mInfectionView.size(); i++) {
				DynamicViewHolder holder = getViewHolderByIndex(i, IF_OFFSET_INDEX);
				TimeBasedDiseaseItem<InfectiousDiseaseName> di = new TimeBasedDiseaseItem<InfectiousDiseaseName>();
				di.setDiseaseItem(new InfectiousDiseaseName());
				di.setTime(mYear[(Integer) holder.tvRsName.getTag()] + "");
				di.getDiseaseItem().setName(holder.tvSickName.getText().toString());
				// The name lookup covers both language names. A row that matched nothing on load
				// falls back to the original InfectiousDiseaseName kept in item, whose name
				// replaces the blank one. Otherwise only the displayed name is sent.
				InfectiousDiseasesEntity infectEntity = getInfectDiseaseByName(di.getDiseaseItem().getName());
				if (infectEntity != null) {
					di.getDiseaseItem().setThirdPartyIdentity("" + infectEntity.getId());
				} else if (holder.item instanceof InfectiousDiseaseName) {
					di.setDiseaseItem((InfectiousDiseaseName) holder.item);
				}

				this.Infections.add(di);
			}
		} else {
			this.Infections = null;
		}
		log.setInfections(this.Infections);

		if (this.mSurgeryHistoryView != null && this.mSurgeryHistoryView.size() > 0) {
			this.SurgeryHistories = new ArrayList<SurgeryHistory>();
			for (int i = 0; i < this.mSurgeryHistoryView.size(); i++) {
				DynamicViewHolder holder = getViewHolderByIndex(i, SH_OFFSET_INDEX);
				SurgeryHistory sh = new SurgeryHistory();
				sh.setSurgery(new Surgery());
				int[] is = { 0, 0, 0 };
				// Rows loaded without a surgery date carry no int[3] tag and are saved without a date.
				int[] tag = (int[]) (holder.tvRsName.getTag());
				tag = (int[]) tag;
				if (tag != null) {
					Calendar calendar = Calendar.getInstance();
					// The indexes are turned back into a year, a 0-based month and a day, then
					// sent as a universal-time string.
					calendar.set(mYear[tag[0]], mMonth[tag[1]] - 1, mDay[tag[2]]);
					Date date = calendar.getTime();
					sh.setSurgeryDate(DateTime.toUniversalString(date));
				}
				// Only the name field for the current language is filled; the key comes from
				// tvSickName's tag.
				if (Utils.getLocalLanguageIndex() == 1)
					sh.getSurgery().setNameCN(holder.tvSickName.getText().toString());
				else
					sh.getSurgery().setNameEN(holder.tvSickName.getText().toString());
				sh.getSurgery().setKey((String) holder.tvSickName.getTag());

				this.SurgeryHistories.add(sh);
			}
		} else {
			this.SurgeryHistories = null;
		}
		log.setSurgeryHistory(this.SurgeryHistories);

		if (this.mAllergies != null && this.mAllergies.size() > 0) {
			this.Allergies = new ArrayList<Anaphylactogen>();
			for (int i = 0; i < this.mAllergies.size(); i++) {
				SingleViewHolder holder = getSingleViewHolder(i, AG_OFFSET_INDEX);
				// The allergy is sent with its English name and its numeric id as the third-party
				// identity.
				Anaphylactogen item = new Anaphylactogen();
				AllergyEntity entity = (AllergyEntity) holder.entity;
				item.setName(entity.getName_en());
				item.setThirdPartyIdentity(entity.getId()+ "");
				this.Allergies.add(item);
			}
		} else {
			this.Allergies = null;
		}
		log.setAllergies(this.Allergies);

		// Tag 1 is what onResult checks to recognise this save.
		log.setUserKey(HCApplication.getInstance().getUserKey());
		postRequestWithTag("HealthService", log, 0x00000001);
	}

	/**
	 * On a successful save the returned profile is stored, reloaded into the backing lists and
	 * redrawn in view mode. A missing or failed response changes nothing here, so the screen stays
	 * in edit mode.
	 */
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (null != result) {
			@SuppressWarnings("unchecked")
			DataPacket<UpdatePatientProfileResponse> dp = (DataPacket<UpdatePatientProfileResponse>) result;
			if (dp.getTag() == 0x00000001) {
				if (activity.isFinishing()) {
					return;
				}

				UpdatePatientProfileResponse resp = dp.getResponse();
				if (resp != null && resp.isIsSuccess()) {
					PatientProfile profile = resp.getData();
					SharedPreferencesUtil.setUserHistory(activity, profile.toJson());
					setProfileInfo(profile);
					resetInfo();
				}
			}
		}
	}

	/**
	 * Any non-zero resultCode is read from the extras.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 0) {
            // no selection
		} else {
			Bundle bundle = data.getExtras();
			// For a surgery, index -1 means the picker's holder was just appended. It gets the
			// default date tag {0,0,0}, shown as the current year, month 1 and day 1, and is then
			// attached by freshSurgeryHistoryData. An existing row only has its name and key
			// replaced.
			if (requestCode == SOMETHING_CONDITIONS_DISEASE_SELECTION && resultCode == 100) {
				int index = bundle.getInt("index");
				DynamicViewHolder holder = getViewHolderByIndex(index, SH_OFFSET_INDEX);
				holder.tvSickName.setText(bundle.getString("SurgeryName"));
				holder.tvSickName.setTag(bundle.getString("SurgeryKey"));
				if (index == -1) {
					holder.tvRsName.setTag(new int[] { 0, 0, 0 });
					holder.tvLabel.setText(R.string.surgery_name);
					holder.rsLabel.setText(R.string.surgery_time);
					holder.tvRsName.setText(String.format("%d-%d-%d", mYear[0], mMonth[0], mDay[0]));
					freshSurgeryHistoryData(true);
				}
			} else if (resultCode == 100) {
				int which = bundle.getInt("category");
				int index = bundle.getInt("index");
				String disease = bundle.getString("disease");
				String diseaseKey = bundle.getString("diseaseKey");
				DynamicViewHolder holder = getViewHolderByIndex(index, which);

                if (!TextUtils.isEmpty(disease)) {
                    if (disease.equalsIgnoreCase(this.getString(R.string.general_wellness))) {
                        holder.rsLayout.setVisibility(View.GONE);
                    } else {
                        holder.rsLayout.setVisibility(View.VISIBLE);
                    }
                }

                holder.tvSickName.setText(disease);
				holder.tvSickName.setTag(diseaseKey);
				holder.item = bundle.getSerializable("entity");
				if (index == -1) {
					switch (which) {
						case OC_OFFSET_INDEX:
							holder.tvRsName.setTag(DateTime.toUniversalString(new Date()));
							String visualDate = getDiseaseTime(null, 0);
							holder.tvRsName.setText(visualDate);
							holder.rsLabel.setText(R.string.start_time);
							freshOtherData(true);
							break;

						case PC_OFFSET_INDEX:
							holder.tvRsName.setTag(0);
							holder.tvRsName.setText(String.format("%d", mYear[0]));
							holder.rsLabel.setText(R.string.sick_time);
							freshPCSData(true);
							break;

						case IF_OFFSET_INDEX:
							holder.tvRsName.setTag(0);
							holder.tvRsName.setText(String.format("%d", mYear[0]));
							holder.rsLabel.setText(R.string.sick_time);
							freshInfectionData(true);
							break;
					}
				}
			} else if (requestCode == ALLERGIES_SELECTION && resultCode == 101) {
				int type = AG_OFFSET_INDEX;
				ArrayList<BaseEntityObject> list = (ArrayList<BaseEntityObject>) bundle.getSerializable("data");
				ArrayList<SingleViewHolder> viewContainer = getSingleContainer(type);
				viewContainer.clear();
				if (list == null) {
					freshAllergiesData(true);
				} else {
					for (int i = 0; i < list.size(); i++) {
						SingleViewHolder holder = getSingleViewHolder(-1, type);
						AllergyEntity entity = (AllergyEntity) list.get(i);
						holder.entity = entity;
						if (Utils.getLocalLanguageIndex() == 0)
							holder.text.setText(entity.getName_en());
						else
							holder.text.setText(entity.getName_cn());
					}
					freshAllergiesData(true);
				}
			} else if (requestCode == SYMPTOM_SELECTION && resultCode == 101) {
				int type = SP_OFFSET_INDEX;
				ArrayList<BaseEntityObject> list = (ArrayList<BaseEntityObject>) bundle.getSerializable("data");
				ArrayList<SingleViewHolder> viewContainer = getSingleContainer(type);
				viewContainer.clear();
				if (list == null) {
					freshSymptomData(true);
				} else {
					for (int i = 0; i < list.size(); i++) {
						SingleViewHolder holder = getSingleViewHolder(-1, type);
						ICDEntity entity = (ICDEntity) list.get(i);
						holder.entity = entity;
						if (Utils.getLocalLanguageIndex() == 0)
							holder.text.setText(entity.getName_en());
						else
							holder.text.setText(entity.getName_cn());
					}
					freshSymptomData(true);
				}
			}
		}
	}

	/**
	 * Each case clears its maps before filling them, so a repeated result replaces the earlier
	 * one. A disease entity is indexed under every part of its underscore-separated names, and a
	 * later entity with the same name overwrites an earlier one. The infectious-disease case also
	 * hides the dialog and builds the layout, which reads the other maps as they stand at that
	 * moment.
	 */
	@Override
	public void onDbResult(SqlResult sqlResult) {
		ArrayList<BaseEntityObject> list = sqlResult.getList();
		switch (sqlResult.getTag()) {
			case MSG_DB_DISEASE_REQ:
				mDiseaseListByKey.clear();
				mDiseaseListByName.clear();
				for (BaseEntityObject item : list) {
					CommonDiseaseNameEntity entity = (CommonDiseaseNameEntity) item;
					mDiseaseListByKey.put(entity.getKey(), entity);
					String[] diseaseNames = entity.getDiseaseNames().split("_");
					for (String key : diseaseNames) {
						mDiseaseListByName.put(key, entity);
					}
				}
				break;

			case MSG_DB_ICD_REQ:
				mICDList.clear();
				for (BaseEntityObject item : list) {
					ICDEntity entity = (ICDEntity) item;
					mICDList.put(entity.getMarkId(), entity);
				}
				break;

			case MSG_DB_ALLERGY_REQ:
				mAllergyList.clear();
				for (BaseEntityObject item : list) {
					AllergyEntity entity = (AllergyEntity) item;
					mAllergyList.put(entity.getId() + "", entity);
				}
				break;

			case MSG_DB_INFECTIOUS_REQ:
				mInfectiousListById.clear();
				mInfectiousListByName.clear();
				for (BaseEntityObject item : list) {
					InfectiousDiseasesEntity entity = (InfectiousDiseasesEntity) item;
					mInfectiousListById.put(entity.getId() + "", entity);
					mInfectiousListByName.put(entity.getName_en(), entity);
					mInfectiousListByName.put(entity.getName_cn(), entity);
				}
				mHandler.sendEmptyMessage(MSG_HANDLER_HIDE_DIALOG);
				init();
				break;

			default:
				break;
		}
	}

	/**
	 * Wheel adapter. Type 0 treats resArray entries as string resource ids; types 1 to 3 show the
	 * number followed by the localized year, month or day suffix. count must not exceed resArray's
	 * length.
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
			if (null == convertView) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.personal_wheel_item, parent, false);
			}

			TextView tv = (TextView) convertView;
			if (type == 0) {
				tv.setText(resArray[index]);
			} else if (type == 1) {
				tv.setText(String.format("%d%s", resArray[index], res.getString(R.string.year)));
			} else if (type == 2) {
				tv.setText(String.format("%d%s", resArray[index], res.getString(R.string.month)));
			} else if (type == 3) {
				tv.setText(String.format("%d%s", resArray[index], res.getString(R.string.day)));
			}
			return convertView;
		}
	}

	/**
	 * entity holds an ICDEntity for symptom rows and an AllergyEntity for allergy rows;
	 * doSaveSickInfo casts it to the matching type.
	 */
	public class SingleViewHolder {
		public View mainView = null;
		public TextView text = null;
		public BaseEntityObject entity = null;
	}

	/**
	 * tvSickName's tag holds a picked or stored key String. tvRsName's tag depends on the section:
	 * a start-time String for current conditions, an Integer year index for past conditions and
	 * infections, and an int[3] of wheel indexes for surgeries.
	 */
	public class DynamicViewHolder {
		public View mainView = null;
		public RelativeLayout dnLayout = null;
		public TextView tvLabel = null;
		public TextView tvSickName = null;
		public RelativeLayout rsLayout = null;
		public TextView rsLabel = null;
		public TextView tvRsName = null;
		public ImageView ivMore = null;
		public ImageView ivIosDelete = null;
		public View ivSecondMore = null;
		/**
		 * Holds a lookup-table entity, a picker-returned object, or for unmatched infections the
		 * original InfectiousDiseaseName.
		 */
		public Object item = null;
	}

}
