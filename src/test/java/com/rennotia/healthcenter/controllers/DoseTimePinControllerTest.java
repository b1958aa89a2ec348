/*
 * Checks under Robolectric how DoseTimePinController.getRecurrence turns a recurrence bit mask
 * into text from the weekly_short string array: the Everyday value gives the array's first label,
 * weekday bits give their labels joined by single spaces, and None gives an empty string.
 */
package com.rennotia.healthcenter.controllers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.RecurrenceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoseTimePinControllerTest {

	/** Same bits the drug editor writes: Everyday, or EverySunday << n for weekday n. */
	@Test
	public void recurrenceNamesEverydayOrTheChosenWeekdays() {
		Context context = RuntimeEnvironment.getApplication();
		String[] labels = context.getResources().getStringArray(R.array.weekly_short);
		assertEquals(labels[0], DoseTimePinController.getRecurrence(context, RecurrenceType.Everyday.value()));
		// Label 0 is the Everyday text, so weekday labels start at index 1 and the Sunday and
		// Monday bits are expected as labels[1] then labels[2].
		int sundayAndMonday = RecurrenceType.EverySunday.value() | RecurrenceType.EveryMonday.value();
		assertEquals(labels[1] + " " + labels[2], DoseTimePinController.getRecurrence(context, sundayAndMonday));
		assertEquals("", DoseTimePinController.getRecurrence(context, RecurrenceType.None.value()));
	}
}
