package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

/**
 * Fetches a meal record's photo as Base64; the key is the meal log's key.
 */
public class GetMealBinaryByMealKey extends BaseBasicType<String> {

}
