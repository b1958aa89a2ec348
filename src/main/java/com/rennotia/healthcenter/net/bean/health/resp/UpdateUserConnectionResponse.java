package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.UserSummary;

import java.util.ArrayList;

/**
 * Typed response whose payload is the updated connection's user, as a one-element list.
 */
public class UpdateUserConnectionResponse extends BaseResp<ArrayList<UserSummary>> {

	private static final long serialVersionUID = 4901769371750354077L;
}
