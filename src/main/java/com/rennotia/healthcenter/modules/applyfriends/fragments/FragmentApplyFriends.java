/*
 * Shows a list of friend entries with links to the friend search and phone-book sync screens. On
 * every resume and every swipe refresh, it asks the add-friend presenter for relationships with
 * the status "Pending". Both presenters receive this fragment. The public methods
 * updateFriendInfos, notifyFriendInfos, setRefreshing and showError are how new data, the spinner
 * state and errors reach the view. The adapter reads friendInfos from this fragment on every call,
 * and updateFriendInfos refills that same list in place.
 */
package com.rennotia.healthcenter.modules.applyfriends.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.DetailSearchActivity;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.fragment.FragmentRefresh;
import com.rennotia.healthcenter.modules.applyfriends.adapters.ApplyFriendsAdapter;
import com.rennotia.healthcenter.modules.applyfriends.presenters.AddFriendPresenter;
import com.rennotia.healthcenter.modules.applyfriends.presenters.AddFriendPresenterImpl;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenter;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenterImpl;
import com.rennotia.healthcenter.modules.searchfriends.fragments.FragmentSearchFriends;
import com.rennotia.healthcenter.modules.syncphonebook.fragments.FragmentSyncPhoneBook;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class FragmentApplyFriends extends BaseCompatFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, FragmentRefresh {
    private LinearLayout ll_search;
    private RelativeLayout rl_sync_phone_book;
    private RecyclerView rv_items;
    private RecyclerView.LayoutManager layoutManager;
    private ApplyFriendsAdapter adapter;
    /**
     * Starts empty, so the adapter's count is zero before any data arrives.
     */
    private ArrayList<FriendInfo> friendInfos = new ArrayList<>();
    private GbiUserInfo gbiUserInfo;

    private AddFriendPresenter addFriendPresenter;
    private ApplyFriendPresenter applyFriendPresenter;
    private SwipeRefreshLayout srl_refresh_layout;

    private SessionInfo sessionInfo;

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public ArrayList<FriendInfo> getFriendInfos() {
        return friendInfos;
    }

    public GbiUserInfo getGbiUserInfo() {
        return gbiUserInfo;
    }

    public ApplyFriendPresenter getApplyFriendPresenter() {
        return applyFriendPresenter;
    }

    /**
     * Clears first, so a null or empty argument leaves the list empty instead of keeping stale
     * entries. Passing the list from getFriendInfos() itself empties it before the copy, so it
     * ends up empty. It does not notify the adapter, so call notifyFriendInfos afterwards to
     * redraw.
     */
    public void updateFriendInfos(List<FriendInfo> friendInfos) {
        this.friendInfos.clear();
        if (CollectionUtils.isEmpty(friendInfos)) {
            return;
        }
        this.friendInfos.addAll(friendInfos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters and the stored user info are set up here, before onResume makes the first
        // presenter request.
        addFriendPresenter = new AddFriendPresenterImpl(baseCompatActivity, this);
        applyFriendPresenter = new ApplyFriendPresenterImpl(baseCompatActivity, this);
        gbiUserInfo = SharedPreferencesUtil.getUserInfo(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_friends;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        rl_sync_phone_book = (RelativeLayout) view.findViewById(R.id.rl_sync_phone_book);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        // initData runs from findViews, so the adapter is attached as soon as the RecyclerView has
        // been found.
        initData();
    }

    private void initData() {
        layoutManager = new LinearLayoutManager(context);
        rv_items.setLayoutManager(layoutManager);
        // The adapter gets this fragment, not the list, and reads friendInfos through
        // getFriendInfos on each count, type and bind call.
        adapter = new ApplyFriendsAdapter(activity, this);
        rv_items.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ll_search.setOnClickListener(this);
        rl_sync_phone_book.setOnClickListener(this);
        srl_refresh_layout.setOnRefreshListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.add_friend);
        // The request runs on every resume, so the list reloads on returning from the search or
        // sync screens opened in onClick.
        addFriendPresenter.getUserRelationship("Pending");
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ll_search:
            {
                // Opens the search screen by passing FragmentSearchFriends' class name and null as
                // the third argument.
                Intent intent = DetailSearchActivity.makeIntent(context, FragmentSearchFriends.class.getName(),null);
                startActivity(intent);
            }
                break;
            case R.id.rl_sync_phone_book:
            {
                Intent intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentSyncPhoneBook.class.getName(),null);
                startActivity(intent);
            }
                break;
        }
    }

    /**
     * The null check covers calls that arrive before findViews has built the adapter.
     */
    public void notifyFriendInfos() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showError(String info) {
        showToast(info);
    }

    @Override
    public void onRefresh() {
        // This is the same request as onResume. After a swipe, the spinner stays on until
        // setRefreshing(false) is called.
        addFriendPresenter.getUserRelationship("Pending");
    }

    public void setRefreshing(boolean refreshing) {
        // Only valid after findViews has assigned the refresh layout.
        srl_refresh_layout.setRefreshing(refreshing);
    }
}
