/*
 * Lists feed entries and always adds one footer row after them, unless the list is null. Positions
 * below the list size use the feed item layout, and the last position uses the footer layout. The
 * footer holder is given this adapter itself, and the owner sets the loading and can-load flags
 * here. The feed list is final and held by reference, so changes made by the owner show up in the
 * count.
 */
package com.rennotia.healthcenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.CareCenterFooterViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.CareCenterViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.FeedView;
import com.rennotia.healthcenter.shareboard.ShareBoardPop;
import com.rennotia.healthcenter.util.Log;

import java.util.List;

/**
 * The Adapter for recycle view.
 */
public class CareCenterRecycleViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	private static final int TYPE_FOOTER = 0;
	private static final int TYPE_NORMAL = 1;
	public static final int FOOTER_COUNT = 1;
	/**
	 * These two flags are only stored here, for the owner and for the footer holder, which has
	 * this adapter.
	 */
	private boolean isLoadingMore;
	private boolean canLoad = true;
	private ShareBoardPop.AlphaBackground alphaBackground;
	private Activity activity;
	private final List<FeedView> feedsList;


	public CareCenterRecycleViewAdapter(Activity activity, List<FeedView> feedsList,
	                                    ShareBoardPop.AlphaBackground alphaBackground) {
		this.activity = activity;
		this.feedsList = feedsList;
		this.alphaBackground = alphaBackground;
		isLoadingMore = false;
	}

	public void setCanLoadMore(boolean boo) {
		this.canLoad = boo;
	}

	public boolean canLoadMore() {
		return canLoad;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Logs the view type each time a holder is created.
		Log.d("" + viewType);
		return viewType == TYPE_FOOTER ? onCreateFooterViewHolder(parent) : onCreateContentItemViewHolder(parent);
	}

	public FeedView getItem(int pos) {
		// The footer position equals the list size, so it gets a null model here.
		return feedsList != null && pos < feedsList.size() && pos >= 0 ? feedsList.get(pos) : null;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder viewholder, int position) {
		viewholder.setModel(getItem(position));
		viewholder.updateView(position);
	}

	@Override
	public int getItemCount() {
		// Example: 5 feeds give 6 rows, with the footer at position 5; a null list gives 0 rows
		// and no footer.
		return feedsList != null ? feedsList.size() + FOOTER_COUNT : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the last row is the footer; with an empty list the count is 1 and position 0 is the
		// footer.
		return position >= getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
	}



	public CareCenterViewHolder onCreateContentItemViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.chat_record_listview_item, parent, false);
		return new CareCenterViewHolder(view, activity, alphaBackground);
	}

	public CareCenterFooterViewHolder onCreateFooterViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(activity).inflate(R.layout.layout_carecenter_footer, parent, false);
		return new CareCenterFooterViewHolder(v, activity, this);
	}

	/**
	 * For the Footer. if it is in loading data
	 *
	 * @return if it is loading more data.
	 */
	public boolean isLoadingMore() {
		return isLoadingMore;
	}

	/**
	 * For the Footer.
	 *
	 * @param isLoadingMore set to update loading footer.
	 */
	public void setIsLoadingMore(boolean isLoadingMore) {
		this.isLoadingMore = isLoadingMore;
	}
}
