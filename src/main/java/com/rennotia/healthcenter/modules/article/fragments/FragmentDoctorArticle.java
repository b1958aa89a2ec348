/*
 * Narrows the article list to one specialist's lectures. Its arguments carry a key, a title and
 * channels. setRequestArguments puts the key into lectureKey and forces SpecialistLecture before
 * passing control to the base version, so the first request from initDate and each resume both use
 * these values. onResume then sets the title from the argument, or the lecture_title string when
 * the title is empty.
 */
package com.rennotia.healthcenter.modules.article.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.enums.LibraryContentTypeEnum;
import com.rennotia.healthcenter.modules.article.FragmentArticleManager;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;

import java.util.ArrayList;

/**
 * 相关专家的相关文章
 */
public class FragmentDoctorArticle extends FragmentArticleManager {
    /**
     * Holds the value passed as doctorKey to makeArguments, and setRequestArguments reads it into
     * lectureKey.
     */
    public static final String KEY = "Key";
    public static final String TITLE = "Title";
    private String titleString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is read before super.onCreate; with no arguments titleString stays null and
        // onResume falls back to lecture_title.
        Bundle args = getArguments();
        if (args != null) {
            titleString = args.getString(TITLE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The base onResume reloads the type from the arguments and then calls the overridden
        // setRequestArguments below, so SpecialistLecture wins. The title is set after super so it replaces the one
        // from the base onCreate.
        super.onResume();

        if (TextUtils.isEmpty(titleString)) {
            setTitle(R.string.lecture_title);
        } else {
            setTitle(titleString);
        }


    }

    /**
     * Of the base keys only CHANNELS is stored, so the base onCreate reads null for DOCTORKEY,
     * LECTUREKEY and the type. setRequestArguments then supplies lectureKey and the type.
     */
    public static Bundle makeArguments(String doctorKey, String title, ArrayList<ChannelKey> channelKeyList) {
        Bundle args = new Bundle();
        args.putString(KEY, doctorKey);
        args.putString(TITLE, title);
        args.putSerializable(FragmentArticleManager.CHANNELS, channelKeyList);
        return args;
    }

    public FragmentDoctorArticle makeFragment(String doctorKey, String title, ArrayList<ChannelKey> channelKeyList) {
        FragmentDoctorArticle fragment = new FragmentDoctorArticle();
        fragment.setArguments(makeArguments(doctorKey, title, channelKeyList));
        return fragment;
    }

    @Override
    public void setRequestArguments() {
        // Runs from the base initDate and onResume, and replaces the values read in onCreate each
        // time before they reach the presenter.
        lectureKey = getArguments().getString(KEY);
        libraryContentType = LibraryContentTypeEnum.SpecialistLecture;
        super.setRequestArguments();
    }
}
