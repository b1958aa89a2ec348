/*
 * Binds one Article to a library list row and opens the article screen when the row is tapped.
 * updateView fills the title, description and publish date, hiding each text view whose value is
 * empty. It also loads the small header picture with a default article icon in its place. A tap
 * builds an ArticleActivity intent from the article's full library URL, title, description,
 * full-size header picture and key.
 */
package com.rennotia.healthcenter.modules.library.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.ArticleActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.net.bean.Article;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Date;

public class LibraryArticleViewHolder extends BaseViewHolder {

    private ImageView iv_image;
    private TextView tv_title;
    private TextView tv_description;
    private TextView tv_create_time;

    public LibraryArticleViewHolder(View view, Activity activity) {
        super(view, activity);
    }

    @Override
    public Article getModel() {
        return (Article) super.getModel();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);

        iv_image = (ImageView) rootView.findViewById(R.id.iv_image);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_description = (TextView) rootView.findViewById(R.id.tv_description);
        tv_create_time = (TextView) rootView.findViewById(R.id.tv_create_time);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // The whole row is the click target, so a tap anywhere on it opens the article.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);

        Article article = getModel();
        setTitle(article.getTitle());
        setDescription(article.getDescription());
        setThumbnail(article.getHeaderSmallPictureURL());

        // The published time is parsed as a universal-format string and reformatted with the short
        // birthday-style format, and setCreateTime hides the date view when that text is empty.
        Date date = DateTime.fromUniversalString(article.getPublishedTime());
        setCreateTime(DateTime.toSimpleBirthdayString(date));

        // The row's adapter position is kept on the item view as its tag.
        itemView.setTag(Integer.valueOf(position));
    }

    protected void setTitle(CharSequence title) {
        // Empty or null text hides the view, and non-empty text shows it again, which a recycled
        // row needs after it was hidden for an earlier article.
        if (TextUtils.isEmpty(title)) {
            ViewController.hideView(tv_title);
        } else {
            ViewController.showView(tv_title);
            tv_title.setText(title);
        }
    }

    protected void setDescription(CharSequence description) {
        if (TextUtils.isEmpty(description)) {
            ViewController.hideView(tv_description);
        } else {
            ViewController.showView(tv_description);
            tv_description.setText(description);
        }
    }

    protected void setCreateTime(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            ViewController.hideView(tv_create_time);
        } else {
            ViewController.showView(tv_create_time);
            tv_create_time.setText(createTime);
        }
    }

    protected void setThumbnail(String thumbnailUrl) {
        // ic_default_article_icon is passed as the default image for the thumbnail view.
        ImageController.setImageThumbnail(iv_image, thumbnailUrl, R.drawable.ic_default_article_icon);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);

        switch(view.getId()) {

        }

        // Unlike the row thumbnail, the intent carries the full-size header picture URL.
        Article article = getModel();
        Intent i = ArticleActivity.makeIntent(activity,
                article.getLibraryFullURL(),
                article.getTitle(),
                article.getDescription(),
                article.getHeaderPictureURL(),
                article.getKey());

        activity.startActivity(i);
    }
}
