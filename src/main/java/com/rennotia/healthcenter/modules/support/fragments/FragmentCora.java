/*
 * Shows a vertical list of Cora tips, starting from the copy stored in SupportDBManger and topping
 * it up from the network. onCreate loads and sorts the stored list, clears the stored Cora red-dot
 * flag, and asks GetCoraTipsImp for newer tips. The presenter later calls setCorasData, which
 * saves, merges, re-sorts and refreshes the list shown.
 */
package com.rennotia.healthcenter.modules.support.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.SupportDBManger;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modle.Cora;
import com.rennotia.healthcenter.modules.support.SortCoarUtil;
import com.rennotia.healthcenter.modules.support.adapters.CoraAdapter;
import com.rennotia.healthcenter.modules.support.presenter.GetCoraTipsImp;
import com.rennotia.healthcenter.modules.support.presenter.GetCoraTipsPresenter;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class FragmentCora extends BaseCompatFragment implements FragmentCoraManger {

	/**
	 * Returns an empty Bundle, and the fragment reads no arguments.
	 */
	public static Bundle makeArguments() {

		Bundle args = new Bundle();

		return args;
	}

	private CoraAdapter coraListAdapter;
	private RecyclerView recyclerView;
	/**
	 * The empty list is replaced in onCreate by the database copy, so the adapter built later in
	 * findViews gets the stored tips.
	 */
	private ArrayList<Cora> corasData = new ArrayList<Cora>();
	private SupportDBManger dbManger;
	private GetCoraTipsPresenter getCoraTipsImp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter reports back through this fragment's setCorasData, so it is created before
		// the request at the end of onCreate.
		getCoraTipsImp = new GetCoraTipsImp(this, baseCompatActivity);
		dbManger = new SupportDBManger(activity);
		corasData = dbManger.getCoras();
		// Sorting must come before reading index 0, because the first element after
		// SortCoarUtil(-1) supplies the request's start stamp.
		Collections.sort(corasData, new SortCoarUtil(-1));
		Map<String, String> redDot = SharedPreferencesUtil.getSupportRedDot(activity);
		// Opening the screen marks the Cora red dot as seen by writing "No" back into the stored
		// map.
		redDot.put("CoraRedDot", "No");
		SharedPreferencesUtil.setSupportRedDot(activity, redDot);
		// If the session has no user key, makeCoraRequest sends nothing and the list stays as it
		// was loaded from the database.
		String userKey = SharedPreferencesUtil.getSessionInfo(activity).getUserKey();
		// with no stored tips the request falls back to its default start time
		String serverTime = corasData.isEmpty() ? null : corasData.get(0).getLastUpdatedStamp();
		getCoraTipsImp.makeCoraRequest(serverTime, userKey);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_cora;
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		LinearLayoutManager llm = new LinearLayoutManager(context);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		setAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitle(res.getString(R.string.str_cora_name));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void setCorasData(ArrayList<Cora> corasData) {
		// A null or empty result is ignored, so the database and the list both stay unchanged.
		if (!CollectionUtils.isEmpty(corasData)) {
			dbManger.insertCoras(corasData);
			// The new tips are appended to the same list object that setAdapter passed to
			// CoraAdapter, then re-sorted with the same ordering as onCreate.
			this.corasData.addAll(corasData);
			Collections.sort(this.corasData, new SortCoarUtil(-1));
			notifyAdapter();
		}
	}

	@Override
	public void setAdapter() {
		coraListAdapter = new CoraAdapter(activity, corasData);
		recyclerView.setAdapter(coraListAdapter);
	}

	@Override
	public void notifyAdapter() {
		// The response may arrive before findViews has built the adapter; nothing is notified
		// then, and setAdapter later takes the already-updated list.
		if (coraListAdapter != null)
			coraListAdapter.notifyDataSetChanged();
	}

}
