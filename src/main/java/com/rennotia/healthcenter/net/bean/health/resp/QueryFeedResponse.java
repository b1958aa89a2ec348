package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.FeedView;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of FeedView entries.
 */
public class QueryFeedResponse extends BaseResp<ArrayList<FeedView>> {

	private static final long serialVersionUID = -5377532202205081506L;
}
