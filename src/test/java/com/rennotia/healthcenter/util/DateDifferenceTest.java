/*
 * Checks how DateDifference splits the span between two local times into years, months below 12
 * and whole days.
 */
package com.rennotia.healthcenter.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateDifferenceTest {

	private static Date at(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months count from 0, hence month − 1. clear() first removes the current time's
		// milliseconds.
		c.set(year, month - 1, day, hour, 0, 0);
		return c.getTime();
	}

	private static void assertDifference(int years, int months, int days, DateDifference d) {
		assertEquals("years", years, d.getYears());
		assertEquals("months", months, d.getMonths());
		assertEquals("days", days, d.getDays());
	}

	/** Utils.getTimeLength adds years * 12 to the months, so months must stay below 12. */
	@Test
	public void monthsBorrowFromYearsAndDaysFromMonths() {
		// 20 Nov 2022 plus 1 year 2 months is 20 Jan 2024, and 16 more days reach 5 Feb.
		assertDifference(1, 2, 16, new DateDifference(at(2022, 11, 20, 12), at(2024, 2, 5, 12)));
	}

	@Test
	public void monthEndIsClampedWithoutShiftingTheCount() {
		// 31 Jan + 13 months is 29 Feb 2024, one day before 1 Mar
		assertDifference(1, 1, 1, new DateDifference(at(2023, 1, 31, 8), at(2024, 3, 1, 8)));
	}

	@Test
	public void onlyWholeDaysCount() {
		// Twenty-three hours make no whole day, so all parts are zero, whichever date comes first.
		assertDifference(0, 0, 0, new DateDifference(at(2024, 3, 10, 10), at(2024, 3, 11, 9)));
		assertDifference(0, 0, 0, new DateDifference(at(2024, 3, 11, 9), at(2024, 3, 10, 10)));
	}
}
