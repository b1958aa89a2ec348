package com.rennotia.healthcenter.controllers;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateControllerTest {

	private TimeZone saved;

	@Before
	public void setZone() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(saved);
	}

	private static Date at(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, 0, 0);
		return c.getTime();
	}

	/** The dose-log pager gets one page per interval of these days. */
	@Test
	public void countsCalendarDaysNotElapsedHours() {
		assertEquals(1, DateController.daysBetween(at(2024, 5, 6, 23), at(2024, 5, 7, 1)));
		assertEquals(0, DateController.daysBetween(at(2024, 5, 7, 0), at(2024, 5, 7, 23)));
		// 71 hours across the spring clock change are still three days
		assertEquals(3, DateController.daysBetween(at(2024, 3, 30, 12), at(2024, 4, 2, 12)));
	}
}
