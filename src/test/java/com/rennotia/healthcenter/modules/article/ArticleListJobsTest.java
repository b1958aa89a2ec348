/*
 * Opens the article list for the channels CH-HTN and CH-DM, limited to knowledge content. It
 * checks the first page and the key the fragment records as the last article, asks for the page
 * after AR-0003, and then checks that tapping the top row starts ArticleActivity with that
 * article's key. Loading is asynchronous, so each step waits on the adapter's item count before
 * asserting.
 */
package com.rennotia.healthcenter.modules.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.ArticleActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.enums.LibraryContentTypeEnum;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The knowledge articles of the chosen channels, as a library section header opens them, paged
 * after the last article shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleListJobsTest {

	@Test
	public void listsPagesAndOpensKnowledgeArticles() {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.signIn(app);
		ArrayList<ChannelKey> channels = new ArrayList<>();
		for (String key : new String[] {"CH-HTN", "CH-DM"}) {
			ChannelKey channel = new ChannelKey();
			channel.setKey(key);
			channels.add(channel);
		}
		DetailNoCollapsingActivity detail = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentArticleManager.class.getName(),
						FragmentArticleManager.makeArguments(channels, null, null, LibraryContentTypeEnum.Knowledge))).setup().get();
		final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_items);
		// newest first, knowledge only (the lecture article AR-0005 of CH-HTN is left out)
		AppTest.waitUntil("the articles", () -> list.getAdapter().getItemCount() == 3);
		final FragmentArticleManager fragment = (FragmentArticleManager) detail.getCurrentFragment();
		assertEquals("AR-0002", fragment.getLastArticleKey());

		// Paging raises the rows from 3 to 5, while the test expects getLastArticleKey to stay
		// AR-0002 after an explicit loadMore with another key.
		fragment.loadMore("AR-0003");
		AppTest.waitUntil("the next page", () -> list.getAdapter().getItemCount() == 5);
		assertEquals("AR-0002", fragment.getLastArticleKey());

		// measure(0, 0) passes UNSPECIFIED specs, and the fixed 480 by 800 layout then gives the
		// list room to create the child views that getChildAt needs.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("空腹血糖和餐后血糖怎么看", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		// The top row is article AR-0003, the key the started intent must carry.
		list.getChildAt(0).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("AR-0003", opened.getStringExtra(ArticleActivity.ID));
	}
}
