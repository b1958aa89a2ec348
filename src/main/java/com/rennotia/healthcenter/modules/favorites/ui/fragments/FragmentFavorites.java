/*
 * Shows the user's favorite entries in a swipe-to-refresh list and swaps in an empty-list label
 * when there are none. findViews builds a presenter and an adapter that share the fragment's
 * single items list. The presenter queries on creation, on every resume and on each pull to
 * refresh, then calls back into setFavoriteInfosToList, removeInfo or showError. Each update
 * mutates the shared list in place, sends matching RecyclerView notifications and recomputes the
 * empty label.
 */
package com.rennotia.healthcenter.modules.favorites.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.favorites.ui.FavoriteList;
import com.rennotia.healthcenter.modules.favorites.ui.adapters.FavoriteListAdapter;
import com.rennotia.healthcenter.modules.favorites.ui.presenters.FavoriteListPresenter;
import com.rennotia.healthcenter.modules.favorites.ui.presenters.FavoriteListPresenterImplementation;
import com.rennotia.healthcenter.net.bean.health.model.FavoriteInfo;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavorites extends BaseCompatFragment implements FavoriteList, SwipeRefreshLayout.OnRefreshListener {
    public static Bundle makeArguments() {
        return null;
    }

    private FavoriteListAdapter adapter;
    /**
     * Final and handed to the adapter in findViews, so it is cleared and refilled rather than
     * replaced; a new list object would leave the adapter showing the old one.
     */
    private final List<FavoriteInfo> items = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    public FavoriteListAdapter getAdapter() {
        return adapter;
    }




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying on each resume shows entries changed elsewhere when the user returns; the first
        // resume follows the query already started in findViews.
        setTitle(R.string.favorite_title);
        presenter.queryFavoriteInfos();
    }

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
        mSrlRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh_layout);
        mTvEmptyFavoritesList = (TextView) rootView.findViewById(R.id.tv_empty_list);
        mRvItems = (RecyclerView) rootView.findViewById(R.id.rv_items);
        mRvItems.setItemAnimator(new DefaultItemAnimator());
        // The presenter is created here, so onResume and onRefresh rely on findViews having run
        // first.
        presenter = new FavoriteListPresenterImplementation(activity, this);
        presenter.queryFavoriteInfos();
        layoutManager = new LinearLayoutManager(activity);
        mRvItems.setLayoutManager(layoutManager);
        // The adapter gets the presenter so each row's long-press menu can request a deletion.
        adapter =  new FavoriteListAdapter(activity,items,presenter);
        mRvItems.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        mSrlRefreshLayout.setOnRefreshListener(this);
    }

    private RecyclerView mRvItems;
    private SwipeRefreshLayout mSrlRefreshLayout;
    private FavoriteListPresenter presenter;
    private TextView mTvEmptyFavoritesList;


    public void showFavoritesNothing() {
        mRvItems.setVisibility(View.INVISIBLE);
        mTvEmptyFavoritesList.setVisibility(View.VISIBLE);
    }

    public void  dismissFavoritesNothing() {
        mRvItems.setVisibility(View.VISIBLE);
        mTvEmptyFavoritesList.setVisibility(View.INVISIBLE);
    }


    @Override
    public void setFavoriteInfosToList(List<FavoriteInfo> newItems) {
        // The spinner is stopped for failed loads too, because the presenter's error path also
        // calls this method.
        mSrlRefreshLayout.setRefreshing(false);
        final int originalSize = items.size();
        items.clear();
        if (!CollectionUtils.isEmpty(newItems)) {
            items.addAll(newItems);
            final int currentSize = items.size();
            // Rows present both before and after are marked changed, then only the size difference
            // is inserted or removed at the tail. Example: 5 old and 3 new marks rows 0 to 2
            // changed and removes 2 rows from index 3; 2 old and 4 new marks rows 0 and 1 changed
            // and inserts 2 rows at index 2.
            if (originalSize > 0) {
                adapter.notifyItemRangeChanged(0, Math.min(originalSize, currentSize));
            }
            if (originalSize < currentSize) {
                int count = currentSize - originalSize;
                adapter.notifyItemRangeInserted(originalSize, count);
            } else if (originalSize > currentSize) {
                int count = originalSize - currentSize;
                adapter.notifyItemRangeRemoved(currentSize, count);
            }
        } else {
            // An empty result removes every previous row; with no previous rows this reports a
            // removal of zero items.
            adapter.notifyItemRangeRemoved(0, originalSize);
        }
        updateBlankListIndicator();

    }

    @Override
    public void removeInfo(FavoriteInfo mDeleteFavoriteInfo) {
        dismissDialog();
        // The index is taken before removal because the adapter needs the row's old position; an
        // item not found (-1) changes nothing, though the empty label is still refreshed.
        int position = items.indexOf(mDeleteFavoriteInfo);
        if (position >= 0) {
            items.remove(mDeleteFavoriteInfo);
            adapter.notifyItemRemoved(position);
        }
        updateBlankListIndicator();
    }



    @Override
    public void showError(String errorMessage) {
        dismissDialog();
        showToast(errorMessage);
    }

    /**
     * Runs after every list change so the list and the empty label are never both visible.
     */
    public void updateBlankListIndicator() {
        if (items.size() == 0) {
            showFavoritesNothing();
        } else {
            dismissFavoritesNothing();
        }
    }

    @Override
    public void onRefresh() {
        presenter.queryFavoriteInfos();
    }
}
