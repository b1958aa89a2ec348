/*
 * Loads the library channel list and feeds the result back into LibraryInterface. A request turns
 * the refreshing indicator on and sends the library's current channel keys. A JSON object reply
 * turns the indicator off. If IsSuccess is true, only the selected channels are saved to shared
 * preferences, and the full parsed list goes to the library. Otherwise the reply is handled like
 * an error. On error, the library gets a copy of its existing list back and a message chosen by
 * status code.
 */
package com.rennotia.healthcenter.modules.channellist.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.library.LibraryInterface;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.net.bean.health.model.LibraryChannelInfo;
import com.rennotia.healthcenter.net.bean.health.req.GetLibraryChannelList;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.LibraryChannelInfoParser;
import com.rennotia.healthcenter.network.parsers.LibraryChannelKeyParser;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelListPresenterImplementation implements ChannelListPresenter, NetworkResponseInterface {
    private Context context;

    private LibraryInterface library;
    /**
     * Field names read from the reply's Data object.
     */
    public static final String TOTAL_UN_READ_ITEM_COUNT = "TotalUnReadItemCount";

    public static final String LIST_CHANNEL = "ListChannel";

    public ChannelListPresenterImplementation(Context context, LibraryInterface library) {
        this.context = context;
        this.library = library;
    }

    @Override
    public void getChannelList(boolean refresh) {
        // The indicator is switched off in onSuccess or onError once a reply arrives.
        library.setRefreshing(true);
        GetLibraryChannelList.makeRequest(this.context, this, refresh, library.getChannelKeys());
    }

    /**
     * Only the JSONObject variant handles replies here; this one does nothing.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        // Switched off before branching, so the indicator clears on both success and failure.
        library.setRefreshing(false);

        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");

        if(!isSuccess) {

            // A failed reply is passed on as status 400. Since showException has no case for 400,
            // the default branch shows the 401 message.
            onError(tag,dataTag,400,null);
        }else {

            JSONObject data = JsonUtils.getJsonObject(response, "Data");

            JsonUtils.getString(data, TOTAL_UN_READ_ITEM_COUNT);

            JSONArray listChannel = JsonUtils.getJsonArray(data, LIST_CHANNEL);
            // Shared preferences receive only the selected channels, while the library below
            // receives every parsed channel.
            SharedPreferencesUtil.saveChannels(this.context, handleChannels(listChannel));

            ArrayList<LibraryChannelInfo> libraryChannelInfos = handleResponseLibraryChannelList(listChannel);
            // The flag is true only when dataTag is Boolean.TRUE; null or any other object gives
            // false.
            library.setLibraryChannelList(libraryChannelInfos, Boolean.TRUE.equals(dataTag));
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int statusCode, VolleyError error) {
        library.setRefreshing(false);
        // The library gets back a new ArrayList holding its current channels, so the list is
        // redrawn unchanged.
        library.setLibraryChannelList(new ArrayList<>(library.getLibraryChannelInfos()), Boolean.TRUE.equals(dataTag));

        showException(statusCode);
    }

    public ArrayList<LibraryChannelInfo> handleResponseLibraryChannelList(JSONArray array) {

        ArrayList<LibraryChannelInfo> channelList = LibraryChannelInfoParser.parseList(array);

        return channelList;
    }

    /**
     * Keeps only the parsed keys whose getSelected is true, in their original order. An empty
     * array gives an empty list.
     */
    public ArrayList<ChannelKey> handleChannels(JSONArray array)
    {
        ArrayList<ChannelKey> channels = LibraryChannelKeyParser.parseList(array);
        int length = channels.size();

        ArrayList<ChannelKey> selectedChannels = new ArrayList<>();

        for(int i = 0; i < length; i++) {
            ChannelKey channelKey = channels.get(i);

            if(channelKey.getSelected()) {
                selectedChannels.add(channelKey);
            }
        }

        return selectedChannels;
    }

    /**
     * Maps a status code to a message. Codes 404, 201 and 103 show nothing. Code 102 falls out of
     * the switch to the 102 message. Code 401 and every unlisted code, such as 400 or 500, show
     * the 401 message.
     */
    public void showException(int responseCode)
    {
        switch (responseCode)
        {
            default:
                this.library.showError(this.context.getString(R.string.login_exception_toast_401));
                return;
            case 401:
                this.library.showError(this.context.getString(R.string.login_exception_toast_401));
                return;
            case 404:
                return;
            case 201:
                return;
            case 103:
                return;
            case 102:
        }
        this.library.showError(this.context.getString(R.string.login_exception_toast_102));
    }
}
