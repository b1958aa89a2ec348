/*
 * Extends the key-based paging criteria with feed filters: an operator key, a single feed key, a
 * last retrieved stamp, an int type code and how many comments to include with each feed.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through care circle feeds: one user's, or the one feed with the given key,
 * each with up to CommentCount comments.
 */
public class QueryFeed extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = 3516723173199664692L;

	/**
	 * An int, so leaving it unset sends 0; a caller that wants comments with each feed must set a
	 * positive count.
	 */
	private int CommentCount;
	private String Key;
	/**
	 * A text stamp in the caller's format; it stays null until set.
	 */
	private String LastRetrievedStamp;
	private String OperatorKey;
	private int Type;

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getLastRetrievedStamp() {
		return LastRetrievedStamp;
	}

	public void setLastRetrievedStamp(String lastRetrievedStamp) {
		LastRetrievedStamp = lastRetrievedStamp;
	}

	public String getOperatorKey() {
		return OperatorKey;
	}

	public void setOperatorKey(String operatorKey) {
		OperatorKey = operatorKey;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
