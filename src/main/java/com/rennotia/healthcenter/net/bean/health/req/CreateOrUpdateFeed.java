package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.Feed;

/**
 * Posts a feed to the care circle, or a comment on the feed ReferFeedKey names (FeedType.Comment).
 */
public class CreateOrUpdateFeed extends Feed {

	private static final long serialVersionUID = -4787049686894431994L;

	private String AvatarCode;
	private String OwnerKey;
	private String ReferFeedKey;

	public String getAvatarCode() {
		return AvatarCode;
	}

	public void setAvatarCode(String avatarCode) {
		AvatarCode = avatarCode;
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
}
