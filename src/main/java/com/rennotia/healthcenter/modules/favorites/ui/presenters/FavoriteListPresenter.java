/*
 * Operations the favorites screen asks of its presenter: loading the list and deleting one entry.
 */
package com.rennotia.healthcenter.modules.favorites.ui.presenters;

import com.rennotia.healthcenter.net.bean.health.model.FavoriteInfo;

public interface FavoriteListPresenter {
    public void onCreate();
    public void queryFavoriteInfos();
    public void deleteFavoriteInfo(FavoriteInfo favoriteInfo);
}
