/*
 * Lets the user search other users by keyword and disease, and open one to add as a friend or to
 * set permissions. On creation it loads the common disease names from the local database.
 * onDbResult hands them to getUserDisease, which preselects a disease from the stored patient
 * profile and fires the first query. Every query goes through queryUsers, whose tag tells onResult
 * whether to replace the list (1: new keyword, new disease or cleared box) or append a page (2:
 * pull-up). The infos and pageIndex fields are shared across these paths: onResult sets the next
 * page to fetch, and the pull-up listener reads it.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.RightMenuUserListAdapter;
import com.rennotia.healthcenter.db.dao.CommonDiseaseNameDao;
import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.net.bean.health.req.QueryUsersExt;
import com.rennotia.healthcenter.net.bean.health.resp.QueryUsersExtResponse;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchFriends extends BaseCompatFragment implements
		View.OnClickListener {

	/**
	 * Page size used to tell whether more pages exist; the literal 20 passed in several queryUsers
	 * calls matches it.
	 */
	private static final int ITEMS_PER_PAGE = 20;

	private EditText et_search;
	private ImageView iv_cancel;
	private TextView tv_disease;

	private PullToRefreshListView lv_friendslist;
	private RightMenuUserListAdapter adapter;

	/**
	 * The single list instance handed to the adapter; onResult clears and refills it in place, and
	 * the item click listener indexes into it.
	 */
	private final List<GbiUserInfo> infos = new ArrayList<>();
	private String diseaseName = "";
	/**
	 * Disease key sent with later queries; it stays empty when no disease could be preselected,
	 * while getUserDisease sends null for that first query.
	 */
	private String diseaseKey = "";

	/**
	 * Next page the pull-up listener requests; onResult sets it to 2 after a full first page,
	 * increments it after each full extra page, and sets it to -1 once a short page shows nothing
	 * more remains.
	 */
	private int pageIndex = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.addfriendpopup_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonDiseaseNameDao commonDiseaseNameDao = new CommonDiseaseNameDao();
		// Tag 1 lets onDbResult recognise this result, which drives the disease preselection and
		// the first user query.
		dbRequest(1, CommonDiseaseNameDao.class, DBOpType.QUERY,
				commonDiseaseNameDao.query());
	}

	public void onResume() {

		super.onResume();
		// Coming back to this screen keeps the current paging position.

	}

	@Override
	public void findViews(View rootView) {
		super.findViews(rootView);

		et_search = (EditText) rootView.findViewById(R.id.et_search_input);
		et_search.setHint(R.string.hint_input_addfpopup_text);
		iv_cancel = (ImageView) rootView.findViewById(R.id.iv_search_cancel);
		tv_disease = (TextView) rootView.findViewById(R.id.tv_disease);
		lv_friendslist = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_friendslist);
		// Pull-up stays off until onResult sees a full first page.
		lv_friendslist.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		iv_cancel.setOnClickListener(this);
		tv_disease.setOnClickListener(this);

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit restarts at page 1 with tag 1, so the list is replaced rather than
				// appended; non-empty text is trimmed before it is sent.
				if (s.toString().isEmpty()) {
					iv_cancel.setVisibility(View.GONE);
					pageIndex = 1;
					queryUsers("", diseaseKey, 1, 20, 1);
				} else {
					iv_cancel.setVisibility(View.VISIBLE);
					pageIndex = 1;
					queryUsers(s.toString().trim(), diseaseKey, 1, 20, 1);

				}
			}
		});
		lv_friendslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Row positions are offset by one from infos, so position 1 opens infos.get(0).
				Intent intent = DetailActivity.makeIntent(
						activity,
						FragmentAddFriendsOrSetPermission.class.getName(),
						FragmentAddFriendsOrSetPermission.makeArguments(
								infos == null ? null : infos.get(pos - 1),
								null, true, pos, null));
				// Request code 2; a result code of 2 coming back makes onActivityResult close the
				// host activity with that same result.
				startActivityForResult(intent, 2);
			}

		});

		lv_friendslist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// -1 means the last page was short, so the spinner is stopped without
						// sending a request.
						if (pageIndex != -1) {
							queryUsers(et_search.getText().toString().trim(), diseaseKey, pageIndex, ITEMS_PER_PAGE, 2);
						} else {
							refreshView.onRefreshComplete();
						}

					}
				});
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.iv_search_cancel:
			// Clearing the text also fires afterTextChanged, which issues its own page-1 query
			// before this one.
			et_search.setText("");
			pageIndex = 1;
			queryUsers("", diseaseKey, pageIndex, ITEMS_PER_PAGE, 1);
			break;
		case R.id.tv_disease:
			Intent intent = DetailNoCollapsingActivity.makeIntent(activity,
					FragmentDiseaseSelector.class.getName(),
					FragmentDiseaseSelector.makeArguments(0,
                            true,
                            true,
                            null, true));
			// Request code 1; onActivityResult reads the chosen disease only for this code
			// together with result 100.
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * Builds the search request and posts it to HealthService; Tag comes back on the DataPacket so
	 * onResult can tell a replace (1) from an append (2). A null key leaves the keyword unset.
	 */
	private void queryUsers(String key, String diseaseKey, int pageIndex,
			int pageAccount, int Tag) {
		QueryUsersExt req = new QueryUsersExt();
		if (key != null) {
			req.setKeyword(key);
		}
		req.setPageCount(pageAccount);
		req.setPageIndex(pageIndex);
		req.setDiseaseKey(diseaseKey);
		req.setFunctionalRole("18");
		postRequestWithTag("HealthService", req, Tag);

	}

	/**
	 * Linear scan that returns the first entity whose key matches the given identity, ignoring
	 * case, or null if none does; every element is cast to CommonDiseaseNameEntity.
	 */
	private CommonDiseaseNameEntity getDiseaseByMeshId(String ThirdPartyIdentity,
			ArrayList<BaseEntityObject> mDataList) {
		for (int i = 0; i < mDataList.size(); i++) {
			CommonDiseaseNameEntity ce = (CommonDiseaseNameEntity) mDataList
					.get(i);
			if (ce.getKey().equalsIgnoreCase(ThirdPartyIdentity)) {
				return ce;
			}
		}
		return null;
	}

	/**
	 * Each missing step (no stored profile, no other disease, a null first item or disease, or no
	 * matching entity) falls back to the all-diseases label and a query with no disease key; only
	 * a full match sets diseaseKey.
	 */
	private void getUserDisease(ArrayList<BaseEntityObject> mDataList) {
		PatientProfile history = SharedPreferencesUtil
				.getUserHistory(activity);
		if (history == null) {
			tv_disease.setText(activity.getString(R.string.alldisease));
			queryUsers("", null, 1, 20, 1);
		} else {
			ArrayList<TimeBasedDiseaseItem<DiseaseName>> otherDisease = history
					.getOtherDisease();

			if (otherDisease != null && !otherDisease.isEmpty()) {
				TimeBasedDiseaseItem<DiseaseName> dn = otherDisease.get(0);
				if (dn == null) {
					tv_disease.setText(activity.getString(R.string.alldisease));
					queryUsers("", null, 1, 20, 1);
					return;
				}
				DiseaseName first = dn.getDiseaseItem();

				if (first == null) {
					tv_disease.setText(activity.getString(R.string.alldisease));
					queryUsers("", null, 1, 20, 1);
					return;
				}
				CommonDiseaseNameEntity ce = getDiseaseByMeshId(
						first.getThirdPartyIdentity(),
						mDataList);
				if (ce == null) {
					tv_disease.setText(activity.getString(R.string.alldisease));
					queryUsers("", null, 1, 20, 1);
					return;

				}

				try {
					// The stored names are joined by underscores, one per language; for example
					// "A_B" with language index 1 yields "B". If the index is out of range, the
					// exception is swallowed and diseaseName keeps its earlier value, empty on
					// first load, so the label falls back below.
					diseaseName = (ce.getDiseaseNames().split("_")[Utils
							.getLocalLanguageIndex()]);
				} catch (Exception e) {
				}
				diseaseKey = ce.getKey();
				if (!TextUtils.isEmpty(diseaseName)) {
					tv_disease.setText(diseaseName);
				} else {
					tv_disease.setText(R.string.alldisease);
				}
				queryUsers("", diseaseKey, 1, 20, 1);
			} else {
				tv_disease.setText(activity.getString(R.string.alldisease));
				queryUsers("", null, 1, 20, 1);
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 2 closes this screen whatever the request was, passing 2 up to the caller.
		if (resultCode != 0) {
			if (resultCode == 2) {
				activity.setResult(2);
				activity.finish();
			}
			if (requestCode == 1 && resultCode == 100) {
				// Values returned by the disease selector; the query reuses the untrimmed search
				// text and restarts at page 1.
				Bundle bundle = data.getExtras();
				diseaseName = bundle.getString("disease");
				diseaseKey = bundle.getString("diseaseKey");
				tv_disease.setText(diseaseName);
				queryUsers(et_search.getText().toString(), diseaseKey, 1, 20, 1);
			}
		}
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		if (sqlResult.isResult()) {
			if (sqlResult.getTag() == 1) {
				ArrayList<BaseEntityObject> mDataList = sqlResult.getList();
				// With an empty table no query is sent here, so the list stays empty until the
				// user types or picks a disease.
				if (mDataList != null && mDataList.size() > 0) {
					getUserDisease(mDataList);
				}
			}
		}
	}

	public void onResult(Object result) {
		super.onResult(result);
		// Runs for every result, so any pull-up spinner stops even when the request failed.
		lv_friendslist.onRefreshComplete();
		if (result != null) {
			DataPacket dp = (DataPacket) result;
			if (dp.getTag() == 1) {

				if (dp.getResponse() instanceof QueryUsersExtResponse) {
					QueryUsersExtResponse resp = (QueryUsersExtResponse) dp
							.getResponse();

					if (resp.isIsSuccess()) {
						// Tag 1 replaces the whole list; a failed response leaves the previous
						// list and pageIndex untouched.
						infos.clear();
						List<GbiUserInfo> list = resp.getData();
						if (list != null) {
							infos.addAll(list);
						}
						// The adapter is created on the first successful result and reused
						// afterwards.
						if (adapter == null) {
							adapter = new RightMenuUserListAdapter(activity,
									infos);
							lv_friendslist.setAdapter(adapter);
						} else {
							adapter.setDatainfo(infos);
							adapter.notifyDataSetChanged();
						}
						if (infos != null) {
							// A full page means more may follow. For example, 20 results set
							// pageIndex to 2 and enable pull-up, while 13 results set it to -1 and
							// disable it. An empty result counts as full, since 0 % 20 is 0.
							if (infos.size() % ITEMS_PER_PAGE == 0) {
								pageIndex = 2;
								lv_friendslist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							} else {
								pageIndex = -1;
								lv_friendslist.setMode(PullToRefreshBase.Mode.DISABLED);
							}
						}
					}

				}
			} else if (dp.getTag() == 2) {
				// Tag 2 appends a page; an empty page changes neither the list nor pageIndex nor
				// the mode, so the next pull asks for the same page again.
				if (dp.getResponse() instanceof QueryUsersExtResponse) {
					QueryUsersExtResponse resp = (QueryUsersExtResponse) dp
							.getResponse();
					if (resp.isIsSuccess()) {

						List<GbiUserInfo> list = resp.getData();
						if (!CollectionUtils.isEmpty(list)) {
							infos.addAll(list);
							adapter.notifyDataSetChanged();

							// Only the new page's size is checked here; for example, a full 20-row
							// page 2 moves pageIndex to 3.
							if (list.size() % ITEMS_PER_PAGE == 0) {
								pageIndex = pageIndex + 1;
								lv_friendslist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							} else {
								pageIndex = -1;
								lv_friendslist.setMode(PullToRefreshBase.Mode.DISABLED);
							}
						}
					}

				}
			}

		}
	}
}
