package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

/**
 * Deletes a exercise record; the key is the record's key.
 */
public class DeleteBodyExercise extends BaseBasicType<String> {

}
