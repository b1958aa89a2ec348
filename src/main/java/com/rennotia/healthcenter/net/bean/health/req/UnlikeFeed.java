package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

/**
 * Takes back a like; the key is the feed's key.
 */
public class UnlikeFeed extends BaseBasicType<String> {

}
