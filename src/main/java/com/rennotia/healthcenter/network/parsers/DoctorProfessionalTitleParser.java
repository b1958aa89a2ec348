/*
 * Parses professional-title JSON into DoctorProfessionalTitle objects. parseBaseObject fills the
 * base fields, then the ID, job and culture keys are read. A second method maps a JSON array to a
 * list of them.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DoctorProfessionalTitle;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorProfessionalTitleParser extends BaseParser
{
    public static final String ID = "ID";
    public static final String JOB = "Job";
    public static DoctorProfessionalTitle parseDoctorProfessionalTitle(JSONObject jsonObject)
    {
        // There is no null check, so the object is always created and callers get a non-null title
        // for every element.
        DoctorProfessionalTitle doctorProfessionalTitle = new DoctorProfessionalTitle();
        parseBaseObject(doctorProfessionalTitle, jsonObject);
        // ID is read as an int. JobTitle and CultureCode use literal keys that are not declared as
        // constants.
        doctorProfessionalTitle.setID(JsonUtils.getInt(jsonObject, ID));
        doctorProfessionalTitle.setJob(JsonUtils.getString(jsonObject, JOB));
        doctorProfessionalTitle.setJobTitle(JsonUtils.getString(jsonObject, "JobTitle"));
        doctorProfessionalTitle.setCultureCode(JsonUtils.getString(jsonObject, "CultureCode"));
        return doctorProfessionalTitle;
    }

    public static ArrayList<DoctorProfessionalTitle> parseDoctorProfessionalTitles(JSONArray josnArray)
    {
        ArrayList<DoctorProfessionalTitle> list = null;
        // A null array returns null; an empty array returns an empty list.
        if (josnArray == null)
        {
            return list;
        }
        else
        {
            list = new ArrayList<DoctorProfessionalTitle>();
            for (int i = 0; i < josnArray.length(); i++)
            {
                JSONObject josnItem = JsonUtils.getJSONObjectFromArray(i, josnArray);
                DoctorProfessionalTitle doctorProfessionalTitle = parseDoctorProfessionalTitle(josnItem);
                if (doctorProfessionalTitle == null)
                {
                    continue;
                }
                else
                {
                    list.add(doctorProfessionalTitle);
                }
            }
        }
        return list;
    }
}
