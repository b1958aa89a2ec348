/*
 * Fills the fields shared by all log entities. It hands the base key, stamps and state to
 * parseBaseEntity, then adds the target user key, the endpoint-local created and updated stamps,
 * and the danger flag; a null entity is ignored.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.model.entity.BaseLogEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

public class BaseLogEntityParser extends BaseEntityParser {

    public static final String TARGET_USER_KEY = "TargetUserKey";

    public static final String ENDPOINT_LOCAL_CREATE_STAMP = "EndpointLocalCreatedStamp";

    public static final String ENDPOINT_LOCAL_LAST_UPDATE_STAMP = "EndpointLocalLastUpdatedStamp";

    public static final String IS_DANGER = "IsDanger";

    public static void parseBaseLogEntity(BaseLogEntity entity, JSONObject json) {
        if (entity != null) {
            parseBaseEntity(entity, json);
            entity.setTargetUserKey(JsonUtils.getString(json, TARGET_USER_KEY));
            entity.setEndpointLocalCreatedStamp(JsonUtils.getString(json,
                    ENDPOINT_LOCAL_CREATE_STAMP));
            entity.setEndpointLocalLastUpdatedStamp(JsonUtils.getString(json,
                    ENDPOINT_LOCAL_LAST_UPDATE_STAMP));
            // IsDanger is read as an int rather than a boolean, so the entity stores whatever
            // numeric code the server sends.
            entity.setIsDanger(JsonUtils.getInt(json, IS_DANGER));
        }
    }
}
