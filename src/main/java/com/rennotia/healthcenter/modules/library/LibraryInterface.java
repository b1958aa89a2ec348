/*
 * Callbacks the library screen exposes so its presenter and row holders can drive it. They toggle
 * the refresh indicator and dark overlay, show errors and the title, and read or replace the
 * channel keys, channel lists and content lists.
 */
package com.rennotia.healthcenter.modules.library;

import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.net.bean.health.model.LibraryChannelInfo;
import com.rennotia.healthcenter.net.bean.health.model.LibraryContentInfo;

import java.util.ArrayList;

public interface LibraryInterface {

    void setRefreshing(boolean refreshing);
    void showError(String error);

    void showViewDark();
    void hideViewDark();

    void setLibraryTitle(String title, int color);

    void setChannelName(String channelName);

    String getChannelName();

    ArrayList<ChannelKey> getChannelKeys();

    void updateLibraryChannelKeys(ArrayList<ChannelKey> channelKeys);

    void updateLibraryChannelInfos(ArrayList<LibraryChannelInfo> libraryChannelInfos);

    void setLibraryChannelList(ArrayList<LibraryChannelInfo> libraryChannelInfos, boolean needsRefreshChannel);

    /**
     * The content presenter calls this with reset true and the freshly parsed list on success, and
     * with reset false and a copy of the current list on error.
     */
    void setLibraryContentInfos(ArrayList<LibraryContentInfo> libraryContentInfos, boolean reset, boolean needsRefreshChannel);

    ArrayList<LibraryChannelInfo> getLibraryChannelInfos();

    ArrayList<LibraryContentInfo> getLibraryContentInfos();

    void updateLibraryContentInfos(ArrayList<LibraryContentInfo> libraryContentInfos);
}
