/*
 * Flattens a list of library content sections into one RecyclerView list, where each section gives
 * a header row followed by one row per top article. getItemCount rebuilds three position maps on
 * each call. getItemViewType, onBindViewHolder and both item getters look positions up in those
 * maps, so they depend on getItemCount having run against the current list. Header rows bind a
 * LibraryContentInfo to LibraryContentHeaderViewHolder, and article rows bind an Article to
 * LibraryArticleViewHolder.
 */
package com.rennotia.healthcenter.modules.library.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.library.LibraryInterface;
import com.rennotia.healthcenter.modules.library.viewHolders.LibraryArticleViewHolder;
import com.rennotia.healthcenter.modules.library.viewHolders.LibraryContentHeaderViewHolder;
import com.rennotia.healthcenter.net.bean.Article;
import com.rennotia.healthcenter.net.bean.health.model.LibraryContentInfo;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class LibraryContentListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int HEADER_TYPE = 1;
    public static final int ARTICLE_TYPE = 2;

    private Activity activity;
    private final LayoutInflater layoutInflater;
    private ArrayList<LibraryContentInfo> libraryContentInfos;
    private LibraryInterface library;

    /**
     * Adapter position of each header row, mapped to that section's index in libraryContentInfos.
     */
    private SparseIntArray headersIndexMap = new SparseIntArray();
    /**
     * Adapter position of each article row, mapped to the index of the section that owns it.
     */
    private SparseIntArray contentIndexMap = new SparseIntArray();
    /**
     * Adapter position of each article row, mapped to the article's index within its section's top
     * articles.
     */
    private SparseIntArray articleIndexMap = new SparseIntArray();

    /**
     * Only swaps the reference and makes no notify call; the position maps catch up at the next
     * getItemCount.
     */
    public void setLibraryContentInfos(ArrayList<LibraryContentInfo> libraryContentInfos) {
        this.libraryContentInfos = libraryContentInfos;
    }

    public LibraryContentListAdapter(Activity activity, ArrayList<LibraryContentInfo> libraryContentInfos, LibraryInterface library) {
        this.activity = activity;
        this.libraryContentInfos = libraryContentInfos;
        this.layoutInflater = activity.getLayoutInflater();
        this.library = library;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View view = null;

        // viewType comes from getItemViewType, which returns only HEADER_TYPE or ARTICLE_TYPE.
        switch (viewType) {
            case HEADER_TYPE:
                view = layoutInflater.inflate(R.layout.item_library_content_header, parent, false);
                holder = new LibraryContentHeaderViewHolder(view, activity, library);
                break;

            case ARTICLE_TYPE:
                view = layoutInflater.inflate(R.layout.item_library_article, parent, false);
                holder = new LibraryArticleViewHolder(view, activity);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // Any position missing from headersIndexMap is bound as an article row, and the getter
        // returns null when that position is not in the article maps either.
        int index = headersIndexMap.get(position, -1);
        if (index >= 0) {
            holder.setModel(getLibraryContentHeaderItem(position));
            holder.updateView(position);
        } else {
            holder.setModel(getLibraryTopArticleItem(position));
            holder.updateView(position);
        }
    }

    public LibraryContentInfo getLibraryContentHeaderItem(int position) {
        LibraryContentInfo info = null;

        if (libraryContentInfos != null && position >= 0) {
            // Called without a default, SparseIntArray.get returns 0 for an unmapped position, so
            // a non-header position resolves to the first section.
            int index = headersIndexMap.get(position);
            if (index < CollectionUtils.size(libraryContentInfos) && index >= 0) {
                info = libraryContentInfos.get(index);
            }
        }
        return info;
    }

    public Article getLibraryTopArticleItem(int position) {
        Article article = null;

        // Both lookups default to -1, so a header position or a position out of range yields a
        // null Article instead of an index error.
        int contentIndex = contentIndexMap.get(position, -1);
        if (contentIndex >= 0 && CollectionUtils.size(libraryContentInfos) > contentIndex) {
            LibraryContentInfo libraryContentInfo = libraryContentInfos.get(contentIndex);
            if (libraryContentInfo != null) {
                int articleIndex = articleIndexMap.get(position, -1);
                if (articleIndex >= 0) {
                    ArrayList<Article> articles = libraryContentInfo.getTopArticleInfos();
                    if (CollectionUtils.size(articles) > articleIndex) {
                        article = articles.get(articleIndex);
                    }
                }
            }
        }

        return article;
    }

    @Override
    public int getItemCount() {
        // The maps are cleared before rebuilding, so entries from a longer previous list cannot
        // outlive it.
        headersIndexMap.clear();
        contentIndexMap.clear();
        articleIndexMap.clear();

        int count = 0;
        int size = CollectionUtils.size(libraryContentInfos);

        if (size == 0) {
            count = 0;
        } else {
            for (int index = 0; index < libraryContentInfos.size(); index++) {
                LibraryContentInfo libraryContentInfo = libraryContentInfos.get(index);
                int topArticlesSize = CollectionUtils.size(libraryContentInfo.getTopArticleInfos());

                // count is the next free position, so the header takes it and the section's
                // articles follow at count + articleIndex.
                headersIndexMap.put(count, index);
                count++;

                for (int articleIndex = 0; articleIndex < topArticlesSize; articleIndex++) {
                    // Example: sections with 2 and 0 articles give a header at 0 for section 0,
                    // articles at 1 and 2 as section 0 article 0 and 1, a header at 3 for section
                    // 1, and a total of 4.
                    contentIndexMap.put(articleIndex + count, index);
                    articleIndexMap.put(articleIndex + count, articleIndex);
                }

                count += topArticlesSize;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = headersIndexMap.get(position, -1);
        return (index >= 0) ? HEADER_TYPE : ARTICLE_TYPE;
    }
}
