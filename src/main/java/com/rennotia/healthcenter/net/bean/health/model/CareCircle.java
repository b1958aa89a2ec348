/*
 * A care circle member as the server lists it: the BaseObject key, stamps and state, plus the
 * member's own user key, name parts, display name, avatar link, birthday and gender, and a summary
 * of the latest message with the unread count; Gson fills and writes it by field name.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A member of the user's care circle with the latest message between them.
 */
public class CareCircle extends BaseObject {

	private static final long serialVersionUID = -4134788970955172086L;

	/**
	 * The member's user key, kept apart from the Key inherited from BaseObject, which is this
	 * object's own key.
	 */
	private String UserKey;
	private String FirstName;
	private String MiddleName;
	private String LastName;
	private String DisplayName;
	private String AvatarURL;
	private String Birthday;
	/**
	 * Int members start at 0 and stay 0 when the JSON lacks them, so a missing gender or unread
	 * count reads as 0, never null; the String members stay null instead.
	 */
	private int Gender = 0;
	private String LatestMessageContent;
	private String LatestMessageStamp;
	private int UnreadMessageCount = 0;

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public void setMiddleName(String middleName) {
		MiddleName = middleName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getAvatarURL() {
		return AvatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		AvatarURL = avatarURL;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public String getLatestMessageContent() {
		return LatestMessageContent;
	}

	public void setLatestMessageContent(String latestMessageContent) {
		LatestMessageContent = latestMessageContent;
	}

	public String getLatestMessageStamp() {
		return LatestMessageStamp;
	}

	public void setLatestMessageStamp(String latestMessageStamp) {
		LatestMessageStamp = latestMessageStamp;
	}

	public int getUnreadMessageCount() {
		return UnreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		UnreadMessageCount = unreadMessageCount;
	}
}
