/*
 * Callback the search screen's scroll listener uses to request another page.
 */
package com.rennotia.healthcenter.modules.searchfriends.fragments;

public interface SearchFriendManager {
    void onLoadMore();
}
