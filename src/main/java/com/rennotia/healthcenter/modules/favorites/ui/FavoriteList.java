/*
 * View contract that a favorites presenter drives: replace the whole list, drop one entry, or show
 * an error message.
 */
package com.rennotia.healthcenter.modules.favorites.ui;

import com.rennotia.healthcenter.net.bean.health.model.FavoriteInfo;

import java.util.List;

public interface FavoriteList {
    void setFavoriteInfosToList(List<FavoriteInfo> favoriteInfos);

    void removeInfo(FavoriteInfo favoriteInfo);

    void showError(String errorMessage);
}
