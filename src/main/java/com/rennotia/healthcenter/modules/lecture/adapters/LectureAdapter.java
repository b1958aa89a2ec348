/*
 * Feeds a RecyclerView whose first row, present only when there are doctors, holds the whole
 * doctor list as one swipeable item, followed by one row per article. getItemViewType splits
 * positions at getDoctorListItemCount, and onCreateViewHolder picks a holder for each type.
 * onBindViewHolder passes either the full doctor list or a single article to the holder's setModel
 * before updateView. Both lists are held by reference, so callers change them in place and then
 * notify the adapter.
 */
package com.rennotia.healthcenter.modules.lecture.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.lecture.viewholders.LectureDoctorViewHolder;
import com.rennotia.healthcenter.modules.library.viewHolders.LibraryArticleViewHolder;
import com.rennotia.healthcenter.net.bean.Article;
import com.rennotia.healthcenter.net.bean.health.Lecture;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.List;

public class LectureAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	public static final int DOCTOR_LIST = 0;

	public static final int ARTICLE = 1;

	/**
	 * The doctor list takes exactly this many rows, however many doctors it has.
	 */
	public static final int DOCTOR_LIST_HEADER_COUNT = 1;

	private Activity activity;

	private final List<Article> articleList;

	private final List<Lecture> doctorList;

	public LectureAdapter(Activity activity, List<Article> articleList,
			List<Lecture> doctorList) {
		this.activity = activity;
		this.articleList = articleList;
		this.doctorList = doctorList;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 doctors and 5 articles, position 0 is DOCTOR_LIST and positions 1 to 5 are
		// ARTICLE; with no doctors, every position is ARTICLE.
		return position < getDoctorListItemCount() ? DOCTOR_LIST : ARTICLE;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder viewHolder = null;
		switch (viewType) {
		case DOCTOR_LIST:
			viewHolder = new LectureDoctorViewHolder(LayoutInflater.from(
					activity).inflate(R.layout.lecture_doctor_item, null),
					activity);
			break;
		case ARTICLE:
			viewHolder = new LibraryArticleViewHolder(
					LayoutInflater.from(activity).inflate(
							R.layout.item_library_article, null), activity);
			break;
		default:
			break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		Object item = getItem(position);
		// The model is a List<Lecture> for the header row and an Article for the other rows, so
		// each holder type must expect its own model class.
		holder.setModel(item);
		holder.updateView(position);
	}

	private int getDoctorListItemCount() {
		// Returns 1 when at least one doctor exists and 0 otherwise.
		return CollectionUtils.isEmpty(doctorList) ? 0
				: DOCTOR_LIST_HEADER_COUNT;
	}

	private int getArticleListItemCount() {

		return CollectionUtils.size(articleList);
	}

	private Object getItem(int position) {
		return getItemViewType(position) == DOCTOR_LIST ? getDoctorList(position)
				: getArticleItem(position);
	}

	private List<Lecture> getDoctorList(int position) {
		return doctorList;
	}

	private Article getArticleItem(int position) {
		// With the header present, position 3 maps to article index 2; an index outside the list
		// yields null.
		int articlePosition = position - getDoctorListItemCount();
		return articlePosition >= 0 && articlePosition < CollectionUtils.size(articleList)?articleList.get(articlePosition):null;
	}

	@Override
	public int getItemCount() {
		return getArticleListItemCount() + getDoctorListItemCount();
	}

}
