package com.rennotia.healthcenter.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Time from a date until now as whole calendar years, months (0 to 11) and days, the way a
 * person counts them: 31 Jan to 1 Mar 2024 is 1 month and 1 day. A date in the future gives 0
 * everywhere.
 */
public class DateDifference {

	private int years;
	private int months;
	private int days;

	public DateDifference(Date from) {
		this(from, new Date());
	}

	DateDifference(Date from, Date to) {
		Calendar start = Calendar.getInstance();
		start.setTime(from);
		Calendar end = Calendar.getInstance();
		end.setTime(to);

		// Each unit is counted forward from the start date itself, so a month end clamped on
		// the way (31 Jan + 1 month = 29 Feb) does not shift the later counts.
		while (!shifted(start, Calendar.MONTH, (years + 1) * 12).after(end)) {
			years++;
		}
		while (!shifted(start, Calendar.MONTH, years * 12 + months + 1).after(end)) {
			months++;
		}
		Calendar base = shifted(start, Calendar.MONTH, years * 12 + months);
		while (!shifted(base, Calendar.DATE, days + 1).after(end)) {
			days++;
		}
	}

	private static Calendar shifted(Calendar c, int field, int amount) {
		Calendar copy = (Calendar) c.clone();
		copy.add(field, amount);
		return copy;
	}

	public int getYears() {
		return years;
	}

	public int getMonths() {
		return months;
	}

	public int getDays() {
		return days;
	}
}
