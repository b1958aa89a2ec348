/*
 * Shows a feed of FeedView items in a RecyclerView, with swipe-to-refresh and scroll-triggered
 * paging, and leaves the actual queries to subclasses. A swipe calls onRefresh, which starts the
 * spinner and calls the abstract QueryFeedReq. The submit helpers build one QueryFeed and post it
 * with a tag. The reply comes back through onResult, where the tag decides whether the page
 * replaces or extends feedViewList, the list the adapter was built on. findViews must run before
 * any result arrives, because onResult and setItems use the adapter and scroll listener it
 * creates.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.CareCenterRecycleViewAdapter;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.model.FeedType;
import com.rennotia.healthcenter.net.bean.health.model.FeedView;
import com.rennotia.healthcenter.net.bean.health.req.QueryFeed;
import com.rennotia.healthcenter.net.bean.health.resp.QueryFeedResponse;
import com.rennotia.healthcenter.shareboard.ShareBoardPop;
import com.rennotia.healthcenter.ui.views.listeners.EndlessRecyclerViewScrollListener;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCareCenterFragment extends BaseCompatFragment implements
    AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
    ShareBoardPop.AlphaBackground {

  /**
   * Request tags that come back in the DataPacket: onResult replaces the list for
   * REFRESH_FEED_LIST and appends to it for LOAD_MORE_FEED_LIST.
   */
  public static final int REFRESH_FEED_LIST = 8192;
  public static final int LOAD_MORE_FEED_LIST = 8194;
  public static final int NEW_MESSAGE = 100;

  /**
   * Handed to the adapter in findViews and only edited in place, never reassigned, so every change
   * must be followed by notifyDataSetChanged.
   */
  private final List<FeedView> feedViewList = new ArrayList<>();

  public TextView background;

  private RecyclerView recyclerView;
  protected SwipeRefreshLayout srl_refresh_layout;

  private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

  protected CareCenterRecycleViewAdapter adapter;

  protected int getItemCount() {
    return adapter == null ? 0 : adapter.getItemCount();
  }

  protected FeedView getItem(int position) {
    return adapter == null ? null : adapter.getItem(position);
  }

  /**
   * When true, onResult stops recording the first item's stamp in SharedPreferences.
   */
  public boolean disableSaveNearestTime = false;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    setTitle(R.string.message_friends);
  }

  protected void findViews(View view) {
    super.findViews(view);
    recyclerView = (RecyclerView) view.findViewById(R.id.rv_items);
    background = (TextView) view.findViewById(R.id.background);
    adapter = new CareCenterRecycleViewAdapter(activity, feedViewList, this);
    LinearLayoutManager llm = new LinearLayoutManager(activity);
    recyclerView.setLayoutManager(llm);
    recyclerView.setAdapter(adapter);
    srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
    srl_refresh_layout.setOnRefreshListener(this);
    // Reaching the end of the list calls QueryLastRetrievedReq and ignores the item it returns;
    // the base version of that method only updates adapter flags and sends no request.
    endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(llm) {
      @Override
      public void onLoadMore(int page, int totalItemsCount) {
        QueryLastRetrievedReq();
      }
    };
    recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
  }

  @Override
  public boolean onBackPressed() {
    MobclickAgent.onEvent(activity, "200040");
    return super.onBackPressed();
  }

  /**
   * Resets the scroll listener's page and previous-total counters together with the list, so
   * paging starts over after a refresh.
   */
  private void setItems(ArrayList<FeedView> newItems) {
    feedViewList.clear();
    endlessRecyclerViewScrollListener.setCurrentPage(0);
    endlessRecyclerViewScrollListener.setPreviousTotalItemCount(0);
    addItems(newItems);
  }

  private void addItems(ArrayList<FeedView> newItems) {
    // A null or empty page leaves the list unchanged.
    if (!CollectionUtils.isEmpty(newItems)) {
      feedViewList.addAll(newItems);
    }
  }

  @Override
  public void onResult(Object result) {
    super.onResult(result);
    // The spinner is stopped before the null check, so a null callback still ends the refresh
    // animation.
    cancelRefreshAnimation();
    if (result == null) {
      return;
    }

    DataPacket<?> dp = (DataPacket<?>) result;
    BaseBean bean = dp.getResponse();

    if (bean instanceof QueryFeedResponse) {
      adapter.setCanLoadMore(true);
      QueryFeedResponse response = (QueryFeedResponse) bean;
      // On a failed response only the loading flag is cleared, and the list keeps its current
      // items.
      if (!response.isIsSuccess()) {
        adapter.setIsLoadingMore(false);
        adapter.notifyDataSetChanged();
        return;
      }
      int tag = dp.getTag();
      // The flag is true when the returned page is empty: an empty page turns canLoadMore off so
      // paging stops, and any non-empty page keeps it on.
      boolean hasNewItems = CollectionUtils.isEmpty((ArrayList<FeedView>) response.getData());
      if (hasNewItems) {
        adapter.setCanLoadMore(false);
      } else {
        adapter.setCanLoadMore(true);
      }
      adapter.setIsLoadingMore(false);
      // Any other tag leaves the list untouched, but the adapter flags set above still apply and
      // the adapter is still redrawn below.
      switch (tag) {
        case REFRESH_FEED_LIST: {
          setItems((ArrayList<FeedView>) response.getData());
          break;
        }
        case LOAD_MORE_FEED_LIST: {
          addItems((ArrayList<FeedView>) response.getData());
          break;
        }
      }
      // With the descending order the submit helpers request, index 0 holds the newest feed. Its
      // stamp is stored unless disableSaveNearestTime is set or the stamp is empty.
      if (feedViewList.size() > 0
          && !TextUtils.isEmpty(feedViewList.get(0).getLastUpdatedStamp())
          && !disableSaveNearestTime) {
        SharedPreferencesUtil.saveNearestTime(activity, feedViewList.get(0)
            .getLastUpdatedStamp());
      }
      adapter.notifyDataSetChanged();
    }
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    MobclickAgent.onEvent(activity, "200058");
    // Adapter position 0 is not a feed row, so position 1 maps to feedViewList index 0. Only the
    // first element of getBlogValue() is passed to the detail screen.
    FeedView feedView = feedViewList.get(position - 1);
    Intent intent = DetailNoCollapsingActivity.makeIntent(activity,
        FragmentFeedDetail.class.getName(), FragmentFeedDetail.makeArguments(feedView.getKey(),
            feedView.getOwnerKey(), feedView.getDisplayName(), feedView.getBlog()
                .getBlogValue()[0], feedView.getLastUpdatedStamp(), feedView.getAvatarURL(),
            feedView.getPraiseCount(), false, feedView.getCommentCount()));
    startActivity(intent);
  }

  // 开启刷新动画
  protected void startRefreshAnimation() {
    if (srl_refresh_layout != null) {
      srl_refresh_layout.setRefreshing(true);
    }
  }

  // 结束SwipeRefreshLayout
  protected void cancelRefreshAnimation() {
    if (srl_refresh_layout != null) {
      srl_refresh_layout.setRefreshing(false);
    }
  }

  /**
   * Picks the item to continue paging from, skipping the adapter's last position: with 11
   * positions it reads position 9. With one position or fewer, or with no item there, paging is
   * switched off and null is returned; otherwise the adapter is marked as loading.
   */
  protected FeedView QueryLastRetrievedReq() {
    FeedView feedView = null;
    if (getItemCount() <= 1) {
      if (adapter != null) {
        adapter.setCanLoadMore(false);
        adapter.setIsLoadingMore(false);
        adapter.notifyDataSetChanged();
      }
    } else {
      feedView = getItem(getItemCount() - 1 - 1);
      if (feedView != null) {
        adapter.setIsLoadingMore(true);
      } else {
        if (adapter != null) {
          adapter.setCanLoadMore(false);
          adapter.setIsLoadingMore(false);
          adapter.notifyDataSetChanged();
        }
      }
    }
    return feedView;
  }

  public void onRefresh() {
    startRefreshAnimation();
    QueryFeedReq();
  }

  protected abstract void QueryFeedReq();

  protected abstract void SetDisableSaveNearestTime();

  /**
   * Every feed query in this class goes through here. The tag travels with the request so onResult
   * can route the reply.
   */
  protected void submitFeedRequest(String operatorKey, String userKey, int count, int commentCount,
      int feedType, boolean orderDesc, String lastRetrieveKey, String lastRetrieveStamp, int tag) {
    QueryFeed feedReq = new QueryFeed();
    feedReq.setOperatorKey(operatorKey);
    feedReq.setUserKey(userKey);
    feedReq.setCount(count);
    feedReq.setCommentCount(commentCount);
    feedReq.setType(feedType);
    feedReq.setOrderDesc(orderDesc);
    feedReq.setLastRetrievedKey(lastRetrieveKey);
    feedReq.setLastRetrievedStamp(lastRetrieveStamp);
    postRequestWithTag("HealthService", feedReq, tag);
  }

  protected void submitLoadMoreRequest(String operatorKey, String userKey, String lastRetrieveKey,
      String lastRetrieveStamp) {
    // Asks for 10 feeds with comment count 5, default type and newest first, continuing after the
    // given key and stamp.
    submitFeedRequest(operatorKey, userKey, 10,
        5, FeedType.Default.value(), true, lastRetrieveKey,
        lastRetrieveStamp, LOAD_MORE_FEED_LIST);
  }

  /**
   * Same query as load-more but with no last-retrieved key or stamp. uid is sent as the operator
   * key and carePlanUid as the user key.
   */
  protected void submitRefreshRequest(String uid, String carePlanUid) {
    submitFeedRequest(uid, carePlanUid, 10,
        5, FeedType.Default.value(), true, null, null,
        REFRESH_FEED_LIST);
  }

}
