package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

/**
 * Data structure 'SessionInfo' parser
 */
public class SessionInfoParser extends BaseParser {
    // SessionInfo JSON keys
    private static final String TOKEN = "Token";

    /**
     * Parse a {@link SessionInfo} object.
     *
     * @param jsonObject
     * @return {@link SessionInfo} object, null if the jsonObject is null.
     */
    public static SessionInfo parseSessionInfo(final JSONObject jsonObject) {
        // A null input yields null.
        if (jsonObject == null) {
            return null;
        }
        SessionInfo sessionInfo = new SessionInfo();

        sessionInfo.setKey(JsonUtils.getString(jsonObject, "Key"));
        sessionInfo.setToken(JsonUtils.getString(jsonObject, TOKEN));
        sessionInfo.setUserKey(JsonUtils.getString(jsonObject, "UserKey"));
        // The source type is never read from the JSON; every parsed session is tagged as this
        // Android app, whatever the server sent.
        sessionInfo.setSourceType(ApplicationSource.AndroidPatientManagerApp.value());
        sessionInfo.setCultureCode(JsonUtils.getString(jsonObject, "CultureCode"));

        return sessionInfo;
    }

}
