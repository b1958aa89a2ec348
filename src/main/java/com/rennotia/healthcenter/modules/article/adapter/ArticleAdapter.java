/*
 * Binds each Article in a list it shares with the fragment to a LibraryArticleViewHolder inflated
 * from item_library_article. It keeps the list reference it was given, so the fragment's in-place
 * changes show after notifyDataSetChanged.
 */
package com.rennotia.healthcenter.modules.article.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.library.viewHolders.LibraryArticleViewHolder;
import com.rennotia.healthcenter.net.bean.Article;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.List;

/**
 * 文章列表适配器
 */
public class ArticleAdapter extends RecyclerView.Adapter<LibraryArticleViewHolder> {

    private Activity activity;
    /**
     * The same instance the fragment changes, not a copy.
     */
    private List<Article> articleList;

    public ArticleAdapter(Activity activity, List<Article> articleList) {
        this.activity = activity;
        this.articleList = articleList;
    }

    /**
     * Every row uses one layout, so viewType is not read.
     */
    @Override
    public LibraryArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //百科文章
        LibraryArticleViewHolder libraryArticleViewHolder = new LibraryArticleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_library_article, null), activity);
        return libraryArticleViewHolder;
    }

    @Override
    public void onBindViewHolder(LibraryArticleViewHolder holder, int position) {
        // The model is set first, then the holder is asked to update its view for this position.
        holder.setModel(articleList.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(articleList);
    }
}
