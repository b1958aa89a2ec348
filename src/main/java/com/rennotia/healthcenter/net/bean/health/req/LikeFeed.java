package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

/**
 * Likes a feed; the key is the feed's key.
 */
public class LikeFeed extends BaseBasicType<String> {

}
