/*
 * Stand-in for the app's backend service: the health logs (kept per user and synced since a stamp),
 * the generic loggers, their counts, alerts and pictures.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Logs are records of a kind named after their request (CreateOrUpdateBloodSugarLog stores a
 * BloodSugarLog), owned by their TargetUserKey (else the caller). A write answers the log's Key; a
 * Query&lt;Kind&gt; (KeyBasedPagingCriteria) answers the logs updated after LastSynchronizedStamp,
 * oldest first, deleted ones only with IncludeDeleted (blood sugar through QueryBloodSugarLogEx). A Base64 picture sent with a log
 * (ByteBase64String) is kept apart under its BinaryKey and read back by GetMealBinaryByMealKey /
 * GetBinaryFileDataByFileKey.
 */
final class LogMethods {
	/** The log kinds by net.bean.health.LogTypes value (1 BG ... 10 Fever); loggers follow (11...). */
	static final String[] LOG_KINDS = {null, "BloodSugarLog", "BloodPressureLog", "DoseLogs", "MealLog", "BodyExercise",
			"BodyWeightLog", "SymptomLog", "LabTestLog", "SurveyLogWithAdvice", "FeverLog"};
	/** The generic loggers' LogType names, by LogTypes value from 11. */
	static final String[] LOGGER_TYPES = {"UrineVolume", "BreathRate", "HeartRate", "Stool", "Urination", "SkinRash", "Cough"};
	static final String LOGGER = "Logger";
	static final String BINARY = "/Binary/";

	private LogMethods() {
	}

	static void register(Map<String, Methods.Method> t) {
		for (String kind : LOG_KINDS) {
			if (kind == null || kind.equals("DoseLogs"))
				continue;
			t.put("CreateOrUpdate" + kind, c -> createOrUpdate(c, kind, "TargetUserKey"));
			t.put("Delete" + kind, c -> delete(c, kind));
			if (!kind.equals("BloodSugarLog"))
				t.put("Query" + kind, c -> Store.data(query(c, kind)));
		}
		t.put("QueryBloodSugarLogEx", LogMethods::queryBloodSugarLogEx);
		t.put("GetMealBinaryByMealKey", LogMethods::mealBinary);
		t.put("GetBinaryFileDataByFileKey", c -> binary(c, c.user(), key(c)));
		t.put("SaveImage", LogMethods::saveImage);
		t.put("SetLogger", LogMethods::setLogger);
		t.put("UpdateLogger", LogMethods::updateLogger);
		t.put("DeleteLogger", LogMethods::deleteLogger);
		t.put("GetLogger", LogMethods::getLogger);
		t.put("GetSummaryLogRecordCount", LogMethods::summaryCount);
		t.put("GetEachSummaryLogRecordCount", LogMethods::eachSummaryCount);
		t.put("CalcLoggerAlert", LogMethods::calcLoggerAlert);
		t.put("GetLoggerAlert", c -> since(c, c.store.directory.list("LoggerAlerts"), "LastRetrievedStamp", true));
		t.put("QueryIndicatorPanel", LogMethods::queryIndicatorPanel);
	}

	// ---- generic records

	/** The key a request names: RequestDetail itself (a key, IBaseType) or its Key. */
	static String key(Call c) {
		List<String> keys = Json.strings(c.detailElement());
		return keys.isEmpty() ? c.str("Key") : keys.get(0);
	}

	/**
	 * Stores one record or a list of them. The owner is the record's {@code ownerField} when set
	 * (the caller or an account connected to the caller), else the caller. Answers the Key of a
	 * single record; nothing for a list.
	 */
	static JsonElement createOrUpdate(Call c, String kind, String ownerField) {
		Store.Account me = c.user();
		JsonElement d = c.detailElement();
		List<JsonObject> items = new ArrayList<>();
		if (d != null && d.isJsonArray()) {
			for (JsonElement e : d.getAsJsonArray())
				items.add(Json.obj(e));
		} else {
			items.add(Json.obj(d));
		}
		String last = null;
		for (JsonObject item : items) {
			String owner = Json.str(item, ownerField);
			if (owner.isEmpty()) {
				owner = me.key;
				if (!ownerField.isEmpty())
					item.addProperty(ownerField, owner);
			} else if (!owner.equalsIgnoreCase(me.key) && !c.store.connected(me.key, owner)) {
				throw new Fault(Fault.UNAUTHORIZED, "no connection with " + owner);
			}
			Store.Rec old = c.store.get(kind, Json.str(item, "Key"));
			if (old != null && !old.owner.equalsIgnoreCase(owner))
				throw new Fault(Fault.UNAUTHORIZED, "not your " + kind);
			keepPictures(c.store, item, Json.str(item, "Key"));
			last = c.store.put(kind, owner.toUpperCase(Locale.ROOT), item).key();
		}
		return d != null && d.isJsonArray() ? null : new JsonPrimitive(last);
	}

	/** Moves the Base64 pictures of a record (itself or its IndicatorPanel) into files. */
	private static void keepPictures(Store store, JsonObject item, String recordKey) {
		JsonObject holder = item.has("ByteBase64String") ? item : item.has("IndicatorPanel") ? Json.obj(item, "IndicatorPanel") : null;
		if (holder == null || Json.str(holder, "ByteBase64String").isEmpty())
			return;
		String binaryKey = Json.str(holder, "BinaryKey");
		if (binaryKey.isEmpty())
			binaryKey = recordKey.isEmpty() ? Json.newKey() : recordKey;
		byte[] bytes = Base64.getMimeDecoder().decode(Json.str(holder, "ByteBase64String"));
		store.putFile(BINARY + binaryKey, bytes, "image/jpeg");
		holder.addProperty("BinaryKey", binaryKey);
		holder.addProperty("BinarySHA1", sha1(bytes));
		holder.remove("ByteBase64String");
	}

	private static String sha1(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(bytes))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Marks the named records (a key or a list of keys) deleted; they must be the caller's or a connection's. */
	static JsonElement delete(Call c, String kind) {
		Store.Account me = c.user();
		JsonElement d = c.detailElement();
		for (String key : Json.strings(d != null && d.isJsonObject() ? c.detail().get("Key") : d)) {
			Store.Rec r = c.store.get(kind, key);
			if (r == null)
				throw new Fault(Fault.NOT_FOUND, "no " + kind + " " + key);
			if (!r.owner.equalsIgnoreCase(me.key) && !c.store.connected(me.key, r.owner))
				throw new Fault(Fault.UNAUTHORIZED, "not your " + kind);
			c.store.delete(kind, key);
		}
		return null;
	}

	/** The records of a KeyBasedPagingCriteria query of the kind. */
	static List<Store.Rec> query(Call c, String kind) {
		Store.Account target = c.target();
		String since = c.str("LastSynchronizedStamp");
		boolean deleted = Json.bool(c.detail(), "IncludeDeleted");
		List<Store.Rec> list = c.store.list(kind, r -> r.owner.equals(target.key)
				&& (deleted || Json.num(r.data, "State", 0) == 0)
				&& (since.isEmpty() || r.stamp().compareTo(since) > 0));
		return page(c, list);
	}

	/** Orders (OrderDesc), continues after LastRetrievedKey and cuts to Count (0: all). */
	static List<Store.Rec> page(Call c, List<Store.Rec> list) {
		if (Json.bool(c.detail(), "OrderDesc"))
			Collections.reverse(list);
		String after = c.str("LastRetrievedKey");
		if (!after.isEmpty())
			for (int i = 0; i < list.size(); i++)
				if (list.get(i).key().equalsIgnoreCase(after)) {
					list = list.subList(i + 1, list.size());
					break;
				}
		int count = c.num("Count", 0);
		return count > 0 && list.size() > count ? list.subList(0, count) : list;
	}

	/** Reference rows updated after the stamp named by {@code field} (all when it is empty). */
	static JsonArray since(Call c, List<JsonObject> rows, String field, boolean localized) {
		c.user();
		String since = c.str(field);
		JsonArray out = new JsonArray();
		for (JsonObject o : rows)
			if (since.isEmpty() || Json.str(o, "LastUpdatedStamp").compareTo(since) > 0)
				out.add(localized ? localize(o, c.culture()) : o.deepCopy());
		return out;
	}

	/** A row with its culture's text: Content from Content_CN or Content_EN. */
	static JsonObject localize(JsonObject o, String culture) {
		JsonObject r = o.deepCopy();
		String text = Json.str(o, culture.toLowerCase(Locale.ROOT).startsWith("zh") ? "Content_CN" : "Content_EN");
		if (!text.isEmpty())
			r.addProperty("Content", text);
		return r;
	}

	// ---- logs

	private static JsonElement queryBloodSugarLogEx(Call c) {
		JsonObject ex = new JsonObject();
		ex.add("BloodSugarData", Store.data(query(c, "BloodSugarLog")));
		JsonArray standard = new JsonArray();
		for (JsonObject o : c.store.directory.list("MeasureStandards"))
			if (Json.num(o, "LogType", 0) == 1)
				standard.add(o.deepCopy());
		ex.add("BloodSugarStandard", standard);
		return ex;
	}

	/** The picture of a meal log (by the log's key), Base64. */
	private static JsonElement mealBinary(Call c) {
		Store.Account me = c.user();
		Store.Rec meal = c.store.get("MealLog", key(c));
		if (meal == null || Json.str(meal.data, "BinaryKey").isEmpty())
			throw new Fault(Fault.NOT_FOUND, "no picture for meal " + key(c));
		return binary(c, me, Json.str(meal.data, "BinaryKey"));
	}

	private static JsonElement binary(Call c, Store.Account me, String binaryKey) {
		Store.FileData f = c.store.file(BINARY + binaryKey);
		if (f == null)
			throw new Fault(Fault.NOT_FOUND, "no file " + binaryKey);
		return new JsonPrimitive(Base64.getEncoder().encodeToString(f.bytes));
	}

	/** Stores a Base64 picture below ParentFolder; Data is its path relative to the base URL. */
	private static JsonElement saveImage(Call c) {
		c.user();
		String folder = c.str("ParentFolder").replaceAll("^/+|/+$", "");
		if (c.str("Bytes").isEmpty())
			throw new Fault(Fault.BAD_REQUEST, "no picture");
		String path = c.store.putPicture("/" + (folder.isEmpty() ? "Upload" : folder), c.str("Bytes"));
		return new JsonPrimitive(path.substring(1));
	}

	// ---- generic loggers: {LoggerRecordId, UserKey, LogType, LoggerDate, LogEntity (JSON text)}

	private static int nextLoggerId = 1;

	private static synchronized int loggerId() {
		return nextLoggerId++;
	}

	private static JsonElement setLogger(Call c) {
		Store.Account me = c.user();
		if (c.str("LogType").isEmpty())
			throw new Fault(Fault.BAD_REQUEST, "no LogType");
		JsonObject log = new JsonObject();
		int id = loggerId();
		log.addProperty("Key", String.valueOf(id));
		log.addProperty("LoggerRecordId", id);
		log.addProperty("UserKey", me.key);
		log.addProperty("LogType", c.str("LogType"));
		log.addProperty("LoggerDate", c.str("LoggerDate").isEmpty() ? Json.now() : c.str("LoggerDate"));
		log.addProperty("LogEntity", c.str("LogEntity"));
		c.store.put(LOGGER, me.key, log);
		return new JsonPrimitive(id);
	}

	private static Store.Rec ownLogger(Call c) {
		Store.Account me = c.user();
		Store.Rec r = c.store.get(LOGGER, c.str("LoggerRecordId"));
		if (r == null || Json.num(r.data, "State", 0) != 0)
			throw new Fault(Fault.NOT_FOUND, "no logger record " + c.str("LoggerRecordId"));
		if (!r.owner.equals(me.key))
			throw new Fault(Fault.UNAUTHORIZED, "not your logger record");
		return r;
	}

	private static JsonElement updateLogger(Call c) {
		JsonObject log = ownLogger(c).data.deepCopy();
		log.addProperty("LogEntity", c.str("LogEntity"));
		if (!c.str("LoggerDate").isEmpty())
			log.addProperty("LoggerDate", c.str("LoggerDate"));
		c.store.put(LOGGER, log.get("UserKey").getAsString(), log);
		return null;
	}

	private static JsonElement deleteLogger(Call c) {
		c.store.delete(LOGGER, ownLogger(c).key());
		return null;
	}

	/** The records of a logger type, newest LoggerDate first, after LastItemKey, at most Count. */
	private static JsonElement getLogger(Call c) {
		Store.Account target = c.target();
		String type = c.str("LogType");
		List<Store.Rec> list = c.store.list(LOGGER, r -> r.owner.equals(target.key) && Json.num(r.data, "State", 0) == 0
				&& type.equalsIgnoreCase(Json.str(r.data, "LogType")));
		list.sort((a, b) -> Json.str(b.data, "LoggerDate").compareTo(Json.str(a.data, "LoggerDate")));
		String after = c.str("LastItemKey");
		int from = 0;
		for (int i = 0; i < list.size() && !after.isEmpty(); i++)
			if (list.get(i).key().equals(after))
				from = i + 1;
		list = list.subList(from, list.size());
		int count = c.num("Count", 0);
		return Store.data(count > 0 && list.size() > count ? list.subList(0, count) : list);
	}

	// ---- counts

	/** The user's live records of a LogTypes value between the stamps (empty: open). */
	private static int count(Store store, String owner, int logType, String from, String to) {
		String kind = logType < LOG_KINDS.length ? LOG_KINDS[logType] : LOGGER;
		String loggerType = logType < LOG_KINDS.length ? null : LOGGER_TYPES[logType - LOG_KINDS.length];
		return store.list(kind, r -> {
			if (!r.owner.equals(owner) || Json.num(r.data, "State", 0) != 0)
				return false;
			if (loggerType != null && !loggerType.equalsIgnoreCase(Json.str(r.data, "LogType")))
				return false;
			String when = loggerType != null ? Json.str(r.data, "LoggerDate") : Json.str(r.data, "CreatedStamp");
			return (from.isEmpty() || when.compareTo(from) >= 0) && (to.isEmpty() || when.compareTo(to) <= 0);
		}).size();
	}

	private static int lastLogType() {
		return LOG_KINDS.length - 1 + LOGGER_TYPES.length;
	}

	private static JsonElement summaryCount(Call c) {
		Store.Account target = c.target();
		int n = 0;
		for (int type = 1; type <= lastLogType(); type++)
			n += count(c.store, target.key, type, c.str("FromStamp"), c.str("ToStamp"));
		return new JsonPrimitive(n);
	}

	/** One entry per log type, in LogTypes order: {logType, LogCount, StartTime, EndTime}. */
	private static JsonElement eachSummaryCount(Call c) {
		Store.Account target = c.target();
		JsonArray out = new JsonArray();
		for (int type = 1; type <= lastLogType(); type++) {
			JsonObject o = new JsonObject();
			o.addProperty("logType", type);
			o.addProperty("LogCount", count(c.store, target.key, type, c.str("FromStamp"), c.str("ToStamp")));
			o.addProperty("StartTime", c.str("FromStamp"));
			o.addProperty("EndTime", c.str("ToStamp"));
			out.add(o);
		}
		return out;
	}

	// ---- alerts

	/**
	 * Checks each reading (RequestDetail: a list of CalcLoggerAlertItemReading) against the alert
	 * rules of its LogType and Item (LoggerAlerts in the data file: a rule fires when the reading is
	 * at or above GreatEqual, above GreatThan, at or below LessEqual or below LessThan; 0 is unset).
	 * A BMI reading is a weight in kg, turned into BMI with the user's BodyHeight. Answers the rules
	 * that fired, or nothing when none did.
	 */
	private static JsonElement calcLoggerAlert(Call c) {
		Store.Account me = c.user();
		JsonArray fired = new JsonArray();
		JsonElement d = c.detailElement();
		JsonArray readings = d != null && d.isJsonArray() ? d.getAsJsonArray() : Json.arr(c.detail(), "Key");
		for (JsonElement e : readings) {
			JsonObject reading = Json.obj(e);
			double value = reading.has("Reading") ? reading.get("Reading").getAsDouble() : 0;
			String item = Json.str(reading, "Item");
			if ("BMI".equalsIgnoreCase(item)) {
				double h = me.user.has("BodyHeight") ? me.user.get("BodyHeight").getAsDouble() / 100 : 0;
				if (h <= 0)
					continue;
				value = value / (h * h);
			}
			for (JsonObject rule : c.store.directory.list("LoggerAlerts")) {
				if (Json.num(rule, "LogType", -1) != Json.num(reading, "LogType", -2) || !item.equalsIgnoreCase(Json.str(rule, "Item")))
					continue;
				if (above(rule, "GreatEqual", value, true) || above(rule, "GreatThan", value, false)
						|| below(rule, "LessEqual", value, true) || below(rule, "LessThan", value, false)) {
					JsonObject a = localize(rule, c.culture());
					a.remove("Key"); // an answer's Key is the readings (CalcLoggerAlert is keyed by them), not the rule's
					for (String f : new String[]{"GreatEqual", "GreatThan", "LessEqual", "LessThan"})
						a.addProperty(f, Json.str(rule, f));
					a.addProperty("Reading", value);
					a.addProperty("PatientKey", Json.str(reading, "PatientKey").isEmpty() ? me.key : Json.str(reading, "PatientKey"));
					fired.add(a);
					SupportMethods.tipFor(c.store, me, Json.str(a, "Content"));
				}
			}
		}
		return fired.size() == 0 ? null : fired;
	}

	private static boolean above(JsonObject rule, String f, double v, boolean orEqual) {
		double t = rule.has(f) ? rule.get(f).getAsDouble() : 0;
		return t != 0 && (orEqual ? v >= t : v > t);
	}

	private static boolean below(JsonObject rule, String f, double v, boolean orEqual) {
		double t = rule.has(f) ? rule.get(f).getAsDouble() : 0;
		return t != 0 && (orEqual ? v <= t : v < t);
	}

	/** The lab test panels of the caller's culture (IndicatorPanels in the data file). */
	private static JsonElement queryIndicatorPanel(Call c) {
		c.user();
		String culture = c.culture();
		JsonArray out = new JsonArray();
		for (JsonObject p : c.store.directory.list("IndicatorPanels"))
			if (culture.isEmpty() || Json.str(p, "CultureCode").isEmpty() || culture.equalsIgnoreCase(Json.str(p, "CultureCode")))
				out.add(p.deepCopy());
		int count = c.num("Count", 0);
		while (count > 0 && out.size() > count)
			out.remove(out.size() - 1);
		return out;
	}
}
