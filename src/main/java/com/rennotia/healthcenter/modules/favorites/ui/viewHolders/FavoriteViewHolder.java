/*
 * Binds one favorite entry to a row with title, description and thumbnail, hiding empty text
 * fields. A tap opens the entry in ArticleActivity. A long press shows a one-item menu whose
 * choice asks the presenter to delete the entry. The row disappears only later, when the
 * presenter's reply reaches the fragment's removeInfo. The model is supplied by the base class,
 * and getModel narrows it to FavoriteInfo.
 */
package com.rennotia.healthcenter.modules.favorites.ui.viewHolders;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.ArticleActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.modules.favorites.ui.presenters.FavoriteListPresenter;
import com.rennotia.healthcenter.net.bean.health.model.FavoriteInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.squareup.picasso.Picasso;

public class FavoriteViewHolder extends BaseViewHolder implements View.OnLongClickListener {
    private AppCompatTextView mTvTitle;
    private AppCompatTextView mTvDescription;
    private ImageView mIvImage;
    private FavoriteListPresenter presenter;
    private String[] strings;
    private AlertDialog dialog;

    public FavoriteViewHolder(View itemView, Activity activity,FavoriteListPresenter presenter) {
        super(itemView, activity);
        this.presenter = presenter;
    }


    @Override
    public FavoriteInfo getModel() {
        return (FavoriteInfo) super.getModel();
    }


    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        mIvImage = (ImageView) rootView.findViewById(R.id.iv_image);
        mTvTitle = (AppCompatTextView) rootView.findViewById(R.id.tv_title);
        mTvDescription = (AppCompatTextView) rootView.findViewById(R.id.tv_description);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
    }



    @Override
    public void updateView(int position) {
        super.updateView(position);
        FavoriteInfo favoriteInfo = getModel();
        setTitle(favoriteInfo.getTitle());
        setDescription(favoriteInfo.getDescription());
        setThumbnail(favoriteInfo.getHeaderSmallPictureURL());
        // Rewritten on each bind because holders are reused for different positions.
        itemView.setTag(position);
    }

    /**
     * A null or empty title hides the view instead of leaving a blank line, and a reused row with
     * text shows it again.
     */
    protected void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            ViewController.hideView(this.mTvTitle);
        } else {
            ViewController.showView(this.mTvTitle);
            this.mTvTitle.setText(title);
        }

    }

    protected void setDescription(CharSequence description) {
        if (TextUtils.isEmpty(description)) {
            ViewController.hideView(this.mTvDescription);
        } else {
            ViewController.showView(this.mTvDescription);
            this.mTvDescription.setText(description);
        }
    }

    protected void setThumbnail(String thumbnailUrl) {
        // The placeholder is set first so a reused row never keeps the previous entry's picture
        // while the new one loads or when no URL is given.
        this.mIvImage.setImageResource(R.drawable.ic_default_article_icon);
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Picasso.with(activity).load(thumbnailUrl).into(this.mIvImage);
        }
    }

    @Override
    public void onClick(View view) {
        // Records the click with the NBS event tracer before normal handling.
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        view.getId();
        FavoriteInfo favoriteInfo = getModel();
        // The article screen gets the full article URL and the large header picture; the small
        // thumbnail URL is used only in this list row.
        Intent intent = ArticleActivity.makeIntent(activity, favoriteInfo.getLibraryFullURL(), favoriteInfo.getTitle(), favoriteInfo.getDescription(), favoriteInfo.getHeaderPictureURL(), favoriteInfo.getLibraryKey());
        activity.startActivity(intent);
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A fresh dialog is built on every long press; the menu has a single entry, so only index
        // 0 is handled.
        strings = new String[]{activity.getString(R.string.favorite_remove)};
        builder.setItems(strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Only sends the delete request; the row is removed once the presenter's
                        // success reply calls removeInfo on the fragment.
                        presenter.deleteFavoriteInfo(getModel());
                        break;
                }
            }
        });
        dialog = builder.create();
        dialog.show();
        // Returning true reports the long press as consumed.
        return true;
    }
}
