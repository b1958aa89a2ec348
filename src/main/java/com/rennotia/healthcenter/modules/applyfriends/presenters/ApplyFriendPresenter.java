/*
 * Contract for sending, accepting, rejecting and deleting friend connections, with shared keys and
 * default permission values.
 */
package com.rennotia.healthcenter.modules.applyfriends.presenters;

public interface ApplyFriendPresenter {

  String TARGET_KEY = "TARGET_KEY";
  String REQUEST_TYPE = "REQUEST_TYPE";
  String ACCEPT = "ACCEPT";
  String REJECT = "REJECT";
  /**
   * Both permission constants are 7; the view holders pass PermissionToTargetAllOpen when
   * accepting and permission when adding.
   */
  int PermissionToTargetAllOpen = 7;
  int permission = 7;

  void addFriend(String id, String OperatorKey, String TargetKey, int permissionToTarget,
      String verficationMessage, Boolean isShowSendSucceed);

  void acceptFriend(int permission, String displayName, String id, String UserKey);

  void rejectFriend(int permission, String displayName, String id, String UserKey);

  void deleteFriend(String UserKey);
}
