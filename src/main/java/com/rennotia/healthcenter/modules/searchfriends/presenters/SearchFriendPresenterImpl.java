/*
 * Runs a paged friend search for the fragment and feeds parsed results back to it. getSearchFriend
 * starts the first page with an empty cursor, and addSearchFriend asks for the next page using the
 * cursor the fragment stored from the previous reply. Each request shows a progress dialog, which
 * the JSONObject success callback or onError dismisses. A successful reply first updates the
 * fragment's cursor; handleUnAddedFriendInfos then parses the list and either replaces or extends
 * the fragment's results, depending on which request constant arrives as the data tag.
 */
package com.rennotia.healthcenter.modules.searchfriends.presenters;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.searchfriends.fragments.FragmentSearchFriends;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.FriendInfoParser;
import com.rennotia.healthcenter.network.requests.SearchUserInfoRequest;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFriendPresenterImpl implements SearchFriendPresenter, NetworkResponseInterface {
    /**
     * Request tags; handleUnAddedFriendInfos compares the data tag against these two to choose
     * between replacing and appending results.
     */
    public static final String GET_SEARCH_FRIEND_REQUEST = "getSearchFriendRequest";
    public static final String ADD_SEARCH_FRIEND_REQUEST = "addSearchFriendRequest";
    /**
     * Response field holding the paging cursor that the next addSearchFriend call sends back.
     */
    public static final String LAST_ITEM_KEY = "LastItemKey";

    private BaseCompatActivity baseCompatActivity;
    private FragmentSearchFriends fragmentSearchFriends;

    public SearchFriendPresenterImpl(BaseCompatActivity baseCompatActivity,
                                     FragmentSearchFriends fragmentSearchFriends) {
        this.baseCompatActivity = baseCompatActivity;
        this.fragmentSearchFriends = fragmentSearchFriends;
    }

    @Override
    public void getSearchFriend() {
        // An empty keyword sends no request and shows no dialog.
        if (!TextUtils.isEmpty(fragmentSearchFriends.getKeyword())) {
            baseCompatActivity.showDialog(null);
            // First page: an empty cursor and a page size of count (20), so a search asks for the
            // first 20 matches.
            SearchUserInfoRequest.searchUserInfo(baseCompatActivity, this,
                    fragmentSearchFriends.getKeyword(), "",
                    count, GET_SEARCH_FRIEND_REQUEST);
        }
    }

    @Override
    public void addSearchFriend(String lastItemKey) {
        // Unlike getSearchFriend, there is no keyword check here, so whatever keyword the fragment
        // holds is sent.
        baseCompatActivity.showDialog(null);
        SearchUserInfoRequest.searchUserInfo(baseCompatActivity, this,
                fragmentSearchFriends.getKeyword(), lastItemKey,
                count, ADD_SEARCH_FRIEND_REQUEST);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray data) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject data) {
        // Dismissed before any parsing, so the dialog closes on both the failure and the success
        // path below.
        baseCompatActivity.dismissDialog();
        boolean isSuccess = JsonUtils.getBoolean(data, "IsSuccess");
        // A reply whose IsSuccess is not true goes through onError with status 400.
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
        } else {
            JSONObject jsonObject = JsonUtils.getJsonObject(data, "Data");

            String lastItemKey = JsonUtils.getString(jsonObject, LAST_ITEM_KEY);
            // The cursor is stored before the list is handled, so the next page continues from
            // this reply.
            fragmentSearchFriends.setLastItemKey(lastItemKey);

            JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "List");
            if (jsonObject == null) {
                onError(tag, dataTag, 400, null);
            } else {
                // dataTag is cast to String and must carry GET_SEARCH_FRIEND_REQUEST or
                // ADD_SEARCH_FRIEND_REQUEST, otherwise results are parsed but not shown.
                handleUnAddedFriendInfos((String) dataTag, jsonArray);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String data) {

    }

    /**
     * Shared failure path for network errors and unsuccessful replies.
     */
    @Override
    public void onError(String tag, Object dataTag, int statusCode, VolleyError error) {
        baseCompatActivity.dismissDialog();
        showException(statusCode);
    }

    /**
     * Parse not-yet-added friends information into models
     */
    @Override
    public List<FriendInfo> handleUnAddedFriendInfos(String requestTag, JSONArray jsonArray) {
        List<FriendInfo> friendInfos = FriendInfoParser.parseFriendInfos(jsonArray);

        // A first-page reply replaces the list. If it holds exactly one match, that friend's
        // detail page is also opened straight away.
        if (TextUtils.equals(requestTag, GET_SEARCH_FRIEND_REQUEST)) {
            fragmentSearchFriends.setFriendInfos(friendInfos);
            // If there is only one result from a search, redirect the page to the corresponding item details page
            if (CollectionUtils.size(friendInfos) == 1) {
                fragmentSearchFriends.jumpToTypePage(friendInfos.get(0));
            }
        } else if (TextUtils.equals(requestTag, ADD_SEARCH_FRIEND_REQUEST)) {
            // Follow-up pages are appended to the results already shown.
            fragmentSearchFriends.addUnAddedFriendInfosToList(friendInfos);
        }

        // The parsed list is returned whichever branch ran.
        return friendInfos;
    }


    /**
     * Abnormal situations
     */
    public void showException(int statusCode) {
        // The same string resource is shown whatever statusCode holds.
        fragmentSearchFriends.showError(baseCompatActivity.getString(R.string.login_exception_toast_401));
    }
}
