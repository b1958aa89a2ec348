/*
 * Carries a session's authority fields plus a culture code and a country key, so credentials and
 * locale can travel together in one object.
 */
package com.rennotia.healthcenter.net;

import com.rennotia.healthcenter.net.bean.health.model.AuthorityInfo;
import com.rennotia.healthcenter.util.Utils;

public class SessionInfo extends AuthorityInfo {
    private static final long serialVersionUID = 535414848388000260L;
    private String CultureCode = "";
    /**
     * Preset default; it changes only when setCountryKey is called.
     */
    private String CountryKey = "754350A3-228E-4981-A430-A5F62AF9B936";


    public SessionInfo(){}
    /**
     * Copies key, source type, token and user key from the given info and takes the culture code
     * from Utils.getLocalLanguage(); a null argument throws NullPointerException, and the country
     * key keeps its default.
     */
    public SessionInfo(AuthorityInfo mAuthorityInfo){
        this.setKey(mAuthorityInfo.getKey());
        this.setSourceType(mAuthorityInfo.getSourceType());
        this.setToken(mAuthorityInfo.getToken());
        this.setUserKey(mAuthorityInfo.getUserKey());
        this.setCultureCode(Utils.getLocalLanguage());
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    public String getCountryKey() {
        return CountryKey;
    }

    public void setCountryKey(String countryKey) {
        CountryKey = countryKey;
    }
}
