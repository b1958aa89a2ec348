package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

/**
 * Fetches a stored file (a log's picture) as Base64; the key is the file key.
 */
public class GetBinaryFileDataByFileKey extends BaseBasicType<String> {

}
