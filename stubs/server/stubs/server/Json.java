/*
 * Stand-in for the app's backend service: JSON and stamp helpers shared by its method classes.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class Json {
	private Json() {
	}

	/** The app's universal stamp (net.bean.DateTime.toUniversalString): UTC, milliseconds, 'Z'. */
	static String stamp(Date date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(date);
	}

	private static long lastNow;

	/** The current stamp; strictly increasing, so records written one after another sort in order. */
	static synchronized String now() {
		long t = Math.max(System.currentTimeMillis(), lastNow + 1);
		lastNow = t;
		return stamp(new Date(t));
	}

	/** A new key in the service's form: an upper-case GUID. */
	static String newKey() {
		return UUID.randomUUID().toString().toUpperCase(Locale.US);
	}

	static JsonObject obj(JsonElement e) {
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	static JsonObject obj(JsonObject o, String name) {
		return o == null ? new JsonObject() : obj(o.get(name));
	}

	static JsonArray arr(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static String str(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int num(JsonObject o, String name, int dflt) {
		JsonElement e = o == null ? null : o.get(name);
		try {
			return e == null || e.isJsonNull() || str(o, name).isEmpty() ? dflt : e.getAsInt();
		} catch (RuntimeException ex) {
			return dflt;
		}
	}

	static boolean bool(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		if (e == null || !e.isJsonPrimitive())
			return false;
		JsonPrimitive p = e.getAsJsonPrimitive();
		return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : "true".equalsIgnoreCase(p.getAsString());
	}

	/** The strings of a JSON array, or the one string a field holds. */
	static List<String> strings(JsonElement e) {
		List<String> list = new ArrayList<>();
		if (e == null || e.isJsonNull())
			return list;
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray())
				if (x.isJsonPrimitive())
					list.add(x.getAsString());
				else if (x.isJsonObject())
					list.add(str(x.getAsJsonObject(), "Key"));
		} else if (e.isJsonPrimitive()) {
			list.add(e.getAsString());
		}
		return list;
	}

	/** Copies every non-null field of {@code from} into {@code to}. */
	static JsonObject merge(JsonObject to, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet())
			if (!e.getValue().isJsonNull())
				to.add(e.getKey(), e.getValue().deepCopy());
		return to;
	}

	static JsonArray array(Collection<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items)
			a.add(e.deepCopy());
		return a;
	}

	static JsonArray strArray(Collection<String> items) {
		JsonArray a = new JsonArray();
		for (String s : items)
			a.add(s);
		return a;
	}

	/** True when any of the named fields contains the keyword, case aside; an empty keyword matches. */
	static boolean matches(JsonObject o, String keyword, String... fields) {
		if (keyword == null || keyword.trim().isEmpty())
			return true;
		String k = keyword.trim().toLowerCase(Locale.ROOT);
		for (String f : fields)
			if (str(o, f).toLowerCase(Locale.ROOT).contains(k))
				return true;
		return false;
	}

	/** One page of a list: {@code count} items from {@code index * count} (a count of 0 or less: all). */
	static <T> List<T> page(List<T> list, int index, int count) {
		if (count <= 0)
			return list;
		int from = Math.max(0, index) * count;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + count));
	}
}
