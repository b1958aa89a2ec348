/*
 * Builds Article objects from JSON. Each item is first filled by FavoriteInfoParser, and then the
 * article-specific flags, channel key, library type codes and published time are read on top. The
 * list parser applies this to every array element in order and drops null results.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.Article;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleParser extends BaseParser {
    /**
     * JSON key names for the article-specific fields that parseItem reads after the favorite-info
     * fields.
     */
    public static final String IS_DISPLAY_NEW = "IsDisplayNew";

    public static final String IS_PUBLISH = "IsPublish";

    public static final String CHANNEL_KEY = "ChannelKey";

    public static final String LIBRARY_TYPE = "LibraryType";

    public static final String LIBRARY_CONTENT_TYPE = "LibraryContentType";

    public static final String PUBLISHED_TIME = "PublishedTime";

    public static Article parseItem(JSONObject json) {
        Article item = new Article();
        // Runs before the setters below, so if it sets any of the same properties, the values read
        // here replace them.
        FavoriteInfoParser.parseItem(item, json);

        item.setIsDisplayNew(JsonUtils.getBoolean(json, IS_DISPLAY_NEW));
        item.setIsPublish(JsonUtils.getBoolean(json, IS_PUBLISH));
        item.setChannelKey(JsonUtils.getString(json, CHANNEL_KEY));

        item.setLibraryType(JsonUtils.getInt(json, LIBRARY_TYPE));
        item.setLibraryContentType(JsonUtils.getInt(json, LIBRARY_CONTENT_TYPE));
        // The published time is kept as the raw string from the JSON; no date parsing happens
        // here.
        item.setPublishedTime(JsonUtils.getString(json, PUBLISHED_TIME));

        return item;
    }

    /**
     * A null array gives null, while an empty array gives an empty list, so callers must handle
     * both.
     */
    public static ArrayList<Article> parseList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        ArrayList<Article> result = new ArrayList<>();
        Article item;
        JSONObject josnItem;
        for (int i = 0; i < jsonArray.length(); i++) {
            josnItem = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            item = parseItem(josnItem);
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }
}
