/*
 * Starts loading the user's complete friend list.
 */
package com.rennotia.healthcenter.modules.contacts.presenters;

public interface GetFriendListPresenter {
    void getAllFriendList();
}
