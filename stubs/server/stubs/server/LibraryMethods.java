/*
 * Stand-in for the app's backend service: the health library (channels, articles, lectures, the
 * disease pages) and each user's favourites.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * LibraryChannels {Key, Name_CN, Name_EN, Selected}, LibrarySections {Key (the content type),
 * Name_CN, Name_EN}, LibraryArticles (Article: Key, Title,
 * Description, Content, ChannelKey, LibraryContentType (LibraryContentInfo.LibraryContentType
 * ordinal), DoctorKey, LectureKey, PublishedTime, IsDisplayNew...), Lectures and LibraryPages
 * {DiseaseId, Path, IsRoot, Content} come from the data file (StaticPages {Path, Title, Content}: other
 * pages the app opens on the service). An article or page is served as
 * HTML at its FullURL on this server (/Library/...).
 */
final class LibraryMethods {
	static final String FAVORITE = "LibraryFavorite";
	private static final String[] CONTENT_TYPES = {"Unknown", "Knowledge", "SpecialistLecture", "TransplantionCenter"};

	private LibraryMethods() {
	}

	static void register(Map<String, Methods.Method> t) {
		t.put("GetLibraryChannelList", LibraryMethods::channelList);
		t.put("GetLibraryWrapper", LibraryMethods::libraryWrapper);
		t.put("GetLibraryArticleList", c -> articles(c, false));
		t.put("GetLibraryLectureList", c -> articles(c, true));
		t.put("CreateLibraryFavoriteV3", LibraryMethods::createFavorite);
		t.put("DeleteLibraryFavoriteV3", LibraryMethods::deleteFavorite);
		t.put("GetLibraryFavoriteV3", LibraryMethods::favorites);
		t.put("GetLibrary", LibraryMethods::libraryPages);
	}

	/** Puts the articles and library pages on the file server, once at start. */
	static void publish(Store store) {
		for (JsonObject a : store.directory.list("LibraryArticles"))
			store.putFile(articlePath(a), html(Json.str(a, "Title"), Json.str(a, "Content")), "text/html; charset=utf-8");
		List<JsonObject> pages = store.directory.list("LibraryPages");
		pages.addAll(store.directory.list("StaticPages"));
		for (JsonObject p : pages)
			store.putFile(Json.str(p, "Path"), html(Json.str(p, "Title"), Json.str(p, "Content")), "text/html; charset=utf-8");
	}

	private static byte[] html(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	private static String articlePath(JsonObject a) {
		return "/Library/Article/" + Json.str(a, "Key") + ".html";
	}

	/** The channel keys a request names (Channels: [{Key}]). */
	private static List<String> channels(Call c) {
		return Json.strings(c.detail().get("Channels"));
	}

	private static JsonObject article(JsonObject a) {
		JsonObject r = a.deepCopy();
		r.addProperty("FullURL", HealthServer.baseUrl() + articlePath(a));
		r.remove("Content");
		return r;
	}

	/** {TotalUnReadItemCount, ListChannel}: every channel, Selected when the request names it (else by default), with its new articles counted. */
	private static JsonElement channelList(Call c) {
		c.user();
		List<String> chosen = channels(c);
		JsonArray list = new JsonArray();
		int total = 0;
		for (JsonObject ch : c.store.directory.list("LibraryChannels")) {
			JsonObject o = MedicalMethods.localize(ch, c.culture());
			o.addProperty("Selected", chosen.isEmpty() ? Json.bool(ch, "Selected") : chosen.contains(Json.str(ch, "Key")));
			int unread = 0;
			for (JsonObject a : c.store.directory.list("LibraryArticles"))
				if (Json.str(ch, "Key").equals(Json.str(a, "ChannelKey")) && Json.bool(a, "IsDisplayNew"))
					unread++;
			o.addProperty("UnReadItemCount", unread);
			if (Json.bool(o, "Selected"))
				total += unread;
			list.add(o);
		}
		JsonObject out = new JsonObject();
		out.addProperty("TotalUnReadItemCount", String.valueOf(total));
		out.add("ListChannel", list);
		return out;
	}

	/** The library page: per content type, its top articles (ListWiki) from the channels named. */
	private static JsonElement libraryWrapper(Call c) {
		c.user();
		List<String> chosen = channels(c);
		JsonArray out = new JsonArray();
		for (int type = 1; type < CONTENT_TYPES.length; type++) {
			JsonArray top = new JsonArray();
			for (JsonObject a : published(c))
				if (Json.num(a, "LibraryContentType", 1) == type && (chosen.isEmpty() || chosen.contains(Json.str(a, "ChannelKey"))) && top.size() < 3)
					top.add(article(a));
			if (top.size() == 0)
				continue;
			JsonObject section = new JsonObject();
			section.addProperty("Key", CONTENT_TYPES[type]);
			section.addProperty("Name", MedicalMethods.localName(c.store.directory.find("LibrarySections", "Key", CONTENT_TYPES[type]), c.culture()));
			section.addProperty("LibraryContentType", CONTENT_TYPES[type]);
			section.add("ListWiki", top);
			out.add(section);
		}
		return out;
	}

	/** The published articles, newest first. */
	private static List<JsonObject> published(Call c) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject a : c.store.directory.list("LibraryArticles"))
			if (!a.has("IsPublish") || Json.bool(a, "IsPublish"))
				list.add(a);
		list.sort((x, y) -> Json.str(y, "PublishedTime").compareTo(Json.str(x, "PublishedTime")));
		return list;
	}

	/**
	 * Articles of the channels, content type, doctor and lecture asked, PageSize after
	 * PreviousArticleKey; for the lecture list without a LectureKey, the lectures themselves.
	 */
	private static JsonElement articles(Call c, boolean lectures) {
		c.user();
		JsonArray out = new JsonArray();
		int size = c.num("PageSize", 0);
		if (lectures && c.str("LectureKey").isEmpty()) {
			for (JsonObject l : c.store.directory.list("Lectures"))
				if ((c.str("DoctorKey").isEmpty() || c.str("DoctorKey").equalsIgnoreCase(Json.str(l, "DoctorKey"))) && (size <= 0 || out.size() < size))
					out.add(l.deepCopy());
			return out;
		}
		List<String> chosen = channels(c);
		// the app sends the type by its name (LibraryContentTypeEnum), the data keeps its ordinal
		int type = Arrays.asList(CONTENT_TYPES).indexOf(c.str("LibraryContentType"));
		if (type < 0)
			type = c.num("LibraryContentType", 0);
		boolean started = c.str("PreviousArticleKey").isEmpty();
		for (JsonObject a : published(c)) {
			if (!started) {
				started = Json.str(a, "Key").equals(c.str("PreviousArticleKey"));
				continue;
			}
			if ((chosen.isEmpty() || chosen.contains(Json.str(a, "ChannelKey")))
					&& (type == 0 || Json.num(a, "LibraryContentType", 1) == type)
					&& (c.str("DoctorKey").isEmpty() || c.str("DoctorKey").equalsIgnoreCase(Json.str(a, "DoctorKey")))
					&& (c.str("LectureKey").isEmpty() || c.str("LectureKey").equals(Json.str(a, "LectureKey")))
					&& (size <= 0 || out.size() < size))
				out.add(article(a));
		}
		return out;
	}

	private static List<Store.Rec> favoritesOf(Call c, Store.Account me, String wikiKey) {
		return c.store.list(FAVORITE, r -> r.owner.equals(me.key) && Json.num(r.data, "State", 0) == 0
				&& (wikiKey.isEmpty() || wikiKey.equals(Json.str(r.data, "WikiKey"))));
	}

	/** Adds an article to the caller's favourites: Data 0 when added, 1 when it was there. */
	private static JsonElement createFavorite(Call c) {
		Store.Account me = c.user();
		String wiki = c.str("WikiKey");
		if (c.store.directory.find("LibraryArticles", "Key", wiki) == null)
			throw new Fault(Fault.NOT_FOUND, "no article " + wiki);
		if (!favoritesOf(c, me, wiki).isEmpty())
			return new JsonPrimitive(1);
		JsonObject f = new JsonObject();
		f.addProperty("WikiKey", wiki);
		c.store.put(FAVORITE, me.key, f);
		return new JsonPrimitive(0);
	}

	/** Data true when a favourite was removed. */
	private static JsonElement deleteFavorite(Call c) {
		Store.Account me = c.user();
		List<Store.Rec> found = favoritesOf(c, me, c.str("WikiKey"));
		if (c.str("WikiKey").isEmpty())
			found.clear();
		for (Store.Rec r : found)
			c.store.delete(FAVORITE, r.key());
		return new JsonPrimitive(!found.isEmpty());
	}

	/** The caller's favourite articles (the one of WikiKey when given). */
	private static JsonElement favorites(Call c) {
		Store.Account me = c.user();
		JsonArray out = new JsonArray();
		for (Store.Rec r : favoritesOf(c, me, c.str("WikiKey"))) {
			JsonObject a = c.store.directory.find("LibraryArticles", "Key", Json.str(r.data, "WikiKey"));
			if (a != null)
				out.add(article(a));
		}
		return out;
	}

	/**
	 * The library pages of the disease asked (DiseaseIdList), else of the user's own diseases, else
	 * the general ones: [{IsRoot, FullURL}].
	 */
	private static JsonElement libraryPages(Call c) {
		Store.Account me = c.user();
		List<String> ids = Json.strings(c.detail().get("DiseaseIdList"));
		String profile = AccountMethods.patientProfile(me).toString();
		JsonArray out = new JsonArray();
		for (JsonObject p : c.store.directory.list("LibraryPages")) {
			String disease = Json.str(p, "DiseaseId");
			boolean wanted = ids.isEmpty() ? disease.isEmpty() || profile.contains("\"" + disease + "\"") : ids.contains(disease);
			if (wanted) {
				JsonObject o = new JsonObject();
				o.addProperty("IsRoot", Json.num(p, "IsRoot", 0));
				o.addProperty("FullURL", HealthServer.baseUrl() + Json.str(p, "Path"));
				out.add(o);
			}
		}
		return out;
	}
}
