/*
 * Contract for starting a user-relationship lookup from search text.
 */
package com.rennotia.healthcenter.modules.applyfriends.presenters;

public interface AddFriendPresenter {

  void getUserRelationship(String searchText);
}
