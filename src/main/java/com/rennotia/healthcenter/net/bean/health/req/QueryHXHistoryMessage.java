/*
 * Carries a chat history page request: two chat account names and a millisecond time to page back
 * from.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Pages chat history back from TimeStamp (milliseconds) between two chat accounts.
 */
public class QueryHXHistoryMessage extends BaseBean {

	private static final long serialVersionUID = -3765648096750146217L;

	private String From;
	/**
	 * A long because millisecond values overflow an int quickly: 2,147,483,647 ms is under 25
	 * days, so any later time past zero would not fit.
	 */
	private long TimeStamp;
	private String To;

	public String getFrom() {
		return From;
	}

	public void setFrom(String from) {
		From = from;
	}

	public long getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		TimeStamp = timeStamp;
	}

	public String getTo() {
		return To;
	}

	public void setTo(String to) {
		To = to;
	}
}
