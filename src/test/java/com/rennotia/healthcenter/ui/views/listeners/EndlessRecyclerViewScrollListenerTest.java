/*
 * Drives EndlessRecyclerViewScrollListener through a fake layout manager whose row count and last
 * visible row are set directly, and records each onLoadMore call as page/total. The tests expect
 * one load per page once the last visible row nears the end, and none while the count hasn't grown
 * since the last load. After the counters are reset, paging should restart from page 1.
 */
package com.rennotia.healthcenter.ui.views.listeners;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EndlessRecyclerViewScrollListenerTest {

	/** A list of itemCount rows scrolled so that lastVisible is the last row on screen */
	static class FakeList extends LinearLayoutManager {
		int itemCount;
		int lastVisible;

		FakeList() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public int getItemCount() {
			return itemCount;
		}

		@Override
		public int findLastVisibleItemPosition() {
			return lastVisible;
		}
	}

	private final FakeList list = new FakeList();
	private final List<String> loads = new ArrayList<String>();
	private final EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(list) {
		@Override
		public void onLoadMore(int page, int totalItemsCount) {
			loads.add(page + "/" + totalItemsCount);
		}
	};

	private void scrollTo(int itemCount, int lastVisible) {
		list.itemCount = itemCount;
		list.lastVisible = lastVisible;
		// The view argument is null and the dy of 10 stands for a downward scroll, so the counts
		// come from the fake list.
		listener.onScrolled(null, 0, 10);
	}

	@Test
	public void asksForEachPageOnceNearTheEndAndStopsAfterAnEmptyPage() {
		// An empty list with no visible row must ask for nothing.
		scrollTo(0, -1);
		scrollTo(20, 10);
		assertEquals(0, loads.size());
		scrollTo(20, 15);
		// Two scrolls near the end of 20 rows still give exactly one load, page 1 for 20 rows.
		scrollTo(20, 19);
		assertEquals(1, loads.size());
		assertEquals("1/20", loads.get(0));

		// The list grew to 40, so the next scroll near its end asks for page 2.
		scrollTo(40, 36);
		assertEquals("2/40", loads.get(1));

		// page 3 came back empty: the list stays at 40 rows and nothing more is asked
		scrollTo(40, 39);
		assertEquals(2, loads.size());
	}

	@Test
	public void aReplacedListPagesAgainFromPageOne() {
		scrollTo(20, 19);
		scrollTo(40, 39);
		assertEquals(2, loads.size());

		// a new search: the screen empties its list and resets the counters
		listener.setCurrentPage(0);
		listener.setPreviousTotalItemCount(0);
		// The emptied list asks for nothing. Then 20 rows scrolled near the end start again at
		// page 1, not page 3.
		scrollTo(0, -1);
		assertEquals(2, loads.size());
		scrollTo(20, 17);
		assertEquals("1/20", loads.get(2));
	}
}
