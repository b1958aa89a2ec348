/*
 * Stand-in for the app's backend service: log reminder settings, reminder history and the user's
 * preferences.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * LogReminderConfig: one per user and LogType {LogType, IsShow, IsNotify, IsDaily, Scheduled,
 * Daily}. UserPreference: one per user and Identity {Application, Module, Identity, Value, Detail};
 * Value and ValueDeleted hold JSON lists of names ("LoggersConfigurationCode": the loggers shown in
 * the diary, util.Logger.LogConfig; its ValueDeleted is kept as the loggers not shown, which the
 * diary's More page offers).
 */
final class ReminderMethods {
	static final String CONFIG = "LogReminderConfig";
	static final String PREFERENCE = "UserPreference";
	static final String LOGGERS_PREFERENCE = "LoggersConfigurationCode";
	/** util.Logger.LogConfig: the diary's name of each LogType (index LogType - 1). */
	private static final String[] LOG_CONFIG = {"bg", "bp", "dose", "meal", "exercise", "bw", "symptom", "lab", "survey",
			"fever", "UrineVolume", "BreathRate", "HeartRate", "Stool", "Urination", "SkinRash", "Cough"};

	private ReminderMethods() {
	}

	static void register(Map<String, Methods.Method> t) {
		t.put("GetLogReminderConfig", c -> Store.data(live(c, CONFIG, c.target())));
		t.put("CreateOrUpdateLogReminderConfig", c -> saveConfig(c, c.detail()));
		t.put("CreateOrUpdateLogReminderConfigAndUserPreferenceEx", ReminderMethods::saveConfigAndPreference);
		t.put("CreateLogReminder", ReminderMethods::createLogReminder);
		t.put("CreateOrUpdateUserPreference", ReminderMethods::savePreferences);
		t.put("CreateOrUpdateUserPreferenceEx", ReminderMethods::savePreferences);
		t.put("QueryUserPreferenceEx", ReminderMethods::queryPreferences);
	}

	private static List<Store.Rec> live(Call c, String kind, Store.Account owner) {
		return c.store.list(kind, r -> r.owner.equals(owner.key) && Json.num(r.data, "State", 0) == 0);
	}

	/** Stores the config of its LogType for the caller, replacing the one there; answers it. */
	private static JsonObject saveConfig(Call c, JsonObject config) {
		Store.Account me = c.user();
		int type = Json.num(config, "LogType", 0);
		JsonObject d = config.deepCopy();
		d.addProperty("UserKey", me.key);
		for (Store.Rec r : live(c, CONFIG, me))
			if (Json.num(r.data, "LogType", 0) == type)
				d.addProperty("Key", r.key());
		return c.store.put(CONFIG, me.key, d).data.deepCopy();
	}

	/** Saves the config; a shown logger (IsShow 1) joins the diary's logger list too. */
	private static JsonElement saveConfigAndPreference(Call c) {
		JsonObject config = saveConfig(c, c.detail());
		int type = Json.num(config, "LogType", 0);
		if (Json.num(config, "IsShow", 0) == 1 && type >= 1 && type <= LOG_CONFIG.length) {
			JsonObject pref = new JsonObject();
			pref.addProperty("Identity", LOGGERS_PREFERENCE);
			JsonArray add = new JsonArray();
			add.add(LOG_CONFIG[type - 1]);
			pref.addProperty("ValueAdded", add.toString());
			savePreference(c, c.user(), pref);
		}
		return config;
	}

	/** Keeps the history of reminders shown (a list of LogReminder). */
	private static JsonElement createLogReminder(Call c) {
		Store.Account me = c.user();
		JsonElement d = c.detailElement();
		JsonArray items = d != null && d.isJsonArray() ? d.getAsJsonArray() : new JsonArray();
		if (d != null && d.isJsonObject())
			items.add(d);
		for (JsonElement e : items) {
			JsonObject r = Json.obj(e).deepCopy();
			r.addProperty("UserKey", me.key);
			c.store.put("LogReminder", me.key, r);
		}
		return null;
	}

	private static JsonElement savePreferences(Call c) {
		Store.Account me = c.user();
		JsonElement d = c.detailElement();
		if (d != null && d.isJsonArray()) {
			for (JsonElement e : d.getAsJsonArray())
				savePreference(c, me, Json.obj(e));
			return null;
		}
		return new com.google.gson.JsonPrimitive(savePreference(c, me, c.detail()).key());
	}

	/**
	 * Stores the user's preference of that Identity: a Value replaces the stored list, ValueDeleted
	 * takes names out of it (ValueAdded, used here only, puts names in).
	 */
	private static Store.Rec savePreference(Call c, Store.Account me, JsonObject in) {
		String identity = Json.str(in, "Identity");
		if (identity.isEmpty())
			throw new Fault(Fault.BAD_REQUEST, "no Identity");
		Store.Rec old = null;
		for (Store.Rec r : live(c, PREFERENCE, me))
			if (identity.equals(Json.str(r.data, "Identity")))
				old = r;
		JsonObject d = old != null ? old.data.deepCopy() : new JsonObject();
		for (String f : new String[]{"Application", "Module", "Identity", "Detail", "Value"})
			if (in.has(f) && !in.get(f).isJsonNull())
				d.add(f, in.get(f).deepCopy());
		List<String> value = names(Json.str(d, "Value"));
		for (String n : names(Json.str(in, "ValueAdded")))
			if (!value.contains(n))
				value.add(n);
		value.removeAll(names(Json.str(in, "ValueDeleted")));
		if (!Json.str(in, "ValueAdded").isEmpty() || !Json.str(in, "ValueDeleted").isEmpty() || !d.has("Value"))
			d.addProperty("Value", Json.strArray(value).toString());
		d.addProperty("UserKey", me.key);
		d.remove("ValueDeleted");
		if (LOGGERS_PREFERENCE.equals(identity))
			d.addProperty("ValueDeleted", notShown(value).toString());
		return c.store.put(PREFERENCE, me.key, d);
	}

	private static List<String> names(String json) {
		List<String> list = new ArrayList<>();
		if (!json.trim().isEmpty()) {
			try {
				list.addAll(Json.strings(JsonParser.parseString(json)));
			} catch (RuntimeException e) {
				throw new Fault(Fault.BAD_REQUEST, "not a JSON list: " + json);
			}
		}
		return list;
	}

	/** The caller's preferences of the Identity asked (all when none is). */
	private static JsonElement queryPreferences(Call c) {
		Store.Account target = c.target();
		String identity = c.str("Identity");
		JsonArray out = new JsonArray();
		boolean loggers = false;
		for (Store.Rec r : live(c, PREFERENCE, target))
			if (identity.isEmpty() || identity.equals(Json.str(r.data, "Identity"))) {
				out.add(r.data.deepCopy());
				loggers |= LOGGERS_PREFERENCE.equals(Json.str(r.data, "Identity"));
			}
		if (!loggers && (identity.isEmpty() || LOGGERS_PREFERENCE.equals(identity))) {
			// not chosen yet: no logger in the diary, all of them offered under More
			JsonObject none = new JsonObject();
			none.addProperty("UserKey", target.key);
			none.addProperty("Identity", LOGGERS_PREFERENCE);
			none.addProperty("Value", "[]");
			none.addProperty("ValueDeleted", notShown(new ArrayList<String>()).toString());
			out.add(none);
		}
		return out;
	}

	/** The diary's loggers not in the list: the ones the More page offers (ValueDeleted). */
	private static JsonArray notShown(List<String> shown) {
		List<String> rest = new ArrayList<>();
		for (String n : LOG_CONFIG)
			if (!shown.contains(n))
				rest.add(n);
		return Json.strArray(rest);
	}
}
