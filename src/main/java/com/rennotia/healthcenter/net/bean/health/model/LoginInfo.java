/*
 * Collects what a login returns: push tags, a client version match result, user info and session
 * info. All four start as null and are only stored and returned, with no checks on their contents.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.BaseBean;

public class LoginInfo extends BaseBean {

    /**
     * Under Java serialization, this fixed value lets earlier written instances still read back.
     */
    private static final long serialVersionUID = -6520940882079381463L;

    private String[] PushTags = null;
    private VersionMatchResult ClientVersionMatchResult = null;
    private GbiUserInfo UserInfo = null;
    private SessionInfo Session = null;

    /**
     * Returns the stored array itself, so changes to its elements show up in this object.
     */
    public String[] getPushTags() {
        return PushTags;
    }

    public void setPushTags(String[] pushTags) {
        PushTags = pushTags;
    }

    public VersionMatchResult getClientVersionMatchResult() {
        return ClientVersionMatchResult;
    }

    public void setClientVersionMatchResult(
            VersionMatchResult clientVersionMatchResult) {
        ClientVersionMatchResult = clientVersionMatchResult;
    }

    public GbiUserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(GbiUserInfo userInfo) {
        UserInfo = userInfo;
    }

    public SessionInfo getSession() {
        return Session;
    }

    public void setSession(SessionInfo session) {
        Session = session;
    }
}
