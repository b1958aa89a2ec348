/*
 * Presents a two-level disease picker. Second-level entries passed in the fragment arguments
 * become the expandable groups, and third-level diseases read from the database become their
 * children. onCreate reads the arguments. Each onResume rebuilds the sorted group list and queries
 * the children of all group keys at once. onDbResult then attaches each child to the group whose
 * key equals its parent key and refreshes the adapter. Tapping a childless group, or any child,
 * sends the chosen entity, name and key back to the host activity with result code 100 and
 * finishes it, unless FragmentDiseaseSelector reports that key as already selected.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.CommonDiseaseNameDao;
import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;
import com.rennotia.healthcenter.db.entity.SubDiseaseNameEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.disease.DiseaseSelector;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentSubDiseaseSelector extends BaseCompatFragment
		implements DiseaseSelector,
		ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener {

	/**
	 * Tag for the third-level query; onDbResult acts only on successful results that carry this
	 * tag.
	 */
	private static final int DB_REQUEST = 0x3000;
	private static final String SECOND_LEVEL_ENTRY_LIST = "secondLevelEntryList";

	private ExpandableListView exlv = null;
	private MyExpandableListViewAdapter exlvAdapter;

	private Intent intent;
	private int category;
	/**
	 * Group list read directly by the adapter; it is final and refilled in place, so the adapter
	 * keeps seeing the same instance across refreshes.
	 */
	private final ArrayList<SubDiseaseNameEntity> subDiseaseList =
			new ArrayList<>();
	private ArrayList<CommonDiseaseNameEntity> secondLevelEntryList;
	private ArrayList<BaseEntityObject> thirdLevelDiseases = null;

	/**
	 * The category goes under "category" and is read back in onCreate with a default of 0, which
	 * is also what the result bundle carries.
	 */
	public static Bundle makeArguments(int category,
			ArrayList<CommonDiseaseNameEntity> secondLevelEntryList) {
		Bundle bundle = new Bundle();
		bundle.putInt("category", category);
		bundle.putSerializable(SECOND_LEVEL_ENTRY_LIST, secondLevelEntryList);
		return bundle;
	}

	public static FragmentSubDiseaseSelector makeFragment(int category,
			ArrayList<CommonDiseaseNameEntity> secondLevelEntryList) {
		FragmentSubDiseaseSelector subDiseaseActivity =
				new FragmentSubDiseaseSelector();
		subDiseaseActivity.setArguments(makeArguments(category,
				secondLevelEntryList));
		return subDiseaseActivity;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_subdisease;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host's own intent is kept so that onDiseaseSelected can add the result extras to it
		// before calling setResult.
		intent = activity.getIntent();

		final Bundle args = getArguments();
		if (args != null) {
			//noinspection unchecked
			secondLevelEntryList = (ArrayList<CommonDiseaseNameEntity>) args
					.getSerializable(SECOND_LEVEL_ENTRY_LIST);
			category = args.getInt("category", 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.select_disease);
		initData();
	}

	private void initData() {
		// With a null or empty argument list, nothing is rebuilt and no query is issued, so the
		// groups stay as they were.
		if (!CollectionUtils.isEmpty(secondLevelEntryList)) {

			// initData runs on every onResume, so clearing first keeps groups from being added
			// twice when the fragment resumes again.
			subDiseaseList.clear();
			// Sorts the argument list in place with the DAO comparator, and that order becomes the
			// group order on screen.
			Collections.sort(secondLevelEntryList, new CommonDiseaseNameDao.Comparents());

			ArrayList<String> twoLevelKeyList = new ArrayList<>();

			for (CommonDiseaseNameEntity twoLEntity : secondLevelEntryList) {
				twoLevelKeyList.add(twoLEntity.getKey());

				final SubDiseaseNameEntity subDiseaseNameEntity = new SubDiseaseNameEntity();
				subDiseaseNameEntity.setKey(twoLEntity.getKey());
				// diseaseNames holds one name per language separated by "_"; the -1 limit keeps
				// trailing empty parts, so "A_" gives ["A",""] and language index 1 yields "" and
				// falls back to getName().
				String name = twoLEntity.getDiseaseNames().split("_", -1)[Utils
						.getLocalLanguageIndex()];
				if (TextUtils.isEmpty(name)) {
					name = twoLEntity.getName();
				}
				subDiseaseNameEntity.setName(name);
				subDiseaseList.add(subDiseaseNameEntity);
			}

			// Load the third level diseases below these second level keys
			dbRequest(DB_REQUEST, CommonDiseaseNameDao.class, DBOpType.QUERY,
					new CommonDiseaseNameDao().querySubThree(twoLevelKeyList));
		}
	}

	@Override
	public void findViews(View rootView) {
		super.findViews(rootView);

		exlv = (ExpandableListView) rootView.findViewById(R.id.exlvSearch);
		exlvAdapter = new MyExpandableListViewAdapter();
		exlv.setAdapter(exlvAdapter);
	}

	@Override
	public void setListeners() {
		super.setListeners();
		exlv.setOnGroupClickListener(this);
		exlv.setOnChildClickListener(this);
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		// The children list is replaced wholesale on each matching result.
		if (sqlResult.isResult() && sqlResult.getTag() == DB_REQUEST) {
			thirdLevelDiseases = sqlResult.getList();

			// SubDiseases
			Collections.sort(thirdLevelDiseases, new CommonDiseaseNameDao.Comparents());
			// Every group is scanned against every child; because the children were sorted first,
			// each group's children keep the comparator order, and children whose parent key
			// matches no group are left out.
			for (int i = 0; i < subDiseaseList.size(); i++) {
				SubDiseaseNameEntity subDisease = subDiseaseList.get(i);

				// Third level disease
				ArrayList<CommonDiseaseNameEntity> threeLevelEntities =
						new ArrayList<>();
				for (int j = 0; j < thirdLevelDiseases.size(); j++) {
					CommonDiseaseNameEntity thirdLevelDisease =
							(CommonDiseaseNameEntity) thirdLevelDiseases.get(j);
					if (thirdLevelDisease.getParentKey()
							.equals(subDisease.getKey())) {
						threeLevelEntities.add(thirdLevelDisease);
					}
				}
				// Each group gets a list, possibly empty, so getChildrenCount returns 0 for groups
				// without children.
				subDisease.setThreeLevelList(threeLevelEntities);
			}

			// The adapter exists only after findViews, hence the guard before notifying.
			if (exlvAdapter != null) {
				exlvAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDiseaseGroupSelected(
			ArrayList<CommonDiseaseNameEntity> subDiseaseList) {

	}

	@Override
	public void onDiseaseSelected(Activity activity, Serializable entity,
			String diseaseName, String diseaseKey) {
		final Activity finalActivity = activity;
		if (finalActivity != null) {
			final Bundle mBundle = new Bundle();
			mBundle.putSerializable("entity", entity);
			mBundle.putString("disease", diseaseName);
			mBundle.putString("diseaseKey", diseaseKey);
			mBundle.putInt("category", category);
			// The host receives result code 100 with extras "entity", "disease", "diseaseKey" and
			// "category"; the slide animation is applied after finish() so it replaces the default
			// exit transition.
			finalActivity.setResult(100, intent.putExtras(mBundle));
			finalActivity.finish();
			finalActivity.overridePendingTransition(R.anim.base_slide_left_in,
					R.anim.base_slide_right_out);
		}
	}

	/**
	 * Returning false lets ExpandableListView expand or collapse a group that has children;
	 * returning true consumes the click on a childless group, which is treated as a selectable
	 * disease itself.
	 */
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		boolean handled = true;
		if (exlvAdapter.getChildrenCount(groupPosition) > 0) {
			handled = false;
		} else {

			final SubDiseaseNameEntity entityGroup =
					exlvAdapter.getGroup(groupPosition);
			final String groupKey = entityGroup.getKey();
			// A key that FragmentDiseaseSelector already holds only shows a toast, and the picker
			// stays open.
			if (FragmentDiseaseSelector.isSelectedDisease(groupKey)) {
				showToast(R.string.disease_is_selected);
			} else {
				String name = entityGroup.getName();
				onDiseaseSelected(activity, entityGroup, name, groupKey);
			}
		}
		return handled;
	}

	/**
	 * Always returns true because a child click is fully handled here, either as a toast or as a
	 * selection.
	 */
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		final CommonDiseaseNameEntity subDiseaseNameEntity =
				exlvAdapter.getChild(groupPosition, childPosition);
		// Same per-language name lookup with fallback as in initData.
		String name = subDiseaseNameEntity.getDiseaseNames()
				.split("_", -1)[Utils.getLocalLanguageIndex()];
		if (TextUtils.isEmpty(name)) {
			name = subDiseaseNameEntity.getName();
		}
		final String childKey = subDiseaseNameEntity.getKey();
		if (FragmentDiseaseSelector.isSelectedDisease(childKey)) {
			showToast(R.string.disease_is_selected);
		} else {
			onDiseaseSelected(activity, subDiseaseNameEntity, name, childKey);
		}
		return true;
	}

	/**
	 * Groups come from the outer subDiseaseList, and children come from each group's three-level
	 * list filled in onDbResult.
	 */
	public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return subDiseaseList == null ? 0 : subDiseaseList.size();
		}

		@Override
		public SubDiseaseNameEntity getGroup(int groupPosition) {
			return subDiseaseList == null ? null : subDiseaseList
					.get(groupPosition);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int count = 0;
			// Before the database result arrives, a group's three-level list is unset, so the
			// count is 0 and the group shows no arrow.
			final SubDiseaseNameEntity entity_group = getGroup(groupPosition);
			if (entity_group != null) {
				@SuppressWarnings("unchecked")
				List<CommonDiseaseNameEntity> items = entity_group
						.getThreeLevelList();
				if (!CollectionUtils.isEmpty(items)) {
					count = items.size();
				}
			}
			return count;
		}

		@Override
		public CommonDiseaseNameEntity getChild(int groupPosition,
				int childPosition) {
			// Returns null when the group has no children list; callers reach this only for
			// positions the list view reports as existing.
			CommonDiseaseNameEntity entity = null;
			if (subDiseaseList != null) {
				final SubDiseaseNameEntity entity_group = getGroup(groupPosition);
				@SuppressWarnings("unchecked")
				List<CommonDiseaseNameEntity> items = entity_group
						.getThreeLevelList();
				if (!CollectionUtils.isEmpty(items)) {
					entity = items.get(childPosition);
				}
			}
			return entity;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Child ids are positions within their group only, which matches hasStableIds returning
		 * false.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			// Standard view-holder reuse: the layout is inflated and looked up once per row view,
			// then recycled through the tag.
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.twolevel_drug_list_item, parent, false);
				holder.tv_twolevel = (TextView) convertView
						.findViewById(R.id.tv_second_level_disease);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			final SubDiseaseNameEntity entityGroup = getGroup(groupPosition);
			// Up arrow when expanded, down arrow when collapsed with children, and no arrow for a
			// childless group, which is selected directly on tap.
			if (isExpanded) {
				holder.tv_twolevel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.up_arrow_medium, 0);
			} else {
				if (getChildrenCount(groupPosition) > 0) {
					holder.tv_twolevel.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.down_arrow_medium, 0);
				} else {
					holder.tv_twolevel.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, 0, 0);
				}
			}

			final String name = entityGroup.getName();

			holder.tv_twolevel.setText(name);
			return convertView;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder childViewHolder;
			if (convertView == null) {
				childViewHolder = new ChildViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.threelevel_drug_list_item, parent, false);

				childViewHolder.tv_disease_name = (TextView) convertView
						.findViewById(R.id.tv_disease_name);
				childViewHolder.iv_select_icon = (ImageView) convertView
						.findViewById(R.id.iv_select_icon);
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			final CommonDiseaseNameEntity subDiseaseNameEntity = getChild(
					groupPosition, childPosition);
			// Resolves the localized child name the same way as onChildClick, so the shown text
			// matches the returned name.
			String name =
					subDiseaseNameEntity.getDiseaseNames().split("_", -1)[Utils.getLocalLanguageIndex()];
			if (TextUtils.isEmpty(name)) {
				name = subDiseaseNameEntity.getName();
			}
			childViewHolder.tv_disease_name.setText(name);

			return convertView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Holds the child row's views so they are looked up only once per inflated row.
	 */
	public class ChildViewHolder {
		public TextView tv_disease_name;
		public ImageView iv_select_icon;
	}

	public class GroupViewHolder {
		public TextView tv_twolevel;
	}

}
