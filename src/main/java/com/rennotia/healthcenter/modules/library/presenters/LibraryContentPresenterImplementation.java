/*
 * Loads library content over the network and hands the result to the library view.
 * getLibraryContent turns the refresh indicator on and sends the request with the view's channel
 * keys, registering this object to receive the response. The JSONObject onSuccess parses the Data
 * array and replaces the view's list. A false IsSuccess or a network error goes to onError, which
 * turns the indicator off, shows a message and passes back a copy of the current list.
 */
package com.rennotia.healthcenter.modules.library.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.library.LibraryInterface;
import com.rennotia.healthcenter.net.bean.health.model.LibraryContentInfo;
import com.rennotia.healthcenter.net.bean.health.req.libraryRequests.GetLibraryWrapper;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.LibraryContentInfoParser;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibraryContentPresenterImplementation implements LibraryContentPresenter, NetworkResponseInterface {

    private Context context;

    private LibraryInterface library;

    public LibraryContentPresenterImplementation(Context context, LibraryInterface library) {
        this.context = context;
        this.library = library;
    }

    @Override
    public void getLibraryContent(boolean needsRefreshChannel) {
        library.setRefreshing(true);
        // The reply arrives later through one of the onSuccess overloads or onError below.
        GetLibraryWrapper.makeRequest(context, this, needsRefreshChannel, library.getChannelKeys());
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        library.setRefreshing(false);
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        if (!isSuccess) {
            // A reply with IsSuccess false is routed as code 400, which falls to the default
            // branch of showException and shows the 401 string.
            onError(tag, dataTag, 400, null);
        } else {
            JSONArray data = JsonUtils.getJsonArray(response, "Data");
            ArrayList<LibraryContentInfo> libraryContentInfos = handleResponseLibraryContentList(data);

            // dataTag is read as the needsRefreshChannel flag, and anything other than Boolean.TRUE
            // counts as false. reset is true so the new list replaces the old one.
            library.setLibraryContentInfos(libraryContentInfos, true, Boolean.TRUE.equals(dataTag));
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
        library.setRefreshing(false);
        showException(responseCode);
        // The view's own list is copied and handed back with reset false, instead of an empty or
        // parsed list.
        library.setLibraryContentInfos(new ArrayList<>(library.getLibraryContentInfos()), false, Boolean.TRUE.equals(dataTag));
    }

    public void showException(int responseCode) {
        // 102 and 401 have their own strings, 103, 201 and 404 show nothing, and every other code,
        // including 400, shows the 401 string.
        switch (responseCode) {
            case 102:
                library.showError(context.getString(R.string.login_exception_toast_102));
                break;
            case 103:
            case 201:
            case 404:

                break;
            case 401:
                library.showError(context.getString(R.string.login_exception_toast_401));
                break;
            default:
                library.showError(context.getString(R.string.login_exception_toast_401));
                break;
        }
    }

    /**
     * Parsing is left entirely to LibraryContentInfoParser.
     */
    public ArrayList<LibraryContentInfo> handleResponseLibraryContentList(JSONArray dataArray) {
        ArrayList<LibraryContentInfo> libraryContentInfos = LibraryContentInfoParser.parseLibraryContentInfos(dataArray);
        return libraryContentInfos;
    }
}
