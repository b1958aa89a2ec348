package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.UserAcceptSearch;

/**
 * 查询用户放过记录
 * */
public class QueryUserAcceptSearch extends UserAcceptSearch {

}
