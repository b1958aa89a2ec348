/*
 * Tests the care-circle screens against the server with several users, where later sign-ins and
 * befriend calls decide whose posts a screen shows. The post helper creates a text feed and
 * returns its server key, and feed reads a post back by key. The careCircle helper stores the
 * red-dot flags and then opens CareCenterFragment inside DetailActivity. The tests cover paging,
 * liking and sharing from the list, a new post sent from GroupMessageActivity that returns to the
 * list through an activity result, the age shown on a patient page, and a post's detail with a
 * comment and the owner's delete.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.Blog;
import com.rennotia.healthcenter.net.bean.health.model.FeedView;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateFeed;
import com.rennotia.healthcenter.net.bean.health.req.LikeFeed;
import com.rennotia.healthcenter.net.bean.health.req.QueryFeed;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrUpdateFeedResponse;
import com.rennotia.healthcenter.net.bean.health.resp.QueryFeedResponse;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The care-circle feed: the list with paging, likes and sharing, a new post from the circle's
 * page, and a post's detail with its comments and the owner's delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CareCenterJobsTest {
	/**
	 * The application is taken when each test instance is constructed, so it is ready before any
	 * helper runs.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Wraps the text as a one-element value of a text Blog, puts the Blog's JSON in the feed
	 * content, sends it with the current session, and returns the new post's key from getData.
	 */
	private String post(String text) {
		Blog blog = new Blog();
		blog.setBlogKind("BlogKindTextBlog");
		blog.setBlogValue(new String[]{text});
		CreateOrUpdateFeed feed = new CreateOrUpdateFeed();
		feed.setContent(blog.toJson());
		CreateOrUpdateFeedResponse sent = AppTest.send(app, feed);
		assertTrue(sent.isIsSuccess());
		return sent.getData();
	}

	/**
	 * Returns the first post that matches the key, or null when the query fails; the delete test
	 * relies on that null.
	 */
	private FeedView feed(String key) {
		QueryFeed query = new QueryFeed();
		query.setKey(key);
		QueryFeedResponse found = AppTest.send(app, query);
		return found.isIsSuccess() ? found.getData().get(0) : null;
	}

	private Activity careCircle() {
		// MainActivity stores the red-dot flags before the care tab can open
		HashMap<String, String> redDots = new HashMap<>();
		redDots.put("CareCircleRedDot", "Yes");
		SharedPreferencesUtil.setSupportRedDot(app, redDots);
		return Robolectric.buildActivity(DetailActivity.class,
				DetailActivity.makeIntent(app, CareCenterFragment.class.getName(), null)).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the like icon's drawable was created from, so it can be compared
	 * with R.drawable.like_icon or like_icon_ture.
	 */
	private static int likeIcon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.likeThisIcon)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void feedPagesLikesAndShares() {
		LoginInfoEx b = AppTest.signIn(app, "Bo", "Bai");
		// Eleven posts sent after b's sign-in make the list need two pages of ten.
		for (int i = 1; i <= 11; i++) {
			post("post " + i);
		}
		LoginInfoEx a = AppTest.signIn(app);
		// Befriending a and b is what lets a's circle list b's posts.
		AppTest.befriend(app, a, b);

		Activity activity = careCircle();
		final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_items);
		// ten posts, newest first, and the footer
		AppTest.waitUntil("first page", () -> rv.getAdapter().getItemCount() == 11);
		// The RecyclerView has no child views until it is laid out, so getChildAt needs this step
		// first.
		AppTest.layout(rv);
		View newest = rv.getChildAt(0);
		assertEquals("post 11", text(newest, R.id.commentContent));
		// Scrolling far past the end triggers the next page; 12 items means all 11 posts plus the
		// footer.
		rv.scrollBy(0, 100000);
		AppTest.waitUntil("next page", () -> rv.getAdapter().getItemCount() == 12);

		AppTest.layout(rv);
		// Scrolling back to the top needs a layout on each side so that child 0 is again the
		// newest post's row.
		rv.scrollToPosition(0);
		AppTest.layout(rv);
		newest = rv.getChildAt(0);
		newest.findViewById(R.id.likeThis).performClick();
		// Advancing the main looper by two seconds lets any delayed work posted by the like click
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppTest.layout(rv);
		// The fragment's first item is the post in row 0, so its key identifies the post that was
		// just liked.
		String key = ((CareCenterFragment) ((DetailActivity) activity).getCurrentFragment()).getItem(0).getKey();
		// The test polls the server until the praise count reaches 1, then checks the row's count,
		// icon and the praised-by-operator flag.
		AppTest.waitUntil("liked", () -> feed(key).getPraiseCount() == 1);
		assertEquals("1", text(newest, R.id.likeThisCount));
		assertEquals(R.drawable.like_icon_ture, likeIcon(newest));
		assertTrue(feed(key).isIsPraisedByOperator());

		// A second tap on like reverses it: the count goes back to 0 and the plain icon returns.
		newest.findViewById(R.id.likeThis).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppTest.waitUntil("unliked", () -> feed(key).getPraiseCount() == 0);
		assertFalse(feed(key).isIsPraisedByOperator());
		assertEquals("0", text(newest, R.id.likeThisCount));
		assertEquals(R.drawable.like_icon, likeIcon(newest));

		newest.findViewById(R.id.shareContent).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share_wx).performClick();
		Intent shared = shadowOf(activity).getNextStartedActivity();
		// The shared text is the post's own content.
		assertEquals("post 11", shared.getStringExtra(Intent.EXTRA_TEXT));
		// The success toast appears only after the main looper runs, hence the idle before reading
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.umeng_share_succeed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newPostReachesTheCircle() {
		LoginInfoEx b = AppTest.signIn(app, "Bo", "Bai");
		LoginInfoEx a = AppTest.signIn(app);
		AppTest.befriend(app, a, b);
		Activity circle = careCircle();
		// The send button opens GroupMessageActivity as a fragment type, which the test then hosts
		// in DetailNoCollapsingActivity.
		circle.findViewById(R.id.sendToFriendes).performClick();
		Intent next = shadowOf(circle).getNextStartedActivity();
		assertEquals(GroupMessageActivity.class.getName(), next.getStringExtra(DetailActivity.FRAGMENT_TYPE));

		ActivityController<DetailNoCollapsingActivity> controller = Robolectric.buildActivity(DetailNoCollapsingActivity.class, next).setup();
		Activity page = controller.get();
		final GridView members = (GridView) page.findViewById(R.id.carecirclemember);
		// One member appears: b, the only friend.
		AppTest.waitUntil("circle members", () -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
		// coming back to the page reloads the members, each still shown once
		final Object shown = members.getAdapter();
		// Pausing and resuming reloads the members. The wait is for a new adapter instance, and a
		// count of 1 shows the reload added no duplicate.
		controller.pause().resume();
		AppTest.waitUntil("members reloaded", () -> members.getAdapter() != shown);
		assertEquals(1, members.getAdapter().getCount());
		// With no text, send shows the inputContent toast and does not post.
		page.findViewById(R.id.sendGroupMsgText).performClick();
		assertEquals(app.getString(R.string.inputContent), ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.groupMsgEditText)).setText("Feeling better today");
		page.findViewById(R.id.sendGroupMsgText).performClick();
		// After posting, the page finishes and sets MESSAGE_SENT as its result.
		AppTest.waitUntil("posted", page::isFinishing);
		assertEquals(GroupMessageActivity.MESSAGE_SENT, shadowOf(page).getResultCode());

		// The result is handed back to the circle as the framework would; the circle reloads, and
		// 2 items means the new post plus the footer.
		shadowOf(circle).receiveResult(next, GroupMessageActivity.MESSAGE_SENT, null);
		final RecyclerView rv = (RecyclerView) circle.findViewById(R.id.rv_items);
		AppTest.waitUntil("post listed", () -> rv.getAdapter().getItemCount() == 2);
		AppTest.layout(rv);
		assertEquals("Feeling better today", text(rv.getChildAt(0), R.id.commentContent));
	}

	@Test
	public void patientsPageShowsTheAgeBeforeThisYearsBirthday() {
		LoginInfoEx b = AppTest.signIn(app, "Bo", "Bai");
		AppTest.befriend(app, AppTest.signIn(app), b);
		UserIconInfo patient = new UserIconInfo();
		patient.setKey(b.getSession().getUserKey());
		patient.setGender(1);
		Calendar born = Calendar.getInstance();
		born.add(Calendar.YEAR, -30);
		born.add(Calendar.DATE, 1); // thirty tomorrow
		patient.setBirthday(DateTime.toUniversalString(born.getTime()));
		Activity page = Robolectric.buildActivity(DetailActivity.class, DetailActivity.makeIntent(app,
				PatientCareCircleFragment.class.getName(), PatientCareCircleFragment.makeArguments(patient))).setup().get();
		assertEquals(app.getString(R.string.male) + ", 29", text(page, R.id.tvInfo));
	}

	@Test
	public void postDetailCommentsAndOwnerDeletes() {
		AppTest.signIn(app, "An", "Ai");
		// An Ai posts and then likes the post, so the detail screen has a like and no comments.
		String key = post("Back from the hospital");
		LikeFeed like = new LikeFeed();
		like.setKey(key);
		AppTest.send(app, like);
		Activity circle = careCircle();
		final RecyclerView rv = (RecyclerView) circle.findViewById(R.id.rv_items);
		// Two items means the user's own post plus the footer.
		AppTest.waitUntil("own post listed", () -> rv.getAdapter().getItemCount() == 2);
		AppTest.layout(rv);
		// Clicking the row starts the detail, which is then built from that intent.
		rv.getChildAt(0).performClick();

		Activity detail = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				shadowOf(circle).getNextStartedActivity()).setup().get();
		final ViewGroup comments = (ViewGroup) detail.findViewById(R.id.contentFeedDetail);
		// A comment count of "0" shows the post has loaded with no comments.
		AppTest.waitUntil("post loaded", () -> "0".equals(text(detail, R.id.leaveMsgCount)));
		assertEquals("Back from the hospital", text(detail, R.id.commentContent));
		// The praise grid shows because of the like made before opening.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.praiseGridView).getVisibility()); // liked, no comments yet
		// An empty send shows the warning and adds nothing, so the container keeps its single
		// child.
		detail.findViewById(R.id.btn_send).performClick();
		assertEquals(app.getString(R.string.str_empty_content_warning), ShadowToast.getTextOfLatestToast());
		assertEquals(1, comments.getChildCount());

		((EditText) detail.findViewById(R.id.et_input)).setText("Get well soon");
		detail.findViewById(R.id.btn_send).performClick();
		// One comment raises the container to two children and the counter to "1", and the server
		// stores the text.
		AppTest.waitUntil("comment added", () -> comments.getChildCount() == 2);
		assertEquals("1", text(detail, R.id.leaveMsgCount));
		assertEquals("Get well soon", feed(key).getComments().get(0).getContent());

		// The delete item is visible because the signed-in user wrote the post.
		assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.delete).isVisible());
		shadowOf(detail).clickMenuItem(R.id.delete);
		AppTest.waitUntil("deleted", detail::isFinishing);
		// Once the detail finishes, the post is gone from the server and feed returns null.
		assertFalse(feed(key) != null);
	}
}
