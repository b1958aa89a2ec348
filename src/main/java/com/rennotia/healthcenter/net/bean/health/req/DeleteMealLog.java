package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

/**
 * Deletes a meal record; the key is the record's key.
 */
public class DeleteMealLog extends BaseBasicType<String> {

}
