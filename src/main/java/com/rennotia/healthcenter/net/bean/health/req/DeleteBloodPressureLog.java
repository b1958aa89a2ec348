package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

/**
 * Deletes a blood pressure record; the key is the record's key.
 */
public class DeleteBloodPressureLog extends BaseBasicType<String> {

}
