/*
 * Fills DoctorProfile models from JSON by layering doctor fields over the user-profile fields that
 * the inherited parseUserProfile sets first. Nested data is delegated: ProgramShortParser handles
 * the program list and ProductParser the cheapest product and product list, while Hospital and
 * Department become string maps. parseList runs parseItem over an array with a fresh profile per
 * element. CouponParser calls parseItem for a coupon's doctor detail.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorProfileParser extends UserProfileParser
{
    public static final String PROFESSIONAL_FIELD_DESCRIPTION = "ProfessionnalFieldDescription";
    public static final String BACKGROUND = "Background";
    public static final String DEPARTMENT_NAME = "DepartmentName";
    public static final String DOCTOR_KEY = "DoctorKey";
    public static final String HOSPITAL_NAME = "HospitalName";
    public static final String HOSPITAL = "Hospital";
    public static final String DEPARTMENT = "Department";
    public static final String PROFESSIONAL_TITLE = "ProfessionalTitle";
    public static final String LICENSE_NUMBER = "LicenseNumber";
    public static final String DOCTOR_SPONSER_RELATIONSHIP = "DoctorSponserRelationship";
    public static final String PROGRAM_KEY_LIST = "ProgramKeyList";
    public static final String PROGRAM_LIST = "ProgramList";
    public static final String CHEAPEST_PRODUCT = "CheapestProduct";
    public static final String PRODUCT_LIST = "ProductList";
    public static final String DISPLAY_NAME = "DisplayName";

    public static DoctorProfile parseItem(DoctorProfile doctorProfile, JSONObject josnItem)
    {
        // With a null object nothing is read and the given profile comes back unchanged, which is
        // null if none was passed.
        if (josnItem != null)
        {
            if (doctorProfile == null)
            {
                doctorProfile = new DoctorProfile();
            }
            // parseUserProfile runs before the doctor keys, and both fill the same instance.
            parseUserProfile(doctorProfile, josnItem);
            doctorProfile.setBackground(JsonUtils.getString(josnItem, BACKGROUND));
            doctorProfile.setDepartmentName(JsonUtils.getString(josnItem, DEPARTMENT_NAME));
            doctorProfile.setDoctorKey(JsonUtils.getString(josnItem, DOCTOR_KEY));
            doctorProfile.setHospitalName(JsonUtils.getString(josnItem, HOSPITAL_NAME));
            doctorProfile.setBackground(JsonUtils.getString(josnItem, BACKGROUND));
            doctorProfile.setDoctorSponserRelationship(JsonUtils.getString(josnItem, DOCTOR_SPONSER_RELATIONSHIP));
            doctorProfile.setJobTitle(JsonUtils.getString(josnItem, "JobTitle"));
            // Hospital and Department are read as string maps, not as nested model objects.
            doctorProfile.setHospital(JsonUtils.getStringMap(josnItem, HOSPITAL));
            doctorProfile.setDepartment(JsonUtils.getStringMap(josnItem,DEPARTMENT));
            doctorProfile.setLicenseNumber(JsonUtils.getString(josnItem, LICENSE_NUMBER));
            doctorProfile.setProfessionalTitle(JsonUtils.getString(josnItem, PROFESSIONAL_TITLE));
            doctorProfile.setProfessionnalFieldDescription(JsonUtils.getString(josnItem, PROFESSIONAL_FIELD_DESCRIPTION));
            doctorProfile.setProgramKeyList(JsonUtils.getStringList(josnItem, PROGRAM_KEY_LIST));
            // ProgramList gives parsed short program objects, while ProgramKeyList above keeps
            // only the key strings.
            doctorProfile.setProgramList(ProgramShortParser.parseProgramShorts(JsonUtils.getJsonArray(josnItem, PROGRAM_LIST)));
            doctorProfile.setCheapestProduct(ProductParser.parseProduct(JsonUtils.getJsonObject(josnItem, CHEAPEST_PRODUCT)));
            doctorProfile.setProductList(ProductParser.parseProducts(JsonUtils.getJsonArray(josnItem, PRODUCT_LIST)));
        }
        return doctorProfile;
    }

    public static ArrayList<DoctorProfile> parseList(JSONArray josnArray)
    {
        if (josnArray == null)
            return null;
        ArrayList<DoctorProfile> list = new ArrayList<DoctorProfile>();
        for (int i = 0; i < josnArray.length(); i++)
        {
            JSONObject josnItem = JsonUtils.getJSONObjectFromArray(i, josnArray);
            // A fresh profile is passed in, so parseItem never returns null here. An element that
            // yields no JSON object still adds an empty DoctorProfile to the list.
            DoctorProfile doctorProfile = parseItem(new DoctorProfile(), josnItem);
            if (doctorProfile == null)
            {
                continue;
            }
            list.add(doctorProfile);
        }
        return list;
    }
    
}
