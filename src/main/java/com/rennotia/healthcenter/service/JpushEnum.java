/*
 * Maps the type string of a push payload to a constant that JPushReceiver switches on.
 */
package com.rennotia.healthcenter.service;

import android.text.TextUtils;

public enum  JpushEnum {
    Library,
    Cora,
    Referral,
    DeleteFriend,
    AddFriend,
    RejectedFriend,
    ReferralExpried,
    UnKnow;

    @Override
    public String toString (){
        return super.toString();
    }

    /**
     * Returns null for a null or empty string and the matching constant for an exact,
     * case-sensitive name. Anything else gives UnKnow, so "cora" gives UnKnow rather than Cora.
     */
    public static JpushEnum initValue(String string){
        JpushEnum je;
        if(TextUtils .isEmpty(string)) {
            je = null;
        }else{
            switch (string) {
                case "Referral":
                    je = Referral;
                    break;
                case "Cora":
                    je = Cora;
                    break;
                case "AddFriend":
                    je = AddFriend;
                    break;
                case "DeleteFriend":
                    je = DeleteFriend;
                    break;
                case "Library":
                    je = Library;
                    break;
                case "ReferralExpried":
                    je = ReferralExpried;
                    break;
                case "RejectedFriend":
                    je = RejectedFriend;
                    break;
                default:
                    je = UnKnow;
            }
        }
        return je;

    }


}
