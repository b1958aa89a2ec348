/*
 * Stores the outcome of a login: three handleLoginResponse overloads unwrap each response type's
 * data and hand it to updateLoginInfo, which writes session info and then user info to preferences
 * and rebuilds HCApplication.mSessionInfo from what was stored. A null response, or a null part
 * inside it, is passed on as null to every writer rather than skipped.
 */
package com.rennotia.healthcenter.controllers;

import android.content.Context;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.TBUtils;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByCellphoneAsPatientResponse;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByRefreshTokenResponse;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByWechatResponse;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

public class SessionController {

    public static void handleLoginResponse(Context context, LoginByCellphoneAsPatientResponse loginResponse) {
        updateLoginInfo(context, loginResponse != null ? loginResponse.getData() : null);
    }

    public static void handleLoginResponse(Context context, LoginByRefreshTokenResponse loginResponse) {
        updateLoginInfo(context, loginResponse != null ? loginResponse.getData() : null);
    }

    public static void handleLoginResponse(Context context, LoginByWechatResponse loginResponse) {
        updateLoginInfo(context, loginResponse != null ? loginResponse.getData() : null);
    }

    public static void updateLoginInfo(Context context, LoginInfoEx loginInfoEx) {
        updateSessionInfo(context, loginInfoEx != null ? loginInfoEx.getSession() : null);
        updateUserInfo(context, loginInfoEx != null ? loginInfoEx.getUserInfo() : null);
        // Must run after updateSessionInfo, because the in-memory session is rebuilt from the
        // preferences just written, not from loginInfoEx.
        HCApplication.mSessionInfo = new SessionInfo(SharedPreferencesUtil.getSessionInfo(context));
    }

    public static void updateUserInfo(Context context, GbiUserInfo userInfo) {
        SharedPreferencesUtil.setUserInfo(context, userInfo);
        // The country key comes from the user's cellphone and is saved as null when either the
        // user or the cellphone is missing.
        GlobalCellphoneNumber globalCellphoneNumber = userInfo != null ? userInfo.getCellphone() : null;
        SharedPreferencesUtil.saveCountryKey(
                context,
                globalCellphoneNumber != null ? globalCellphoneNumber.getCountryKey() : null);
    }

    public static void updateSessionInfo(Context context, SessionInfo sessionInfo) {
        SharedPreferencesUtil.setSessionInfo(context, sessionInfo);
        // Saves the user key and the refresh token alongside the full session object.
        SharedPreferencesUtil.saveState(
                context,
                sessionInfo != null ? sessionInfo.getUserKey() : null,
                sessionInfo != null ? sessionInfo.getRefreshToken() : null);
        // The chat alias is the user key with its hyphens removed; for example, the key a-b-c
        // gives abc.
        String alias = PatientKeyController.getPatientChatUserId((sessionInfo != null ? sessionInfo.getUserKey() : null));
        TBUtils.setAlias(context, alias);
        try {
            // Runs last, after all preferences and the alias are stored, so a failed chat login
            // leaves the stored session in place.
            TBUtils.loginEM(alias, "<CHAT_PASSWORD>");
        } catch (Exception ex) {
            // chat login failures are ignored
        }
    }

}
