/*
 * Carries one care circle post or comment: the author fields, the text, the parent feed key and an
 * int type code, all stored as given with no checks between them.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Posts a feed to the care circle, or a comment (FeedType.Comment) on the feed
 * ReferFeedKey names.
 */
public class CreateOrUpdateFeed extends BaseBean {

	private static final long serialVersionUID = 1671463510885898704L;

	private String AvatarCode;
	private String Content;
	private String OwnerKey;
	private String ReferFeedKey;
	/**
	 * Type reads 0 until setType is called, and ReferFeedKey stays null until set; neither setter
	 * checks that the two agree, so a comment needs both set explicitly.
	 */
	private int Type;

	public String getAvatarCode() {
		return AvatarCode;
	}

	public void setAvatarCode(String avatarCode) {
		AvatarCode = avatarCode;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getOwnerKey() {
		return OwnerKey;
	}

	public void setOwnerKey(String ownerKey) {
		OwnerKey = ownerKey;
	}

	public String getReferFeedKey() {
		return ReferFeedKey;
	}

	public void setReferFeedKey(String referFeedKey) {
		ReferFeedKey = referFeedKey;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
