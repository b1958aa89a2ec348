package com.rennotia.healthcenter.modules.lecture.fragments;

import com.rennotia.healthcenter.net.bean.health.Lecture;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;

import java.util.ArrayList;
import java.util.List;

/**
 * View side that receives parsed lecture lists from the presenter.
 */
public interface DoctorManger {
	public void updateDoctorList(List<Lecture> list);
	public void setDoctorList(ArrayList<ChannelKey> searchKeyList);
}
