/*
 * Loads the friend list from the server, merges it with two local stores, and hands it to a
 * ContactsView. getAllFriendList shows a dialog and sends the request with this object as the
 * callback. The JSONObject onSuccess parses "Data", assigns index letters and sorts via
 * FragmentContacts.seperateLists, and copies the do-not-disturb and pin-to-top flags from the
 * stored contacts. It then rewrites that table, updates any matching chat records and passes the
 * list to the view. onError, also reached when IsSuccess is false, closes the dialog and spinner
 * and shows a fixed error message. Every view call is null-checked, so storage still happens
 * without a view.
 */
package com.rennotia.healthcenter.modules.contacts.presenters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.SupportDBManger;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.contacts.fragments.ContactsView;
import com.rennotia.healthcenter.modules.contacts.fragments.FragmentContacts;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.FriendInfoParser;
import com.rennotia.healthcenter.network.requests.GetUserFriendListRequest;
import com.rennotia.healthcenter.ui.indexlistview.CharacterParser;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFriendListPresenterImpl implements GetFriendListPresenter, NetworkResponseInterface {

    public static final String USER_ICON_INFOS = "UserIconInfos";
    private Context context;
    private ContactsView contactsView;
    private DataContactsBookManager dataContactsBookManager;

    /**
     * contactsView may be null; each use below checks it first.
     */
    public GetFriendListPresenterImpl(@NonNull Context context, @Nullable ContactsView contactsView) {
        this.context = context;
        this.contactsView = contactsView;
        dataContactsBookManager = new DataContactsBookManager(context);
    }

    @Override
    public void getAllFriendList() {
        if (contactsView != null) {
            contactsView.showDialog(null);
        }
        GetUserFriendListRequest.getAllFriendList(context, this, null);
    }

    /**
     * Ignored; this presenter acts only on JSONObject responses.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        // These calls come before the IsSuccess check so both outcomes close the dialog; the
        // failure path repeats them through onError.
        if (contactsView != null) {
            contactsView.dismissDialog();
            contactsView.setRefreshing(false);
        }
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        if (!isSuccess) {
            // The 400 passed here has no effect on the message, since showException shows the same
            // string for every code.
            onError(tag, dataTag, 400, null);
        } else {
            JSONArray data = JsonUtils.getJsonArray(response, "Data");
            List<FriendInfo> friendInfos = FriendInfoParser.parseFriendInfos(data);
            FragmentContacts.seperateLists(friendInfos, new CharacterParser());
            ArrayList<FriendInfo> friendInfosFromDatabase = dataContactsBookManager.getFriends();

            // Flags are matched by UserKey. If the stored table holds the same key more than once,
            // the last match wins.
            if (CollectionUtils.size(friendInfosFromDatabase) != 0) {
                for (FriendInfo friendInfo : friendInfos) {
                    for (FriendInfo friendInfoFromDb : friendInfosFromDatabase) {
                        if (TextUtils.equals(friendInfo.getUserKey(), friendInfoFromDb.getUserKey())) {
                            friendInfo.setIfDisturb(friendInfoFromDb.isIfDisturb());
                            friendInfo.setIfToTop(friendInfoFromDb.isIfToTop());
                        }
                    }
                }
            }
            // The stored rows must be read before this delete, or the user's do-not-disturb and
            // pin-to-top settings would be lost. Afterwards the table holds exactly the fresh
            // list.
            dataContactsBookManager.deleteAllFriends();
            for (FriendInfo friendInfo : friendInfos) {
                dataContactsBookManager.insertData(friendInfo);
            }
            SupportDBManger supportDBManger = new SupportDBManger(context);
            ArrayList<FriendInfo> chatDatas = supportDBManger.getDatas();

            // Only friends that already have a chat record get updated; friends without one are
            // not added to that store.
            if (!CollectionUtils.isEmpty(chatDatas)) {
                for (FriendInfo friendInfo : friendInfos) {

                    FriendInfo info = supportDBManger.getData(friendInfo);
                    if (info != null) {
                        supportDBManger.updateData(friendInfo);
                    }
                }
            }

            if (contactsView != null) {
                // The view refills its list first and only then redraws it.
                contactsView.updateFriendInfos(friendInfos);
                contactsView.notifyFriendInfos();
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {

        if (contactsView != null) {
            contactsView.dismissDialog();
            contactsView.setRefreshing(false);
        }

        showException(responseCode);
    }

    /**
     * responseCode is not used; the same string resource is shown for every failure.
     */
    public void showException(int responseCode) {
        if (contactsView != null) {
            contactsView.showError(context.getString(R.string.login_exception_toast_401));
        }
    }
}
