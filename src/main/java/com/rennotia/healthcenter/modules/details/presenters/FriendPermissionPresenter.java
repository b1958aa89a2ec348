/*
 * Declares two calls: query a user summary by connection, and update permissions between two
 * users.
 */
package com.rennotia.healthcenter.modules.details.presenters;

public interface FriendPermissionPresenter {
    void queryUserSummaryByConnection(int functionalRole, int inviteType, String userKey);
    void updateUserConnection(String fromUserKey, String toUserKey, int permissionByToUser, int permissionToToUser);
}
