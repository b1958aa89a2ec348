package com.rennotia.healthcenter.ui.views.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within VISIBLE_THRESHOLD rows of its end.
 * Pages are counted from 1 after the first one, which the screen loads itself. After a request it
 * waits until the list has grown before asking again, so a page that comes back empty ends the
 * paging. A screen that replaces its list starts the counting again with setCurrentPage(0) and
 * setPreviousTotalItemCount(0).
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
	/** Rows that may remain below the last visible one when the next page is asked for */
	private static final int VISIBLE_THRESHOLD = 5;

	private final LinearLayoutManager layoutManager;
	private int currentPage = 0;
	/** Row count when the last page arrived */
	private int previousTotalItemCount = 0;
	/** A page has been asked for and the list has not grown since */
	private boolean loading = true;

	public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		int totalItemCount = layoutManager.getItemCount();
		int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
		if (totalItemCount < previousTotalItemCount) {
			// the list was emptied or replaced by a shorter one
			currentPage = 0;
			previousTotalItemCount = totalItemCount;
		}
		if (loading && totalItemCount > previousTotalItemCount) {
			loading = false;
			previousTotalItemCount = totalItemCount;
		}
		if (!loading && totalItemCount > 0 && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
			currentPage++;
			loading = true;
			onLoadMore(currentPage, totalItemCount);
		}
	}

	/**
	 * @param page the page to load, 1 for the first page after the one already shown
	 * @param totalItemsCount rows in the list now
	 */
	public abstract void onLoadMore(int page, int totalItemsCount);

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setPreviousTotalItemCount(int previousTotalItemCount) {
		this.previousTotalItemCount = previousTotalItemCount;
	}
}
