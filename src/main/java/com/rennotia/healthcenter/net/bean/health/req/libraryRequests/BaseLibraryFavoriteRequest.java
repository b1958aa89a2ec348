/*
 * Holds the JSON key name that each library favorite request uses for its wiki key.
 */
package com.rennotia.healthcenter.net.bean.health.req.libraryRequests;

import com.rennotia.healthcenter.network.requests.BaseRequest;

public class BaseLibraryFavoriteRequest extends BaseRequest{
	public static final String WIKI_KEY = "WikiKey";
}
