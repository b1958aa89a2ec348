package com.rennotia.healthcenter.modules.article.fragments;

import com.rennotia.healthcenter.net.bean.Article;
import com.rennotia.healthcenter.net.bean.health.Lecture;

import java.util.List;

/**
 * Fragment 获取文章与相关专家结果
 */
public interface ArticleManger {

    /**
     * 获取文章与相关专家
     */
    void getArticleAndDoctor();

    /**
     * 加载更多
     *
     * @param lastArticleKey
     */
    void loadMore(String lastArticleKey);

    /**
     * 将新加载的文章加入到队列中
     *
     * @param articles
     */
    void addArticleToList(List<Article> articles);

    /**
     * 设置文章
     *
     * @param articleList
     */
    void setArticleList(List<Article> articleList);

    /**
     * 更新文章列表
     */
    void updateArticleList();

    /**
     * 初始化适配器
     *
     * @param articleList
     * @param doctorList
     */
    void setAdapter(List<Article> articleList, List<Lecture> doctorList);
}
