/*
 * Library request type that inherits all of its content from BaseRequest unchanged.
 */
package com.rennotia.healthcenter.network.requests.library;

import com.rennotia.healthcenter.network.requests.BaseRequest;

public class LibraryRequest extends BaseRequest {
}
