/*
 * Reuses the article manager screen for specialist lectures, showing its article list and a list
 * of lecture doctors through one LectureAdapter. initDate creates the lecture presenter before the
 * base initDate runs. setRequestArguments reads the channel list from the arguments that
 * makeArguments builds. The first load and pull-to-refresh both ask the inherited article
 * presenter for articles and the lecture presenter for doctors. Each answer fills its list and
 * notifies the adapter once one exists.
 */
package com.rennotia.healthcenter.modules.lecture;

import android.os.Bundle;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.enums.LibraryContentTypeEnum;
import com.rennotia.healthcenter.modules.article.FragmentArticleManager;
import com.rennotia.healthcenter.modules.lecture.adapters.LectureAdapter;
import com.rennotia.healthcenter.modules.lecture.fragments.DoctorManger;
import com.rennotia.healthcenter.modules.lecture.presenters.LecturePresenter;
import com.rennotia.healthcenter.modules.lecture.presenters.LecturePresenterImplenmentation;
import com.rennotia.healthcenter.net.bean.Article;
import com.rennotia.healthcenter.net.bean.health.Lecture;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;

import java.util.ArrayList;
import java.util.List;

public class FragmentLecturn extends FragmentArticleManager implements DoctorManger {

    /**
     * The keys must match the ones read back in setRequestArguments, and both values are stored as
     * Serializable.
     */
    public static Bundle makeArguments(ArrayList<ChannelKey> channels, LibraryContentTypeEnum libraryContentType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Channels", channels);
        bundle.putSerializable("LibraryContentType", libraryContentType);
        return bundle;
    }

    /**
     * Builds a separate fragment and leaves the instance it is called on unchanged.
     */
    public FragmentLecturn makeFragment(ArrayList<ChannelKey> channels, LibraryContentTypeEnum libraryContentType){
       FragmentLecturn fragmentLecturn = new FragmentLecturn();
       fragmentLecturn.setArguments(makeArguments(channels,libraryContentType));
       return  fragmentLecturn;
    }

    private LecturePresenter lecturePresenterImplenmentation;

    private LectureAdapter lectureAdapter;

    @Override
    protected void initDate() {
        setTitle(activity.getString(R.string.lecture_title));
        // Created before super.initDate runs, so setDoctorList already has a presenter if the base
        // class starts a load there.
        lecturePresenterImplenmentation = new LecturePresenterImplenmentation(activity, this, this);
        super.initDate();
    }

    @Override
    public void setRequestArguments() {
        channelsList = (ArrayList<ChannelKey>) getArguments().getSerializable("Channels");
        // The content type is fixed to SpecialistLecture, whatever LibraryContentType the
        // arguments carry.
        libraryContentType = LibraryContentTypeEnum.SpecialistLecture;
        super.setRequestArguments();
    }

    @Override
    public void getArticleAndDoctor() {
        articlePresenterImplementation.getArticleList();
        setDoctorList(channelsList);
    }

    @Override
    public void onRefresh() {
        articlePresenterImplementation.getArticleList();
        setDoctorList(channelsList);
    }

    @Override
    public void setDoctorList(ArrayList<ChannelKey> channels) {
        lecturePresenterImplenmentation.setDoctorList(channels);
    }

    @Override
    public void updateDoctorList(List<Lecture> doctors) {
        // Doctors arriving stop the refresh spinner. The list is cleared and refilled in place
        // rather than replaced, so anything holding the same list object sees the new items.
        srl_refresh_layout.setRefreshing(false);
        doctorList.clear();
        doctorList.addAll(doctors);
        // Before setAdapter runs the adapter is null, and the new data just waits in the list.
        if (lectureAdapter != null)
            lectureAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateArticleList() {
        super.updateArticleList();
        if (lectureAdapter != null)
            lectureAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(List<Article> articleList, List<Lecture> doctorList) {
        // Each call builds a new adapter and attaches it to rv_items in place of the previous one.
        lectureAdapter = new LectureAdapter(activity, articleList, doctorList);
        rv_items.setAdapter(lectureAdapter);
    }
}
