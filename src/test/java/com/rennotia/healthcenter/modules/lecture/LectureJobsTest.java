/*
 * Opens the specialist-lecture fragment in a detail screen and checks its list: row 0 holds a
 * pager of lecturers and row 1 a lecture article. Tapping the single lecturer page starts that
 * lecturer's article fragment, which is built from the recorded intent and must list exactly one
 * article under the lecture's title. The expected title and slogan are fixed values that the test
 * data must supply.
 */
package com.rennotia.healthcenter.modules.lecture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.enums.LibraryContentTypeEnum;
import com.rennotia.healthcenter.modules.article.fragments.FragmentDoctorArticle;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Specialist lectures: the lecturers above the lecture articles, and a lecturer's own articles.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureJobsTest {

	@Test
	public void listsLecturersAndTheirArticles() {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.signIn(app);
		// makeArguments gets null as its first argument and the SpecialistLecture content type,
		// which selects the lecture listing.
		DetailNoCollapsingActivity detail = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentLecturn.class.getName(),
						FragmentLecturn.makeArguments(null, LibraryContentTypeEnum.SpecialistLecture))).setup().get();
		final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_items);
		// the lecturers' row, then the lecture article (a second copy when the lecturers answer first
		// and the scroll listener asks for a page with no cursor before the first page arrives)
		AppTest.waitUntil("lecturers and articles", () -> list.getAdapter().getItemCount() >= 2);
		// Waiting for pending requests keeps the list from changing again, through the duplicate
		// page the comment above describes, while its child views are read.
		AppTest.waitForVolley();
		// A RecyclerView has no child views until it is measured and laid out; the 480 by 1600
		// frame leaves room for rows 0 and 1, so getChildAt can reach both.
		list.measure(0, 0);
		list.layout(0, 0, 480, 1600);
		assertEquals("王立医生谈冠心病的早期信号", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
		ViewPager lecturers = (ViewPager) list.getChildAt(0).findViewById(R.id.lecture_doctor_viewpager);
		// Exactly one lecturer page is expected, so getChildAt(0) below and the click after it
		// refer to that lecturer.
		assertEquals(1, lecturers.getAdapter().getCount());
		assertEquals("守护心脏健康", ((TextView) lecturers.getChildAt(0).findViewById(R.id.doctor_slogan)).getText().toString());

		lecturers.getChildAt(0).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertEquals(FragmentDoctorArticle.class.getName(), opened.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		DetailActivity lecture = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
		final RecyclerView articles = (RecyclerView) lecture.findViewById(R.id.rv_items);
		// The lecturer's articles load asynchronously, so the test polls until the count is
		// exactly one.
		AppTest.waitUntil("the lecture's articles", () -> articles.getAdapter().getItemCount() == 1);
		assertEquals("心血管健康系列讲座", lecture.getTitle().toString());
	}
}
