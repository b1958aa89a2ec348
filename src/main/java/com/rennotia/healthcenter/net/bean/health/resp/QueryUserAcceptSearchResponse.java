/*
 * Types a BaseResp whose payload is an ArrayList of UserAcceptSearch entries.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.UserAcceptSearch;

import java.util.ArrayList;

public class QueryUserAcceptSearchResponse extends BaseResp<ArrayList<UserAcceptSearch>> {

}
