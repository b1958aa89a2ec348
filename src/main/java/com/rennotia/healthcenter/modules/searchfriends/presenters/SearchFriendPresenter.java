package com.rennotia.healthcenter.modules.searchfriends.presenters;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

import java.util.List;

import org.json.JSONArray;

/**
 * Drives a keyword search for friends: the first page, then further pages keyed by the last item
 * received.
 */
public interface SearchFriendPresenter {
    /**
     * Network request number per page
     */
    int count = 20;

    /* Search for friends */
    void getSearchFriend();

    /* Load the next page of search results */
    void addSearchFriend(String lastItemKey);

    /* Add not-yet-added friends information to fragment */
    List<FriendInfo> handleUnAddedFriendInfos(String tag, JSONArray jsonArray);
}
