package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

/**
 * Deletes a feed; the key is the feed's key.
 */
public class DeleteFeed extends BaseBasicType<String> {

}
