/*
 * A message between users, exposed read-only: sender, sender's avatar URL, content and an int
 * type. With no setters, its fields are filled from outside, for example by a reflective JSON
 * parser.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A message between users; Type is a MessageType value.
 */
public class InternalMessage extends BaseBean {

	private static final long serialVersionUID = 2782402585981127991L;

	private String From;
	private String FromAvatarURL;
	private String Content;
	private int Type = 0;

	public String getFrom() {
		return From;
	}

	public String getFromAvatarURL() {
		return FromAvatarURL;
	}

	public String getContent() {
		return Content;
	}

	public int getType() {
		return Type;
	}
}
