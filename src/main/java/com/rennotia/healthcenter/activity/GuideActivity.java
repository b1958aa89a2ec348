/*
 * Hosts a five-page first-run guide in a ViewPager with a row of five dot indicators. onCreate
 * records through SharedPreferencesUtil that the first install has been seen; findViews then wires
 * up the pager, its adapter and the dots. GuidePagerAdapter builds four FragmentSlide pages from
 * guide layouts and a FragmentAnimLogin last page, adding each fragment it creates to
 * openedFragments. onResult and onDbResult pass every network and database result on to those
 * fragments. onPageSelected moves the disabled dot that marks the current page and hides the dot
 * row on the last page.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.fragment.FragmentAnimLogin;
import com.rennotia.healthcenter.fragment.FragmentSlide;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页的 Activity
 * 
 */
public class GuideActivity extends BaseCompatActivity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private LinearLayout ll_dot;
	/** 保存 5 个图片的对象数组 */
	private ImageView[] dots;
	/** 当前页的索引 */
	private int currentIndex;
	/** 引导页 ViewPager 的适配器 */
	private GuidePagerAdapter adapter;
	/** 所有的 fragment 都保存在这个列表里 */
	private List<BaseCompatFragment> openedFragments = new ArrayList<BaseCompatFragment>();

	@Override
	protected String getTitleString() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferencesUtil.setSpIsFirstInstall(this);
	}

	@Override
	public void findViews() {
		// 得到包含 5 个小圆点 ImageView 的 LinearLayout
		ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
		// 得到放置 5 个 Fragment 的 ViewPager
		mViewPager = (ViewPager) findViewById(R.id.viewPager_guide);
		// Page changes are reported to onPageSelected below, which keeps the dots in step with the
		// pager.
		mViewPager.setOnPageChangeListener(this);
		// The adapter is created and attached only once; a later findViews call keeps the existing
		// one.
		if (adapter == null) {
			// 用 FragmentPagerAdapter 动态加载的 fragment
			adapter = new GuidePagerAdapter(getSupportFragmentManager());
			// 结合 ViewPager
			mViewPager.setAdapter(adapter);
		}
		// 获取 5 个小圆点 ImageView
		dots = new ImageView[5];
		dots[0] = (ImageView) findViewById(R.id.dot01);
		dots[1] = (ImageView) findViewById(R.id.dot02);
		dots[2] = (ImageView) findViewById(R.id.dot03);
		dots[3] = (ImageView) findViewById(R.id.dot04);
		dots[4] = (ImageView) findViewById(R.id.dot05);

		currentIndex = 0;
		// A disabled dot marks the current page; at start that is page 0.
		dots[currentIndex].setEnabled(false);
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		// Every fragment the adapter has created gets the result, whichever page is visible, so
		// each one also sees results that another page asked for.
		for (BaseCompatFragment baseCompatFragment : openedFragments) {
			baseCompatFragment.onDbResult(sqlResult);
		}
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
		for (BaseCompatFragment baseCompatFragment : openedFragments) {
			baseCompatFragment.onResult(result);
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Visibility is reset first, so leaving the last page shows the dots again. An index
		// outside 0 to 4, or the current page, returns right after that reset. Example: moving
		// from page 3 to page 4 hides the row, disables dots[4] and enables dots[3] again.
		ll_dot.setVisibility(View.VISIBLE);
		if (position < 0 || position > dots.length - 1 || currentIndex == position) {
			return;
		} else if (position == dots.length - 1) {
			ll_dot.setVisibility(View.GONE);
		}
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		// 更新当前页 index
		currentIndex = position;
	}

	/** 该类继承 FragmentPagerAdapter 目的是动态的加载 fragment */
	public class GuidePagerAdapter extends FragmentPagerAdapter {
		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Pages have no titles; every position returns the same placeholder.
			return "not found";
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it holds no fragment for a position yet,
			// and each call appends to openedFragments. Positions outside 0 to 4 return null.
			BaseCompatFragment baseFragment = null;
			switch (position) {
				case 0:
					FragmentSlide fragmentSlide = new FragmentSlide();
					baseFragment = fragmentSlide;
					Bundle bundle = new Bundle();
					// Each slide gets its own guide layout under the "layout_id" argument key.
					bundle.putInt("layout_id", R.layout.guide01);
					fragmentSlide.setArguments(bundle);
					openedFragments.add(baseFragment);
					break;
				case 1:
					FragmentSlide fragmentSlide1 = new FragmentSlide();
					baseFragment = fragmentSlide1;
					Bundle bundle1 = new Bundle();
					bundle1.putInt("layout_id", R.layout.guide02);
					fragmentSlide1.setArguments(bundle1);
					openedFragments.add(baseFragment);
					break;
				case 2:
					FragmentSlide fragmentSlide2 = new FragmentSlide();
					baseFragment = fragmentSlide2;
					Bundle bundle2 = new Bundle();
					bundle2.putInt("layout_id", R.layout.guide03);
					fragmentSlide2.setArguments(bundle2);
					openedFragments.add(baseFragment);
					break;
				case 3:
					FragmentSlide fragmentSlide3 = new FragmentSlide();
					baseFragment = fragmentSlide3;
					Bundle bundle3 = new Bundle();
					bundle3.putInt("layout_id", R.layout.guide04);
					fragmentSlide3.setArguments(bundle3);
					openedFragments.add(baseFragment);
					break;
				case 4:
					baseFragment = new FragmentAnimLogin();
					openedFragments.add(baseFragment);
					break;
			}
			return baseFragment;
		}

		@Override
		public int getCount() {
			// Must match the five dot views in findViews, because onPageSelected bounds positions
			// by dots.length.
			return 5;
		}
	}

}
