/*
 * A care circle message as the feed shows it: owner, name and avatar, type, the Blog text, its
 * comments and the users who praised it, with counts of both and the current operator's praise
 * flag.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

/**
 * A care circle message as it is shown: its owner, text, comments and praises.
 */
public class FeedView extends BaseObject {

	private static final long serialVersionUID = -3732295545892386566L;

	private String OwnerKey;
	private String DisplayName;
	private String AvatarURL;
	private String AvatarCode;
	private int Type = 0;
	/**
	 * The field shares its name with its type; in expressions inside this class the simple name
	 * Blog means the field.
	 */
	private Blog Blog;
	private ArrayList<Feed> Comments;
	private int CommentCount = 0;
	private ArrayList<UserSummary> PraiseUserList;
	/**
	 * Of the members here, only the praise count and the operator's praise flag have setters; the
	 * others have getters only.
	 */
	private int PraiseCount = 0;
	private boolean IsPraisedByOperator = false;

	public String getOwnerKey() {
		return OwnerKey;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public String getAvatarURL() {
		return AvatarURL;
	}

	public String getAvatarCode() {
		return AvatarCode;
	}

	public int getType() {
		return Type;
	}

	public Blog getBlog() {
		return Blog;
	}

	public ArrayList<Feed> getComments() {
		return Comments;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public ArrayList<UserSummary> getPraiseUserList() {
		return PraiseUserList;
	}

	public int getPraiseCount() {
		return PraiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}

	public boolean isIsPraisedByOperator() {
		return IsPraisedByOperator;
	}

	public void setIsPraisedByOperator(boolean isPraisedByOperator) {
		IsPraisedByOperator = isPraisedByOperator;
	}
}
