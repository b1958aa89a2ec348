/*
 * Runs a WheelView inside a Robolectric activity and records each index change as old>new,
 * counting finished scrolls through its listeners. It checks how NumericWheelAdapter maps index to
 * value, and how setCurrentItem clamps or wraps. It also checks how a shorter adapter moves the
 * selection, and that dragging two rows up selects two items further, with one change per item and
 * a single finished scroll.
 */
package com.rennotia.healthcenter.ui.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.ui.wheel.adapters.NumericWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {
	private Activity activity;
	private WheelView wheel;
	private final List<String> changes = new ArrayList<String>();
	private int finishedScrolls;

	@Before
	public void setUp() {
		// setup() takes the activity through its lifecycle, so the wheel added to its content can
		// be measured and laid out.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = new WheelView(activity, null);
		FrameLayout root = new FrameLayout(activity);
		// With a wrap-content height the wheel sets its own height, and the drag test takes a
		// fifth of that as one row.
		root.addView(wheel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		activity.setContentView(root);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(View view, int oldIndex, int newIndex) {
				changes.add(oldIndex + ">" + newIndex);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(View view) {
			}

			@Override
			public void onScrollingFinished(View view) {
				finishedScrolls++;
			}
		});
	}

	@Test
	public void numericItemIndexIsTheValueLessTheStart() {
		// the blood pressure wheels: 40 to 200, so 130 is item 90
		NumericWheelAdapter adapter = new NumericWheelAdapter(activity, 40, 200, "%02d");
		// 200 − 40 + 1 = 161 items. Item i shows 40 + i, so item 160 is 200.
		assertEquals(161, adapter.getItemsCount());
		assertEquals("130", ((TextView) adapter.getItem(90, null, null)).getText().toString());
		assertEquals("40", ((TextView) adapter.getItem(0, null, null)).getText().toString());
		assertEquals("200", ((TextView) adapter.getItem(160, null, null)).getText().toString());
	}

	@Test
	public void currentItemStaysInsideTheItemsOrWrapsWhenCyclic() {
		wheel.setViewAdapter(new NumericWheelAdapter(activity, 0, 9, ".%d"));
		// When not cyclic, 12 past the last index 9 is held at 9, and −3 is held at 0.
		wheel.setCurrentItem(12);
		assertEquals(9, wheel.getCurrentItem());
		wheel.setCurrentItem(-3);
		assertEquals(0, wheel.getCurrentItem());
		wheel.setCyclic(true);
		// When cyclic, 12 wraps to 12 mod 10 = 2, and −1 wraps to the last index, 9.
		wheel.setCurrentItem(12);
		assertEquals(2, wheel.getCurrentItem());
		wheel.setCurrentItem(-1);
		assertEquals(9, wheel.getCurrentItem());
	}

	@Test
	public void aShorterAdapterMovesTheCurrentItemToItsLastItem() {
		// the day wheel after switching from a 31-day month to February
		wheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 31, "%d"));
		wheel.setCurrentItem(30);
		// Drops the change made by selecting 30, so only the adapter switch is checked.
		changes.clear();
		wheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 28, "%d"));
		// Index 30 does not exist among 28 items, so the selection drops to the last one, 27, with
		// exactly one change reported.
		assertEquals(27, wheel.getCurrentItem());
		assertEquals("[30>27]", changes.toString());
	}

	@Test
	public void draggingUpByTwoRowsSelectsTwoItemsFurther() {
		wheel.setViewAdapter(new NumericWheelAdapter(activity, 40, 200, "%02d"));
		wheel.setCurrentItem(90);
		// Runs the pending layout so getHeight and getWidth are no longer zero.
		ShadowLooper.idleMainLooper();
		int rows = wheel.getHeight() / 5;
		// Guards against a wheel that was never laid out, which would make the drag distance zero.
		assertTrue(rows > 0);
		changes.clear();

		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// The finger rises in ten steps 100 ms apart, ending two rows plus one pixel above the
			// start.
			wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, x, y - 2 * rows * i / 10f - 1, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x, y - 2 * rows - 1, 0));
		// A second of main-looper time lets the wheel finish moving after release.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

		assertEquals(92, wheel.getCurrentItem());
		// Each item passed is reported on its own, 90>91 then 91>92, and the scroll finishes only
		// once.
		assertEquals("[90>91, 91>92]", changes.toString());
		assertEquals(1, finishedScrolls);
	}
}
