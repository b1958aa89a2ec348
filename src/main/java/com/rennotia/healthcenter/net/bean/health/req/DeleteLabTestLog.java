package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

/**
 * Deletes a lab test record; the key is the record's key.
 */
public class DeleteLabTestLog extends BaseBasicType<String> {

}
