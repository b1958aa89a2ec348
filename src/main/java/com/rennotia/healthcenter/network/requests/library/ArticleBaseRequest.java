/*
 * Shared base for library article requests, adding only the JSON key for the library content type.
 */
package com.rennotia.healthcenter.network.requests.library;

import com.rennotia.healthcenter.network.requests.BaseRequest;

/**
 * 所有的杂志请求的基类
 */
public class ArticleBaseRequest extends BaseRequest {
    
    public static final String LIBRARY_CONTENT_TYPE = "LibraryContentType";    //资源请求的类型

}
