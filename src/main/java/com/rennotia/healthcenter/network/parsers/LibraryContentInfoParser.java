/*
 * Parses library-content JSON into LibraryContentInfo objects, each with a key, a name, a
 * content-type enum and a list of top articles. parseLibraryContentInfos walks the array by index.
 * For each element, parseLibraryContentInfo fills the base fields, maps the LibraryContentType
 * string to the enum, and passes the ListWiki array to ArticleParser.parseList.
 */
package com.rennotia.healthcenter.network.parsers;

import android.text.TextUtils;

import com.rennotia.healthcenter.net.bean.Article;
import com.rennotia.healthcenter.net.bean.health.model.LibraryContentInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibraryContentInfoParser extends BaseParser {
	
	public static final String LIBRARY_CONTENT_TYPE = "LibraryContentType";
	public static final String LIST_WIKI = "ListWiki";
	
	public static ArrayList<LibraryContentInfo> parseLibraryContentInfos(JSONArray jsonArray) {
		ArrayList<LibraryContentInfo> libraryContentInfos = null;
		// A null array gives null and an empty array gives an empty list; otherwise the entries
		// keep array order.
		if(jsonArray == null) {
			libraryContentInfos = null;
		} else {
			libraryContentInfos = new ArrayList<LibraryContentInfo>();
			LibraryContentInfo libraryContentInfo;
			for(int i=0; i < jsonArray.length(); ++i) {
				libraryContentInfo = parseLibraryContentInfo(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				if(libraryContentInfo != null) {
					libraryContentInfos.add(libraryContentInfo);
				}
			}
		}
		return libraryContentInfos;
	}
	
	public static LibraryContentInfo parseLibraryContentInfo(JSONObject jsonObject) {
		LibraryContentInfo item = new LibraryContentInfo();
		parseBaseObject(item, jsonObject);
		item.setKey(JsonUtils.getString(jsonObject, "Key"));
		item.setName(JsonUtils.getString(jsonObject, "Name"));
		// The raw string is read once and used only to choose the enum value below; the string
		// itself is not stored on the item.
		String libraryContentType = JsonUtils.getString(jsonObject, LIBRARY_CONTENT_TYPE);
		// TextUtils.isEmpty covers both null and an empty string and maps them to Unknown. Any
		// other value goes to Enum.valueOf, which is case-sensitive; a name not in the enum
		// also maps to Unknown.
		LibraryContentInfo.LibraryContentType contentType = LibraryContentInfo.LibraryContentType.Unknown;
		if (!TextUtils.isEmpty(libraryContentType)) {
			try {
				contentType = LibraryContentInfo.LibraryContentType.valueOf(libraryContentType);
			} catch (IllegalArgumentException e) {
				contentType = LibraryContentInfo.LibraryContentType.Unknown;
			}
		}
		// Whichever branch ran, contentType is never null here, because it starts as Unknown and
		// is only replaced by a valueOf result.
		item.setLibraryContentType(contentType);
		// items 数组
		JSONArray topArticleInfosArray = JsonUtils.getJsonArray(jsonObject, LIST_WIKI);
		// Whatever ArticleParser.parseList returns for this array, including for a missing
		// ListWiki key, is stored unchanged as the top articles.
		ArrayList<Article> topArticleInfos = ArticleParser.parseList(topArticleInfosArray);
		item.setTopArticleInfos(topArticleInfos);
		return  item;
	}
}
