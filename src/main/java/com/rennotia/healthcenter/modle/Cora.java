/*
 * Models a record with a referral id, a business type, two doctor names and content. These are
 * exposed both as public fields and through getters and setters. The nested CoraEnum turns a type
 * string into one of three constants.
 */
package com.rennotia.healthcenter.modle;

import android.text.TextUtils;

import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

public class Cora extends BaseObject {
    public  int ReferralId;//转诊id

    public enum  CoraEnum{
        Others,Referral,UnKonow;
        /**
         * Only the exact lowercase strings "referral" and "others" map to Referral and Others.
         * Null, empty, other casing such as "Referral", and any other text all give UnKonow. The
         * empty check must run first, because a switch on a null String throws a
         * NullPointerException.
         */
        public static CoraEnum initValue(String value){

            CoraEnum coraEnum = CoraEnum.UnKonow;
            if(TextUtils.isEmpty(value)){

                return   coraEnum;
            }

            switch (value) {
                case "referral":

                    coraEnum = Referral;
                    break;

                case "others":
                    coraEnum = Others;
                    break;

                default:

                    coraEnum = UnKonow;
                    break;
            }
            return coraEnum;
        }

    }

    public String BusinessType;

    public String DoctorAName;
    public String DoctorBName;
    public String Content;

    public int getReferralId() {
        return ReferralId;
    }

    public void setReferralId(int referralId) {
        ReferralId = referralId;
    }

    public String getBusinessType() {
        return BusinessType;
    }

    public void setBusinessType(String businessType) {
        BusinessType = businessType;
    }

    public String getDoctorAName() {
        return DoctorAName;
    }

    public void setDoctorAName(String doctorAName) {
        DoctorAName = doctorAName;
    }

    public String getDoctorBName() {
        return DoctorBName;
    }

    public void setDoctorBName(String doctorBName) {
        DoctorBName = doctorBName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }


}
