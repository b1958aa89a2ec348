package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

/**
 * Deletes a body weight record; the key is the record's key.
 */
public class DeleteBodyWeightLog extends BaseBasicType<String> {

}
