/*
 * Holds one authorization record: a key and identity strings, access and refresh token strings,
 * the owning user's key and an integer source type.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

public class AuthorityInfo extends BaseBean {

    private static final long serialVersionUID = -7181557432155036544L;

    /**
     * Every String field starts as an empty string rather than null, so getters on a fresh
     * instance return "" until a setter or deserializer fills them.
     */
    private String CreatedStamp = "";
    private String DeviceIdentity = "";
    private String Key = "";
    private String LastUpdatedStamp = "";
    private String Token = "";
    private String RefreshToken = "";
    private String UserKey = "";

    /**
     * Starts at 0; the class attaches no meaning to particular values and accepts any int.
     */
    private int SourceType = 0;

    public AuthorityInfo() {
        super();
    }

    public String getCreatedStamp() {
        return CreatedStamp;
    }

    public void setCreatedStamp(String createdStamp) {
        CreatedStamp = createdStamp;
    }

    public String getDeviceIdentity() {
        return DeviceIdentity;
    }

    public void setDeviceIdentity(String deviceIdentity) {
        DeviceIdentity = deviceIdentity;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getLastUpdatedStamp() {
        return LastUpdatedStamp;
    }

    public void setLastUpdatedStamp(String lastUpdatedStamp) {
        LastUpdatedStamp = lastUpdatedStamp;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        RefreshToken = refreshToken;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public int getSourceType() {
        return SourceType;
    }

    /**
     * No validation here, so a caller can store a value that no source type uses.
     */
    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

}
