/*
 * Orders LoggerEntity objects by the text of their logger date, comparing the strings
 * lexicographically and reducing the result to -1, 0 or 1.
 */
package com.rennotia.healthcenter.activity.factory;

import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;

import java.util.Comparator;

public class LoggerCompare implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {

		String llogDate = ((LoggerEntity)lhs).getLoggerDate();
		String rlogDate = ((LoggerEntity)rhs).getLoggerDate();
		return llogDate.compareTo(rlogDate) > 0?1:(llogDate.compareTo(rlogDate)<0?-1:0);
	}
}
