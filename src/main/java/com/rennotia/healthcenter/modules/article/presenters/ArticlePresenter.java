package com.rennotia.healthcenter.modules.article.presenters;

import com.rennotia.healthcenter.enums.LibraryContentTypeEnum;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;

import java.util.List;

/**
 * 健康百科
 */
public interface ArticlePresenter {

    /**
     * 页面创建加载
     */
    void onCreate();

    /**
     * 页面恢复
     */
    void onResume();

    /**
     * 文章下拉刷新
     */
    void onArticleRefresh();

    /**
     * 加载更多Article
     *
     * @param lastArticleKey
     */
    void loadMore(String lastArticleKey);

    /**
     * 获取文章列表
     */
    void getArticleList();

    /**
     * @param channelsList
     * @param doctorKey
     * @param lectureKey
     * @param libraryContentType 设置访问参数
     */
    void setArguments(List<ChannelKey> channelsList, String doctorKey, String lectureKey, LibraryContentTypeEnum libraryContentType);
}
