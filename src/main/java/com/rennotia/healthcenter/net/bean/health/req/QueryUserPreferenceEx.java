/*
 * Reuses UserPreferenceCriteria unchanged as a distinct request type with its own
 * serialVersionUID.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.UserPreferenceCriteria;

/**
 * 获取用户本地配置关键词
 * */
public class QueryUserPreferenceEx extends UserPreferenceCriteria {

	private static final long serialVersionUID = 4584856648947572198L;

}
