/*
 * Types a BaseResp whose payload is a list of UserPreference entries from the request package.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.UserPreference;

import java.util.List;

public class QueryUserPreferenceExResponse extends BaseResp<List<UserPreference>> {

    private static final long serialVersionUID = -7710361028272435963L;

}
