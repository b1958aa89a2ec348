/*
 * Builds URLs for the path-based API by putting up to five path segments after the base URL; the
 * parent's query-string helper is not used here.
 */
package com.rennotia.healthcenter.network.requests;

import android.net.Uri;
import android.text.TextUtils;

import com.rennotia.healthcenter.net.engine.Protocols;

public class BaseRequestAPIv2 extends BaseRequest {

    public static final String ROOT_API = Protocols.getBaseUrl();
    protected static Uri.Builder getMethodUri(String api, String ver, String controller, String method, String param) {
        // Each non-empty argument is appended in order, and null or empty ones are skipped. For
        // example ("api", "v2", null, "Users", "42") gives base/api/v2/Users/42. appendEncodedPath
        // does not escape its input, so segments must already be URL-encoded.
        Uri baseUri = Uri.parse(BaseRequestAPIv2.ROOT_API);
        Uri.Builder uriBuilder = baseUri.buildUpon();

        if (!TextUtils.isEmpty(api))
            uriBuilder.appendEncodedPath(api);

        if (!TextUtils.isEmpty(ver))
            uriBuilder.appendEncodedPath(ver);

        if (!TextUtils.isEmpty(controller))
            uriBuilder.appendEncodedPath(controller);

        if (!TextUtils.isEmpty(method))
            uriBuilder.appendEncodedPath(method);

        if (!TextUtils.isEmpty(param))
            uriBuilder.appendEncodedPath(param);

        return uriBuilder;
    }
}
