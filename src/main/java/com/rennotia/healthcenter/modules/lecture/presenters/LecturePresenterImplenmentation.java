/*
 * Handles network replies for the lecture screen, adding doctor lecture lists to the article
 * handling inherited from ArticlePresenterImplementation. setDoctorList resets the shared pager
 * position and sends a lecture request with this object as its callback. onSuccess checks the
 * response envelope, parses its Data array by request tag, and pushes lectures to the DoctorManger
 * or articles to the inherited articleManger. A failed response or a missing Data array goes to
 * onError instead.
 */
package com.rennotia.healthcenter.modules.lecture.presenters;

import android.content.Context;

import com.rennotia.healthcenter.enums.LibraryContentTypeEnum;
import com.rennotia.healthcenter.modules.article.fragments.ArticleManger;
import com.rennotia.healthcenter.modules.article.presenters.ArticlePresenterImplementation;
import com.rennotia.healthcenter.modules.lecture.fragments.DoctorManger;
import com.rennotia.healthcenter.modules.lecture.viewholders.LectureDoctorViewHolder;
import com.rennotia.healthcenter.net.bean.Article;
import com.rennotia.healthcenter.net.bean.health.Lecture;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.network.parsers.ArticleParser;
import com.rennotia.healthcenter.network.parsers.LectureParser;
import com.rennotia.healthcenter.network.requests.library.LectureDocotrRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LecturePresenterImplenmentation extends
		ArticlePresenterImplementation implements LecturePresenter {

	private DoctorManger doctorManger;

	public LecturePresenterImplenmentation(Context context,
			ArticleManger articleManger, DoctorManger doctorManger) {
		super(context, articleManger);
		this.doctorManger = doctorManger;
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		// The envelope is checked first: when IsSuccess is false, the code taken from
		// ExceptionInfo is passed to onError.
		boolean isSucess = JsonUtils.getBoolean(response, "IsSuccess");
		int code = JsonUtils.getInt(
				JsonUtils.getJsonObject(response, "ExceptionInfo"), "Code");
		if (!isSucess) {
			onError(tag, dataTag, code, null);
			return;
		}
		JSONArray array = JsonUtils.getJsonArray(response, "Data");
		// A successful reply without a Data array is reported to onError with code 400.
		if (array == null) {
			onError(tag, dataTag, 400, null);
		} else {
			// Unknown tags are parsed no further and produce no callback.
			switch (tag) {
			case "GetLibraryLectureList":
				List<Lecture> lectureList = LectureParser.parseList(array);
				// The parsed list replaces the doctors shown as a whole; lectures have no append
				// path here.
				doctorManger.updateDoctorList(lectureList);
				break;
			case "GetLibraryArticleList":
				List<Article> articleList = ArticleParser.parseList(array);
				// The dataTag string tells a fresh load, which replaces the list, from a further
				// page, which appends to it.
				if ("getArticleRequtest".equals(dataTag)) {
					articleManger.setArticleList(articleList);		
				}else if ("addArticleRequest".equals(dataTag)) {
					articleManger.addArticleToList(articleList);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void setDoctorList(ArrayList<ChannelKey> searchKeyList) {
		// Resets the static pager position so that, once the new list arrives,
		// LectureDoctorViewHolder.initDot opens the pager on the first doctor.
		LectureDoctorViewHolder.currentPosition =0;
		// This presenter is passed as the callback, so the reply reaches onSuccess or onError
		// here.
		LectureDocotrRequest.makeRequest(context, this, searchKeyList,
				LibraryContentTypeEnum.SpecialistLecture, null,
				20, null, null);

	}


}
