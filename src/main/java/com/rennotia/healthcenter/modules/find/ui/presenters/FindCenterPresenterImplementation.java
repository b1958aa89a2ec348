/*
 * Loads two recommended-doctor lists for the find screen and handles its search buttons by
 * delegating to the FindCenter view. onCreate sends two requests of the same kind, each with its
 * own request constant as data tag. Both replies come back through onSuccess, which checks the
 * success flag, unpacks the first Data element into doctor profiles and a header, and uses the tag
 * to choose which pair of FindCenter setters to call. Because routing depends on the tag, the
 * replies may arrive in either order. The click methods only forward to FindCenter.
 */
package com.rennotia.healthcenter.modules.find.ui.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.modules.find.ui.FindCenter;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.RecommendedDoctorProfileDetail;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.RecommendedDoctorProfileDetailParser;
import com.rennotia.healthcenter.network.requests.FindDoctor.FindRecommendedDoctor;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindCenterPresenterImplementation implements FindCenterPresenter, NetworkResponseInterface
{
	/**
	 * These data tags tell the two replies apart, so they must differ; with equal values, both
	 * replies would fill the first branch in onSuccess.
	 */
	private static final String RECOMMENDED_REQUEST = "recommendedRequest";
	private static final String RECOMMENDED_BY_DISEASE_REQUEST = "recommendedByDiseaseRequest";

	private Context context;
	private FindCenter findCenter;

	/**
	 * Holds the Context used to send requests and the FindCenter view that receives results and
	 * navigation calls; neither is checked for null.
	 */
	public FindCenterPresenterImplementation(Context context, FindCenter findCenter)
	{
		this.context = context;
		this.findCenter = findCenter;
	}

	@Override
	public void onCreate()
	{
		refreshRecommendedDoctorsByDiseaseList();
		refreshRecommendedDoctorsList();
	}

	@Override
	public void onResume()
	{

	}

	@Override
	public void onPause()
	{

	}

	@Override
	public void refreshRecommendedDoctorsList()
	{
		// The last argument is the tag that onSuccess compares with dataTag to decide
		// which list and header to fill.
		FindRecommendedDoctor.makeRequest(context, this, FindRecommendedDoctor.RecommendedDoctorTagType.HCRecommendDoctor, null, RECOMMENDED_REQUEST);
	}

	@Override
	public void refreshRecommendedDoctorsByDiseaseList()
	{
		FindRecommendedDoctor.makeRequest(context, this, FindRecommendedDoctor.RecommendedDoctorTagType.PatientDefaultDiseaseRecommendDoctor, null, RECOMMENDED_BY_DISEASE_REQUEST);
	}

	@Override
	public void clickSearchDoctorByHospital()
	{
		findCenter.openSearchByHospital();
	}

	@Override
	public void clickSearchDoctorByDisease()
	{
		findCenter.openSearchByDisease();
	}

	@Override
	public void clickSearchDoctorByLocation()
	{
		findCenter.openSearchByLocation();
	}

	@Override
	public void clickSearchDoctorByName()
	{
		findCenter.openSearchByName();
	}

	@Override
	public void clickSearchHospital()
	{

	}

	@Override
	public void clickSearchPharmacy()
	{

	}

	@Override
	public void openRecommendedDoctors()
	{
		findCenter.openRecommendedDoctorList();
	}

	@Override
	public void openRecommendedDoctorsByDisease()
	{
		findCenter.openRecommendedDoctorsByDiseaseList();
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response)
	{
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response)
	{
		// A reply with IsSuccess false goes to onError with the Code from ExceptionInfo and a null
		// VolleyError, since no network error occurred.
		boolean success = JsonUtils.getBoolean(response, "IsSuccess");
		JSONObject exceptionInfo = JsonUtils.getJsonObject(response, "ExceptionInfo");
		int errorCode = JsonUtils.getInt(exceptionInfo, "Code");
		if (!success)
		{
			onError(tag, dataTag, errorCode, null);
		}
		else
		{
			if ("FindRecommendedDoctor".equals(tag))
			{
				JSONArray dataArray = JsonUtils.getJsonArray(response, "Data");
				JSONObject existsDoctorObjects = null;
				// Reading element 0 fails when Data is missing, empty or not an object. Any such
				// exception is caught, leaves existsDoctorObjects null and ends in onError below.
				try
				{
					existsDoctorObjects = (JSONObject) dataArray.get(0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				if (existsDoctorObjects == null)
				{
					onError(tag, dataTag, errorCode, null);
					return;
				}

				JSONArray existsDoctorArrays = JsonUtils.getJsonArray(existsDoctorObjects,
					"RecommendedDoctorProfileDetail");

				List<RecommendedDoctorProfileDetail> doctorDetails = RecommendedDoctorProfileDetailParser
					.parseRecommendedDoctorProfileDetails(existsDoctorArrays);
				// The parser returns RecommendedDoctorProfileDetail items, a subtype of
				// DoctorProfile. A List of the subtype cannot be passed where List<DoctorProfile>
				// is expected, so the items are copied into a new list.
				List<DoctorProfile> doctorProfiles = new ArrayList<>();
				for (DoctorProfile doctorProfile : doctorDetails)
				{
					doctorProfiles.add(doctorProfile);
				}

				// TagValue from the same first element becomes the header text shown above the
				// matching list.
				String tagValue = JsonUtils.getString(existsDoctorObjects, "TagValue");
				// A response whose dataTag matches neither request constant is parsed and
				// then dropped.
				if (RECOMMENDED_REQUEST.equals(dataTag))
				{
					findCenter.setRecommendedDoctorsHeader(tagValue);
					findCenter.setRecommendedDoctorsList(doctorProfiles);
				}
				else if (RECOMMENDED_BY_DISEASE_REQUEST.equals(dataTag))
				{
					findCenter.setRecommendedByDiseaseDoctorsHeader(tagValue);
					findCenter.setRecommendedByDiseaseDoctorsList(doctorProfiles);
				}
			}
		}
	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response)
	{
		
	}

	@Override
	public void onError(String tag, Object dataTag, int errorCode, VolleyError error)
	{
		if ("FindRecommendedDoctor".equals(tag))
		{

		}
	}

}
