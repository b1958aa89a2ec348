/*
 * Entry point for loading library content, optionally refreshing the channel list.
 */
package com.rennotia.healthcenter.modules.library.presenters;

public interface LibraryContentPresenter {

    void getLibraryContent(boolean needsRefreshChannel);
}
