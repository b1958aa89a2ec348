/*
 * Types a BaseResp that carries one LogReminderConfig as its payload.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.LogReminderConfig;

public class CreateOrUpdateLogReminderConfigAndUserPreferenceExResponse extends BaseResp<LogReminderConfig> {

    /**
     * A fixed serialization id, so Java does not derive one from the class shape.
     */
    private static final long serialVersionUID = -1456604264663303984L;

}
