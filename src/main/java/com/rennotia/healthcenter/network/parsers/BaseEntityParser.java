/*
 * Copies the common Key, creation stamp, last-update stamp and State from JSON onto a database
 * BaseEntity, using the same four keys that BaseParser.parseBaseObject reads for network model
 * objects; a null entity is silently skipped.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

public class BaseEntityParser extends BaseParser {
    public static void parseBaseEntity(BaseEntity entity, JSONObject json) {
        if (entity != null) {
            entity.setKey(JsonUtils.getString(json, KEY));
            entity.setCreatedStamp(JsonUtils.getString(json, CREATED_STAMP));
            entity.setLastUpdatedStamp(JsonUtils.getString(json, LAST_UPDATE_STAMP));
            entity.setState(JsonUtils.getInt(json, STATE));
        }
    }
}
