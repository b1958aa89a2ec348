package com.rennotia.healthcenter.modules.lecture.presenters;

import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;

import java.util.ArrayList;

/**
 * Starts loading the specialist-lecture doctor list for the given channel keys.
 */
public interface LecturePresenter {

	public void setDoctorList(ArrayList<ChannelKey> searchKeyList);
	
}
