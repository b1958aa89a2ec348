/*
 * Shows the dose log entries between two dates that arrive as fragment arguments, as one flat list
 * with a pull-to-refresh gesture. `onCreate` reads the dates, and `findViews` then wires the list
 * and adapter and calls `refreshView`. `refreshView` turns the dates into whole-day UTC bounds and
 * starts a query unless one is already pending. The JSON success callback flattens each
 * `DoseLogInfo` and its detail rows into the shared `dosageInfo` list and switches between the
 * list and the empty view. `refreshRequest` marks the pending query and is cleared by both
 * response callbacks, and the "view all" click opens a detailed list for the same dates.
 */
package com.rennotia.healthcenter.fragment.patientLogs.doseLogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.adapter.DoseLogInfoAdapter;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.BaseObject;
import com.rennotia.healthcenter.net.bean.health.model.DoseLogDetail;
import com.rennotia.healthcenter.net.bean.health.model.DoseLogInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.DoseLogInfoParser;
import com.rennotia.healthcenter.network.requests.PatientRequests;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTimedDoseList extends BaseCompatFragment implements
		SwipeRefreshLayout.OnRefreshListener, NetworkResponseInterface,
		View.OnClickListener {

	protected TextView tv_time, tv_view_all;

	protected View tv_empty_dose_list;

	protected SwipeRefreshLayout srl_refresh_layout;

	protected LinearLayoutManager layoutManager;
	protected RecyclerView rv_items;

	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place and never
	 * reassigned. It holds each `DoseLogInfo` header followed directly by its `DoseLogDetail`
	 * rows.
	 */
	protected final List<BaseObject> dosageInfo = new ArrayList<>();
	protected DoseLogInfoAdapter adapter;

	/**
	 * Non-null while a dose log query is outstanding, so `refreshView` does not start a second
	 * one; `onSuccess` and `onError` reset it for that query's tag.
	 */
	private JsonObjectRequest refreshRequest;

	private String startDateString;
	private String endDateString;

	/**
	 * Raw argument dates, set in `onCreate`; `setDate` needs them, so `onCreate` must run before
	 * `findViews` reaches `refreshView`.
	 */
	private Date startDate, endDate;

	/**
	 * Bundle keys shared by `makeArguments` and `onCreate`; the dates travel as `Serializable`
	 * values.
	 */
	public static final String START_DATE = "start_date";
	public static final String END_DATE = "end_Date";

	public static Bundle makeArguments(Date startDate, Date endDate) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(START_DATE, startDate);
		bundle.putSerializable(END_DATE, endDate);
		return bundle;
	}

	public static FragmentTimedDoseList makeFragment(Date startDate,
			Date endDate) {
		Bundle bundle = makeArguments(startDate, endDate);
		FragmentTimedDoseList fragment = new FragmentTimedDoseList();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_timed_dose_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			startDate = (Date) bundle.getSerializable(START_DATE);
			endDate = (Date) bundle.getSerializable(END_DATE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		return view;
	}

	/**
	 * Creates the adapter once, so a recreated view reuses the same adapter that is bound to
	 * `dosageInfo`.
	 */
	protected void initAdapter() {
		if(adapter == null){
			adapter = new DoseLogInfoAdapter(baseCompatActivity, dosageInfo);
		}
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		tv_time = (TextView)view.findViewById(R.id.tv_time);
		tv_view_all = (TextView)view.findViewById(R.id.tv_view_all);
		tv_empty_dose_list = view.findViewById(R.id.tv_empty_dose_list);

		srl_refresh_layout = (SwipeRefreshLayout)view.findViewById(R.id.srl_refresh_layout);

		rv_items = (RecyclerView)view.findViewById(R.id.rv_items);

		layoutManager = new LinearLayoutManager(activity);
		rv_items.setLayoutManager(layoutManager);

		initAdapter();
		rv_items.setAdapter(adapter);

		// Loads data as soon as the views exist, which is why the adapter is attached first.
		refreshView();
	}

	@Override
	public void setListeners() {
		super.setListeners();
		ViewController.setClickListener(tv_view_all, this);
		srl_refresh_layout.setOnRefreshListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.daily_trends);
	}

	/**
	 * Recomputes the date strings on every call. It sets the spinner by hand because calling
	 * `onRefresh` directly does not show the indicator the way a swipe does.
	 */
	protected void refreshView() {
		setDate();
		if (refreshRequest == null) {
			srl_refresh_layout.setRefreshing(true);
			onRefresh();
		}
	}

	/**
	 * Keeps only the part before "T" of each universal string and rebuilds full-day bounds. A
	 * start of DtThh:mm becomes Dt plus 00:00:00.000Z, and an end becomes its day plus
	 * 23:59:59.999Z, so both end days are included whole. The label shows one day when both days
	 * match, and otherwise uses the range format.
	 */
	protected void setDate() {
		startDateString = DateTime.toUniversalString(startDate);
		String tmp[] = startDateString.split("T");
		startDateString = tmp[0] + "T" + "00:00:00.000Z";

		endDateString = DateTime.toUniversalString(endDate);
		String endTmp[] = endDateString.split("T");
		endDateString = endTmp[0] + "T" + "23:59:59.999Z";

		if (tmp[0].equals(endTmp[0])) {
			tv_time.setText(tmp[0]);
		} else {
			tv_time.setText(res.getString(R.string.date_range_format, tmp[0],
					endTmp[0]));
		}
	}

	@Override
	public void onRefresh() {
		// With no stored user info, the key stays null and is still passed to the query.
		GbiUserInfo userInfo = SharedPreferencesUtil.getUserInfo(activity);
		String userKey = null;
		if (null != userInfo) {
			userKey = userInfo.getKey();
		}

		// A swipe reaches here directly, replacing any pending request reference.
		refreshRequest = PatientRequests.queryDoseLogInfo(activity, this,
				userKey, startDateString, endDateString, isSummaryList());
	}

	/**
	 * Hook that the query receives as its summary flag; this class always asks for the summary
	 * form.
	 */
	protected boolean isSummaryList(){
		return true;
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response) {

	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		// Only the dose log query's tag is handled; the array and string callbacks ignore every
		// response.
		if ("TAG_QUERY_DOSE_LOG_INFO".equals(tag)) {
			srl_refresh_layout.setRefreshing(false);
			refreshRequest = null;

			// A response with `IsSuccess` false goes through `onError` as code 400. The list is
			// left untouched, so the previous entries stay on screen.
			boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
			if (!isSuccess) {
				onError(tag, dataTag, 400, null);
				return;
			}
			JSONArray array = JsonUtils.getJsonArray(response, "Data");

			List<DoseLogInfo> doseLogInfos = DoseLogInfoParser
					.parseDoseLogInfos(array);
			// Flattens the entries: two entries with three and zero details give 2 + 3 = 5 rows.
			dosageInfo.clear();

			for (DoseLogInfo d : doseLogInfos) {
				dosageInfo.add(d);
				ArrayList<DoseLogDetail> subItems = d.getDoseLogDetails();
				if(subItems != null) {
					dosageInfo.addAll(subItems);
				}
			}
			// Emptiness is judged by the header count, and hiding the refresh layout also removes
			// the swipe gesture until a later load shows it again.
			if (doseLogInfos.isEmpty()) {
				tv_empty_dose_list.setVisibility(View.VISIBLE);
				srl_refresh_layout.setVisibility(View.GONE);
			} else {
				tv_empty_dose_list.setVisibility(View.GONE);
				srl_refresh_layout.setVisibility(View.VISIBLE);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response) {

	}

	@Override
	public void onError(String tag, Object dataTag, int responseCode,
			VolleyError error) {
		if ("TAG_QUERY_DOSE_LOG_INFO".equals(tag)) {
			srl_refresh_layout.setRefreshing(false);
			refreshRequest = null;
		}
	}

	/**
	 * "View all" opens `DetailActivity` hosting `FragmentDetailedTimedDoseList`, passing the same
	 * raw dates, not the whole-day strings.
	 */
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
			case R.id.tv_view_all:
				Intent intent = DetailActivity.makeIntent(activity,
						FragmentDetailedTimedDoseList.class.getName(),
						FragmentDetailedTimedDoseList.makeArguments(startDate, endDate));
				activity.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
