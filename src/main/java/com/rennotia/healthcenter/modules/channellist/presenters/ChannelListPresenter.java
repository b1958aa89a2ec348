/*
 * Declares a request to load the channel list, with a refresh flag.
 */
package com.rennotia.healthcenter.modules.channellist.presenters;

public interface ChannelListPresenter {
    void getChannelList(boolean refresh);
}
