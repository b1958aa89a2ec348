package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

/**
 * Deletes a questionnaire record; the key is the record's key.
 */
public class DeleteSurveyLogWithAdvice extends BaseBasicType<String> {

}
