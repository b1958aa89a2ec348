/*
 * Binds a library section header row, whose name, icon and colour follow the section's content
 * type, and opens a full list for that type when the card is tapped. findViews saves the header
 * text's original colours so setColor can restore them when no type colour applies. updateView
 * hides the top spacer on the first row and shows the right-hand header text except for transplant
 * centre sections. A tap on the card reads the saved channel keys and opens
 * DetailNoCollapsingActivity hosting either the lecture fragment or the article manager fragment.
 */
package com.rennotia.healthcenter.modules.library.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.controllers.LibraryContentController;
import com.rennotia.healthcenter.enums.LibraryContentTypeEnum;
import com.rennotia.healthcenter.modules.article.FragmentArticleManager;
import com.rennotia.healthcenter.modules.lecture.FragmentLecturn;
import com.rennotia.healthcenter.modules.library.LibraryInterface;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.net.bean.health.model.LibraryContentInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class LibraryContentHeaderViewHolder extends BaseViewHolder {

    private TextView tv_header;
    private ColorStateList headerColors;
    private CardView cv_library_content_header;
    private TextView tv_header_right;
    private View v_margin_top;
    private LibraryInterface library;

    public LibraryContentHeaderViewHolder(View view, Activity activity, LibraryInterface library) {
        super(view, activity);

        this.library = library;
    }

    @Override
    public LibraryContentInfo getModel() {
        return (LibraryContentInfo) super.getModel();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        tv_header = (TextView) rootView.findViewById(R.id.tv_header);
        // Captured once from the inflated layout, so a reused holder can return to the default
        // colours after showing a type colour.
        headerColors = tv_header.getTextColors();
        cv_library_content_header = (CardView) rootView.findViewById(R.id.cv_library_content_header);
        tv_header_right = (TextView) rootView.findViewById(R.id.tv_header_right);
        v_margin_top = rootView.findViewById(R.id.v_margin_top);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        cv_library_content_header.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);

        LibraryContentInfo libraryContentInfo = getModel();
        // Only position 0 drops the top spacer, so every later header is set apart from the
        // article rows above it.
        if (position != 0) {
            v_margin_top.setVisibility(View.VISIBLE);
        } else {
            v_margin_top.setVisibility(View.GONE);
        }

        updateHeaderView(libraryContentInfo);
        setName(libraryContentInfo);
        setIcon(libraryContentInfo);
        setColor(libraryContentInfo);
    }

    private void updateHeaderView(LibraryContentInfo libraryContentInfo) {

        // A null model shows the right text, as Unknown, Knowledge and SpecialistLecture do; only
        // TransplantionCenter hides it.
        if (libraryContentInfo == null) {
            tv_header_right.setVisibility(View.VISIBLE);
        } else {
            LibraryContentInfo.LibraryContentType libraryContentType = libraryContentInfo.getLibraryContentType();

            switch (libraryContentType) {
                case Unknown:
                    tv_header_right.setVisibility(View.VISIBLE);
                    break;

                case Knowledge:
                    tv_header_right.setVisibility(View.VISIBLE);
                    break;

                case SpecialistLecture:
                    tv_header_right.setVisibility(View.VISIBLE);
                    break;

                case TransplantionCenter:
                    tv_header_right.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void setName(LibraryContentInfo libraryContentInfo) {
        if (libraryContentInfo == null) {
            tv_header.setText(null);
        } else {
            tv_header.setText(libraryContentInfo.getName());
        }
    }

    private void setColor(LibraryContentInfo libraryContentInfo) {
        if (libraryContentInfo == null) {
            tv_header.setTextColor(headerColors);
        } else {
            LibraryContentInfo.LibraryContentType libraryContentType = libraryContentInfo.getLibraryContentType();
            int colorId = LibraryContentController.getLibraryContentColor(libraryContentType);
            // A colour id of 0 is treated as no type colour and restores the layout's saved
            // colours; any other id is resolved with ContextCompat into a single-colour list.
            tv_header.setTextColor(colorId == 0 ? headerColors : ColorStateList.valueOf(ContextCompat.getColor(activity, colorId)));
        }
    }

    private void setIcon(LibraryContentInfo libraryContentInfo) {
        if (libraryContentInfo == null) {
            tv_header.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        } else {
            LibraryContentInfo.LibraryContentType libraryContentType = libraryContentInfo.getLibraryContentType();
            int iconId = LibraryContentController.getLibraryContentIcon(libraryContentType);
            // An icon id of 0 likewise clears the drawable; otherwise the icon sits at the left of
            // the header text, and setting null matters for recycled holders.
            Drawable drawable = iconId == 0 ? null : ContextCompat.getDrawable(activity, iconId);
            tv_header.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);

        switch (view.getId()) {
            case R.id.cv_library_content_header:
                onHeaderClicked();
                break;
        }
    }

    private void onHeaderClicked() {
        LibraryContentInfo libraryContentInfo = getModel();

        if (libraryContentInfo != null) {
            // Channel keys are read from shared preferences here, not from the LibraryInterface
            // kept by this holder.
            ArrayList<ChannelKey> channelKeys = SharedPreferencesUtil.getChannels(activity);

            // Only SpecialistLecture and Knowledge open a screen; taps on Unknown or
            // TransplantionCenter headers do nothing.
            switch (libraryContentInfo.getLibraryContentType()) {
                case SpecialistLecture:
                    Intent i1 = DetailNoCollapsingActivity.makeIntent(activity, FragmentLecturn.class.getName(),
                            FragmentLecturn.makeArguments(channelKeys, LibraryContentTypeEnum.SpecialistLecture));
                    activity.startActivity(i1);
                    break;

                case Knowledge:
                    Intent i2 = DetailNoCollapsingActivity.makeIntent(activity, FragmentArticleManager.class.getName(),
                            FragmentArticleManager.makeArguments(channelKeys, null, null, LibraryContentTypeEnum.Knowledge));
                    activity.startActivity(i2);
                    break;
            }
        }
    }
}
