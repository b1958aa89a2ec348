/*
 * Turns coupon JSON into Coupon model objects. parseItem reads Type and Status into enum
 * constants, builds the concrete subclass chosen by Type, then copies the shared fields onto it.
 * parseList applies parseItem to each array element and drops elements that give null. Only the
 * Doctor type has a subclass here, and its nested ItemDetail object is handed to
 * DoctorProfileParser.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.Coupon;
import com.rennotia.healthcenter.net.bean.health.model.CouponDoctor;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponParser extends BaseParser
{
    /**
     * JSON keys read from each coupon object; DOCTOR_BASIC_DESCRIPTION names the nested doctor
     * object.
     */
    public static final String TYPE = "Type";
    public static final String STATUS = "Status";
    public static final String EXPIRE_DATE = "ExpireDate";
    public static final String EXPIREDATEDESCRIPTION = "ExpireDateDescription";
    public static final String CODE = "Code";
    public static final String DOCTOR_BASIC_DESCRIPTION = "ItemDetail";

    // Returns null when the type or status is unknown, or the type has no coupon class
    public static Coupon parseItem(JSONObject josnItem)
    {
        Coupon coupon = null;
        Coupon.CouponType type = null;
        Coupon.CouponStatus status = null;
        try
        {
            // Enum valueOf throws on a name that matches no constant and on a null name. Either
            // case lands in the catch below, so a bad item is skipped instead of failing the whole
            // list.
            type = Coupon.CouponType.valueOf(JsonUtils.getString(josnItem, TYPE));
            status = Coupon.CouponStatus.valueOf(JsonUtils.getString(josnItem, STATUS));
        }
        catch (Exception e)
        {
            return coupon;
        }
        String expireDate = JsonUtils.getString(josnItem, EXPIRE_DATE);
        String code = JsonUtils.getString(josnItem, CODE);
        String expireDateDescription = JsonUtils.getString(josnItem, EXPIREDATEDESCRIPTION);

        // Only Doctor builds a coupon. Every other type leaves coupon null, which the check below
        // uses to skip the shared setters.
        switch (type)
        {
            case Doctor:

                CouponDoctor couponDoctor = new CouponDoctor();
                // With a null profile, DoctorProfileParser.parseItem returns null when handed a
                // null object, so a coupon whose ItemDetail lookup gives null gets a null detail.
                couponDoctor.setItemDetail(DoctorProfileParser.parseItem(null, JsonUtils.getJsonObject(josnItem,
                        DOCTOR_BASIC_DESCRIPTION)));
                coupon = couponDoctor;

                break;
            default:
                break;
        }

        if (coupon != null)
        {
            coupon.setType(type);
            coupon.setStatus(status);
            coupon.setExpireDate(expireDate);
            coupon.setCode(code);
            coupon.setExpireDateDescription(expireDateDescription);
        }

        return coupon;
    }

    public static ArrayList<Coupon> parseList(JSONArray josnArray)
    {
        ArrayList<Coupon> list;
        // A null array gives null, not an empty list; an array whose items all fail gives an empty
        // list.
        if (josnArray == null)
        {
            list = null;
        }
        else
        {
            list = new ArrayList<Coupon>();
            for (int i = 0; i < josnArray.length(); i++)
            {
                JSONObject josnItem = JsonUtils.getJSONObjectFromArray(i, josnArray);
                Coupon item = parseItem(josnItem);
                if (item != null)
                {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
