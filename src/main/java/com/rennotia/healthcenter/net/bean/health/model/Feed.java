/*
 * A comment on a care circle message: who wrote it, its text and its type; it has getters only, so
 * its members are filled when Gson parses the server's JSON.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A comment on a care circle message.
 */
public class Feed extends BaseBean {

	private static final long serialVersionUID = 5970209285168256242L;

	private String DisplayName;
	private String Content;
	private int Type = 0;

	public String getDisplayName() {
		return DisplayName;
	}

	public String getContent() {
		return Content;
	}

	public int getType() {
		return Type;
	}
}
