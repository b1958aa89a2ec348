package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.UserAcceptSearch;

/**
 * 创建和更新用户点击搜索记录
 * */
public class CreateOrUpdateUserAcceptSearch extends UserAcceptSearch {

}
