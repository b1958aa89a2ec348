/*
 * Search screen for doctors and patients. A keyboard search asks the presenter for results, and
 * scrolling near the end asks for the next page, keyed by lastItemKey. Result lists are merged
 * into friendInfos, which the adapter reads directly, so the list is changed in place, the adapter
 * is then notified, and the empty-state text or the list is shown to match. jumpToTypePage routes
 * a result to a doctor or patient detail screen chosen by its relation type. The presenter is
 * built in onCreate and the views and scroll listener in findViews, which must run before results
 * are set.
 */
package com.rennotia.healthcenter.modules.searchfriends.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.fragment.patientLogs.doseLogs.BaseSearchFragment;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAccept;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailDelete;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAccept;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAdd;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailDelete;
import com.rennotia.healthcenter.modules.searchfriends.adapters.SearchFriendsAdapter;
import com.rennotia.healthcenter.modules.searchfriends.presenters.SearchFriendPresenter;
import com.rennotia.healthcenter.modules.searchfriends.presenters.SearchFriendPresenterImpl;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.ui.views.listeners.EndlessRecyclerViewScrollListener;
import com.rennotia.healthcenter.ui.views.widgets.DividerDecoration;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchFriends extends BaseSearchFragment implements SearchFriendManager {
    protected RecyclerView rv_items;
    private TextView tv_nodata;

    protected SearchFriendsAdapter adapter;

    private LinearLayoutManager layoutManager;
    private SearchFriendPresenter searchFriendsPresenter;
    private SwipeRefreshLayout srl_refresh_layout;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    /**
     * Paging cursor sent with each load-more request; it starts as an empty string and is changed
     * through setLastItemKey.
     */
    protected String lastItemKey = "";

    public String getLastItemKey() {
        return lastItemKey;
    }

    public void setLastItemKey(String lastItemKey) {
        this.lastItemKey = lastItemKey;
    }

    /**
     * Shared with the adapter, so it is never reassigned, only cleared and refilled.
     */
    protected final List<FriendInfo> friendInfos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImp();
    }

    /**
     * Protected so a subclass can build a different presenter; the presenter receives this
     * fragment as its manager.
     */
    protected void initImp() {
        searchFriendsPresenter = new SearchFriendPresenterImpl(baseCompatActivity, this);
    }

    @Override
    public void afterTitleTextChanged(Editable s) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_friends;
    }

    @Override
    protected void findViews(View convertView) {
        super.findViews(convertView);
        setTitleHintString(R.string.name_mobile);
        tv_nodata = (TextView) convertView.findViewById(R.id.tv_nodata);
        rv_items = (RecyclerView) convertView.findViewById(R.id.rv_items);
        srl_refresh_layout = (SwipeRefreshLayout) convertView.findViewById(R.id.srl_refresh_layout);
        // Runs last because it needs the views found above.
        initData();
    }

    private void initData() {
        // Pull-to-refresh is turned off; paging comes only from the scroll listener.
        srl_refresh_layout.setEnabled(false);
        layoutManager = new LinearLayoutManager(context);
        rv_items.setLayoutManager(layoutManager);
        rv_items.addItemDecoration(new DividerDecoration(activity));
        adapter = new SearchFriendsAdapter(activity, friendInfos);
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page number and item count are ignored; the next page is chosen by
                // lastItemKey.
                FragmentSearchFriends.this.onLoadMore();
            }
        };
        rv_items.addOnScrollListener(endlessRecyclerViewScrollListener);
        rv_items.setAdapter(adapter);
    }

    @Override
    public void onKeyboardSearch() {
        searchFriendsPresenter.getSearchFriend();
    }

    public List<FriendInfo> getFriendInfos() {
        return friendInfos;
    }

    /**
     * Replaces the contents without notifying the adapter or switching the empty-state view.
     */
    public void updateUnAddedFriendInfos(List<FriendInfo> unAddedTransferFriendInfos) {
        friendInfos.clear();
        if (!CollectionUtils.isEmpty(unAddedTransferFriendInfos))
            friendInfos.addAll(unAddedTransferFriendInfos);
    }

    /**
     * Used for a new result set. The listener's page and previous item count go back to zero so
     * its paging starts over for the new list, and then the items are added as a first page.
     */
    public void setFriendInfos(List<FriendInfo> friendInfos) {
        this.friendInfos.clear();
        endlessRecyclerViewScrollListener.setCurrentPage(0);
        endlessRecyclerViewScrollListener.setPreviousTotalItemCount(0);
        addUnAddedFriendInfosToList(friendInfos);
    }

    public void addUnAddedFriendInfosToList(List<FriendInfo> unAddedTransferFriendInfos) {
        // A null list adds nothing, but the empty-state check and the adapter refresh still run.
        if (unAddedTransferFriendInfos != null)
            friendInfos.addAll(unAddedTransferFriendInfos);
        if (CollectionUtils.isEmpty(friendInfos))
            showNodata();
        else
            showRecyclerView();
        updateUnAddedFriendInfos();
    }


    public void updateUnAddedFriendInfos() {
        // The adapter is null until findViews has run, so calls before that are skipped.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void jumpToTypePage(FriendInfo friendInfo) {
        // The role must not be null, since a string switch on null throws; roles other than Doctor
        // and Patient open nothing.
        switch (friendInfo.getStringFunctionalRole()) {
            case "Doctor":
                jumpToDoctorDetailPage(friendInfo);
                break;
            case "Patient":
                jumpToPatientDetailPage(friendInfo);
                break;
        }
    }


    public void jumpToDoctorDetailPage(FriendInfo friendInfo) {
        Intent i;
        // Friends opens the delete page, BtoAPending opens the accept page, and any other
        // relation, null included, opens the add page; each page gets only the user key.
        if (TextUtils.equals(friendInfo.getRelationType(), "Friends")) {
            i = DetailActivity.makeIntent(activity, FragmentDoctorDetailDelete.class.getName(), FragmentDoctorDetailDelete.makeArguments(friendInfo.getUserKey()));
            activity.startActivity(i);
        } else if (TextUtils.equals(friendInfo.getRelationType(), "BtoAPending")) {
            i = DetailActivity.makeIntent(activity, FragmentDoctorDetailAccept.class.getName(), FragmentDoctorDetailAccept.makeArguments(friendInfo.getUserKey()));
            activity.startActivity(i);
        } else {
            i = DetailActivity.makeIntent(activity, FragmentDoctorDetailAdd.class.getName(), FragmentDoctorDetailAdd.makeArguments(friendInfo.getUserKey()));
            activity.startActivity(i);
        }
    }

    private void jumpToPatientDetailPage(FriendInfo friendInfo) {
        Intent i;
        // Same relation rules as for doctors, using the patient detail pages.
        if (TextUtils.equals(friendInfo.getRelationType(), "Friends")) {
            i = DetailActivity.makeIntent(activity, FragmentPatientDetailDelete.class.getName(), FragmentPatientDetailDelete.makeArguments(friendInfo.getUserKey()));
            activity.startActivity(i);
        } else if (TextUtils.equals(friendInfo.getRelationType(), "BtoAPending")) {
            i = DetailActivity.makeIntent(activity, FragmentPatientDetailAccept.class.getName(), FragmentPatientDetailAccept.makeArguments(friendInfo.getUserKey()));
            activity.startActivity(i);
        } else {
            i = DetailActivity.makeIntent(activity, FragmentPatientDetailAdd.class.getName(), FragmentPatientDetailAdd.makeArguments(friendInfo.getUserKey()));
            activity.startActivity(i);
        }
    }

    private void showNodata() {
        tv_nodata.setVisibility(View.VISIBLE);
        rv_items.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        tv_nodata.setVisibility(View.GONE);
        rv_items.setVisibility(View.VISIBLE);
    }

    public String getKeyword() {
        return getTitleKeyword().toString();
    }

    @Override
    public void onLoadMore() {
        // Before any key is set, this sends an empty string.
        String lastKey = getLastItemKey();
        searchFriendsPresenter.addSearchFriend(lastKey);
    }

    public void showError(String data) {
        showToast(data);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

}
