/*
 * Fetches and deletes favorites through network request helpers and turns their JSON replies into
 * calls on the FavoriteList view. Each request passes this object as the response listener;
 * replies are told apart by their tag string, and only the JSONObject form of onSuccess does any
 * work. A reply counts as successful only when IsSuccess is true and a Data array is present;
 * otherwise it goes through onError with code 400. The item being deleted is kept in a field until
 * its reply arrives.
 */
package com.rennotia.healthcenter.modules.favorites.ui.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.favorites.ui.FavoriteList;
import com.rennotia.healthcenter.net.bean.health.model.FavoriteInfo;
import com.rennotia.healthcenter.net.bean.health.req.libraryRequests.DeleteLibraryFavorite;
import com.rennotia.healthcenter.net.bean.health.req.libraryRequests.GetLibraryFavorite;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.FavoriteInfoParser;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteListPresenterImplementation implements FavoriteListPresenter, NetworkResponseInterface {

    /**
     * Last successfully parsed list, re-sent to the view when a later query fails; null until a
     * query succeeds.
     */
    private ArrayList<FavoriteInfo> mFavoriteInfos;
    /**
     * Only one pending deletion is remembered, so a reply removes whichever item was stored most
     * recently.
     */
    private FavoriteInfo mDeleteFavoriteInfo;
    private final Context context;
    private final FavoriteList favoriteList;
    private String id = null;

    public FavoriteListPresenterImplementation(Context context, FavoriteList favoriteList) {
        this.context = context;
        this.favoriteList = favoriteList;
    }


    @Override
    public void deleteFavoriteInfo(FavoriteInfo favoriteInfo) {
        mDeleteFavoriteInfo = favoriteInfo;
        DeleteLibraryFavorite.makeRequest(context, this, favoriteInfo.getLibraryKey(), COMMON_REQUEST);
    }

    @Override
    public void queryFavoriteInfos() {
        GetLibraryFavorite.makeRequest(context, this, id, COMMON_REQUEST);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        final boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        if (!isSuccess) {
            // Code 400 falls to the default branch of showException, so the user sees the same
            // message as for 401.
            onError(tag, dataTag, 400, null);
        } else {
            final JSONArray data = JsonUtils.getJsonArray(response, "Data");
            if (data == null) {
                onError(tag, dataTag, 400, null);
            } else {

                if ("GetLibraryFavoriteV3".equals(tag)) {
                    JSONArray jsonArray = JsonUtils.getJsonArray(response, "Data");
                    mFavoriteInfos = handleResponseFavorite(jsonArray);
                    favoriteList.setFavoriteInfosToList(mFavoriteInfos);
                } else if ("DeleteLibraryFavoriteV3".equals(tag)) {
                    favoriteList.removeInfo(mDeleteFavoriteInfo);
                }
            }
        }
    }


    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
        if ("GetLibraryFavoriteV3".equals(tag)) {
            // Re-sending the last known list lets the view stop its refresh spinner and redraw; a
            // failed delete only shows a message.
            favoriteList.setFavoriteInfosToList(mFavoriteInfos);
            showException(responseCode);
        } else if ("DeleteLibraryFavoriteV3".equals(tag)) {
            showException(responseCode);
        }
    }

    /**
     * Codes 201 and 404 produce no message; 102 and 103 each have their own string, and 401 and
     * every other code share one string.
     */
    public void showException(int responseCode) {
        switch (responseCode) {
            case 401:
                favoriteList.showError(context.getString(R.string.login_exception_toast_401));
                break;
            case 102:
                favoriteList.showError(context.getString(R.string.login_exception_toast_102));
                break;
            case 103:
                favoriteList.showError(context.getString(R.string.login_exception_toast_103));
                break;
            case 201:
            case 404:
                break;
            default:
                favoriteList.showError(context.getString(R.string.login_exception_toast_401));
                break;
        }
    }

    @Override
    public void onCreate() {
        queryFavoriteInfos();
    }

    public ArrayList<FavoriteInfo> handleResponseFavorite(JSONArray dataArray) {
        ArrayList<FavoriteInfo> favoriteInfos = FavoriteInfoParser.parseList(dataArray);
        return favoriteInfos;
    }


    public static final int COMMON_REQUEST = 1;
}
