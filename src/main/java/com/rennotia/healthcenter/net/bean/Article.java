/*
 * Extends the favorite model with a content item's publication and library fields: published time,
 * publish and display-new flags, channel and culture codes, and two integer type codes. It holds
 * no logic, and each field has a plain getter and setter.
 */
package com.rennotia.healthcenter.net.bean;

import com.rennotia.healthcenter.net.bean.health.model.FavoriteInfo;

public class Article extends FavoriteInfo {

    /**
     * Kept as the raw string, with no parsing or format check here.
     */
    private String PublishedTime;
    private boolean IsDisplayNew;

    public String getPublishedTime() {
        return PublishedTime;
    }

    public void setPublishedTime(String publishedTime) {
        PublishedTime = publishedTime;
    }

    public boolean isIsDisplayNew() {
        return IsDisplayNew;
    }

    public void setIsDisplayNew(boolean isDisplayNew) {
        IsDisplayNew = isDisplayNew;
    }

    private String ChannelKey;
    /**
     * Stays null until setCultureCode is called, unlike SessionInfo, which starts with an empty
     * string.
     */
    private String CultureCode;
    private boolean IsPublish;
    /**
     * Both type codes default to 0 when unset.
     */
    private int LibraryType;
    private int LibraryContentType;

    public String getChannelKey() {
        return ChannelKey;
    }

    public void setChannelKey(String channelKey) {
        ChannelKey = channelKey;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    public boolean isIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(boolean isPublish) {
        IsPublish = isPublish;
    }

    public int getLibraryType() {
        return LibraryType;
    }

    public void setLibraryType(int libraryType) {
        LibraryType = libraryType;
    }

    public int getLibraryContentType() {
        return LibraryContentType;
    }

    public void setLibraryContentType(int libraryContentType) {
        LibraryContentType = libraryContentType;
    }
}
