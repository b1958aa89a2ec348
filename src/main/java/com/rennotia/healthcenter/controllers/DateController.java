package com.rennotia.healthcenter.controllers;

import java.util.Date;
import java.util.TimeZone;

public class DateController {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Number of calendar days from start's date to end's date in the local time zone, whatever
     * the times of day: 23:00 to 01:00 the next day is 1, and a day with a daylight-saving change
     * still counts once. Negative when end is earlier.
     */
    public static long daysBetween(Date start, Date end) {
        return localDay(end) - localDay(start);
    }

    private static long localDay(Date date) {
        long t = date.getTime();
        return Math.floorDiv(t + TimeZone.getDefault().getOffset(t), DAY_MS);
    }
}
