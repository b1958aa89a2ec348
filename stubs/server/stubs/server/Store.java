/*
 * Stand-in for the app's backend service: the data it keeps, in memory, for as long as the
 * process runs.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Accounts with their sessions and the codes sent to their cellphones, records of every kind the
 * app stores (logs, reminders, connections, feeds, orders...) each owned by one account, files
 * (avatars, pictures, chat files), and the directory read from directory.json. All access is
 * synchronized on the store.
 */
final class Store {
	/** The China country key, which the app uses when it names none. */
	static final String DEFAULT_COUNTRY_KEY = "754350A3-228E-4981-A430-A5F62AF9B936";
	static final int ROLE_DOCTOR = 0x11;
	static final int ROLE_PATIENT = 0x12;
	static final long SESSION_MS = 24L * 60 * 60 * 1000;
	static final long CODE_MS = 10L * 60 * 1000;

	static final class Account {
		final String key;
		/** The user as net.bean.health.model.GbiUserInfo carries it. */
		final JsonObject user = new JsonObject();
		/** The patient profile (PatientProfile) without the user's own fields. */
		final JsonObject profile = new JsonObject();
		/** The doctor's profile (DoctorProfile) for a doctor of the directory. */
		JsonObject doctor;
		String phoneId;
		String passwordMd5;
		int shortId;
		/** Whether a session was ever opened for the account (its next sign-in is not its first). */
		boolean signedIn;

		Account(String key) {
			this.key = key;
		}

		boolean isDoctor() {
			return doctor != null;
		}

		boolean isTrial() {
			return Json.num(user, "IsTrial", 0) == 1;
		}

		String name() {
			String n = Json.str(user, "DisplayName");
			if (n.isEmpty())
				n = (Json.str(user, "LastName") + Json.str(user, "FirstName")).trim();
			return n.isEmpty() ? Json.str(Json.obj(user, "Cellphone"), "PhoneNumber") : n;
		}
	}

	static final class Session {
		final JsonObject info = new JsonObject();
		final String userKey;
		final String deviceId;
		long expires;

		Session(String userKey, String deviceId) {
			this.userKey = userKey;
			this.deviceId = deviceId;
		}

		String token() {
			return Json.str(info, "Token");
		}
	}

	static final class Rec {
		final String owner;
		final JsonObject data;

		Rec(String owner, JsonObject data) {
			this.owner = owner;
			this.data = data;
		}

		String key() {
			return Json.str(data, "Key");
		}

		String stamp() {
			return Json.str(data, "LastUpdatedStamp");
		}
	}

	static final class FileData {
		final byte[] bytes;
		final String type;

		FileData(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type == null ? "application/octet-stream" : type;
		}
	}

	enum CodeCheck {OK, WRONG, EXPIRED}

	private static final class SentCode {
		final String code;
		final long expires;

		SentCode(String code, long expires) {
			this.code = code;
			this.expires = expires;
		}
	}

	final Directory directory;
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, SentCode> codes = new HashMap<>();
	private final Map<String, Map<String, Rec>> records = new HashMap<>();
	private final Map<String, FileData> files = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextShortId = 100001;

	Store(Directory directory) {
		this.directory = directory;
		for (JsonObject d : directory.list("Doctors")) {
			Account a = new Account(Json.str(d, "UserKey").isEmpty() ? Json.newKey() : Json.str(d, "UserKey"));
			d.addProperty("UserKey", a.key);
			d.addProperty("Key", a.key);
			a.doctor = d;
			for (String f : new String[]{"FirstName", "LastName", "MiddleName", "Gender", "Birthday", "AvatarURL"})
				if (d.has(f))
					a.user.add(f, d.get(f).deepCopy());
			a.user.addProperty("DisplayName", Json.str(d, "LastName") + Json.str(d, "FirstName"));
			a.user.addProperty("FunctionalRole", ROLE_DOCTOR);
			addAccount(a);
		}
	}

	// ---- accounts

	/** The account of a user key, also in the chat form without hyphens. */
	synchronized Account account(String key) {
		if (key == null || key.isEmpty())
			return null;
		Account a = accounts.get(key.toUpperCase(Locale.ROOT));
		if (a == null)
			for (Account x : accounts.values())
				if (x.key.replace("-", "").equalsIgnoreCase(key))
					return x;
		return a;
	}

	synchronized List<Account> accounts() {
		return new ArrayList<>(accounts.values());
	}

	/** "COUNTRYKEY|number": the identity of a cellphone; the country defaults to China. */
	static String phoneId(String countryKey, String number) {
		String c = countryKey == null || countryKey.isEmpty() ? DEFAULT_COUNTRY_KEY : countryKey;
		return c.toUpperCase(Locale.ROOT) + "|" + (number == null ? "" : number.trim());
	}

	static String phoneId(JsonObject cellphone) {
		return phoneId(Json.str(cellphone, "CountryKey"), Json.str(cellphone, "PhoneNumber"));
	}

	synchronized Account accountByPhone(String phoneId) {
		for (Account a : accounts.values())
			if (phoneId.equalsIgnoreCase(a.phoneId))
				return a;
		return null;
	}

	synchronized Account accountByDeviceKey(String deviceKey) {
		for (Account a : accounts.values())
			if (!deviceKey.isEmpty() && deviceKey.equalsIgnoreCase(Json.str(a.user, "DeviceKey")))
				return a;
		return null;
	}

	/** A new patient account with the user fields every answer carries. */
	synchronized Account newAccount() {
		Account a = new Account(Json.newKey());
		a.user.addProperty("FunctionalRole", ROLE_PATIENT);
		a.user.addProperty("Gender", 0);
		addAccount(a);
		return a;
	}

	private void addAccount(Account a) {
		String now = Json.now();
		a.shortId = nextShortId++;
		a.user.addProperty("Key", a.key);
		a.user.addProperty("UserKey", a.key);
		a.user.addProperty("ID", a.key);
		a.user.addProperty("ShortID", String.valueOf(a.shortId));
		a.user.addProperty("CreatedStamp", now);
		a.user.addProperty("LastUpdatedStamp", now);
		a.user.addProperty("State", 0);
		for (String f : new String[]{"AvatarCode", "AvatarKey", "AvatarURL", "DisplayName", "FirstName", "LastName",
				"MiddleName", "NickName", "Birthday", "EmailAddress", "LandLine", "DeviceKey", "CultureInfo"})
			if (!a.user.has(f))
				a.user.addProperty(f, "");
		if (!a.user.has("IsTrial"))
			a.user.addProperty("IsTrial", 0);
		accounts.put(a.key, a);
	}

	synchronized void touch(Account a) {
		a.user.addProperty("LastUpdatedStamp", Json.now());
	}

	// ---- sessions

	/** A new session for the account on the device; it replaces the device's earlier one. */
	synchronized Session openSession(Account a, String deviceId, int sourceType) {
		sessions.values().removeIf(s -> s.userKey.equals(a.key) && s.deviceId.equals(deviceId));
		Session s = new Session(a.key, deviceId);
		s.info.addProperty("Key", Json.newKey());
		s.info.addProperty("UserKey", a.key);
		s.info.addProperty("Token", token());
		s.info.addProperty("RefreshToken", token());
		s.info.addProperty("DeviceIdentity", deviceId);
		s.info.addProperty("SourceType", sourceType);
		s.info.addProperty("CreatedStamp", Json.now());
		s.info.addProperty("LastUpdatedStamp", Json.str(s.info, "CreatedStamp"));
		s.info.addProperty("CultureCode", "");
		s.info.addProperty("CountryKey", a.phoneId == null ? DEFAULT_COUNTRY_KEY : a.phoneId.substring(0, a.phoneId.indexOf('|')));
		s.expires = System.currentTimeMillis() + SESSION_MS;
		sessions.put(s.token(), s);
		a.signedIn = true;
		return s;
	}

	/**
	 * A new token for the session the refresh token belongs to; null when none does. The old token
	 * stays valid until it expires, as the app's requests still in flight carry it.
	 */
	synchronized Session refreshSession(String userKey, String refreshToken) {
		for (Session s : sessions.values())
			if (s.userKey.equalsIgnoreCase(userKey) && !refreshToken.isEmpty()
					&& refreshToken.equals(Json.str(s.info, "RefreshToken"))) {
				Session old = new Session(s.userKey, s.deviceId);
				old.expires = s.expires;
				sessions.put(s.token(), old);
				s.info.addProperty("Token", token());
				s.info.addProperty("LastUpdatedStamp", Json.now());
				s.expires = System.currentTimeMillis() + SESSION_MS;
				sessions.put(s.token(), s);
				return s;
			}
		return null;
	}

	synchronized void closeSessions(Account a) {
		sessions.values().removeIf(s -> s.userKey.equals(a.key));
	}

	/** The account a current session of {@code token} belongs to, when it is {@code userKey}'s. */
	synchronized Account sessionUser(String userKey, String token) {
		Session s = token == null ? null : sessions.get(token);
		if (s == null || s.expires < System.currentTimeMillis())
			return null;
		if (userKey != null && !userKey.isEmpty() && !userKey.equalsIgnoreCase(s.userKey))
			return null;
		return accounts.get(s.userKey);
	}

	private String token() {
		byte[] b = new byte[24];
		random.nextBytes(b);
		return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}

	// ---- codes sent by SMS

	/** Makes a six-digit code for the purpose and cellphone and "sends" it: the log shows it. */
	synchronized String sendCode(String purpose, String phoneId) {
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		codes.put(purpose + "#" + phoneId, new SentCode(code, System.currentTimeMillis() + CODE_MS));
		HealthServer.log("SMS to " + phoneId + ": your " + purpose + " code is " + code);
		return code;
	}

	/** Checks a code; a right one is used up. */
	synchronized CodeCheck checkCode(String purpose, String phoneId, String code) {
		SentCode sent = codes.get(purpose + "#" + phoneId);
		if (sent == null || code == null || !sent.code.equals(code.trim()))
			return CodeCheck.WRONG;
		codes.remove(purpose + "#" + phoneId);
		return sent.expires < System.currentTimeMillis() ? CodeCheck.EXPIRED : CodeCheck.OK;
	}

	// ---- records

	private Map<String, Rec> kind(String kind) {
		return records.computeIfAbsent(kind, k -> new LinkedHashMap<>());
	}

	/**
	 * Stores a record of the kind for the owner under its Key (a new one when it has none),
	 * replacing the one stored under that key; the service stamps LastUpdatedStamp.
	 */
	synchronized Rec put(String kind, String owner, JsonObject data) {
		JsonObject d = data.deepCopy();
		String key = Json.str(d, "Key");
		if (key.isEmpty())
			d.addProperty("Key", key = Json.newKey());
		Rec old = kind(kind).get(key);
		String now = Json.now();
		if (Json.str(d, "CreatedStamp").isEmpty())
			d.addProperty("CreatedStamp", old != null ? Json.str(old.data, "CreatedStamp") : now);
		d.addProperty("LastUpdatedStamp", now);
		if (!d.has("State") || d.get("State").isJsonNull())
			d.addProperty("State", 0);
		Rec r = new Rec(old != null ? old.owner : owner, d);
		kind(kind).put(key, r);
		return r;
	}

	synchronized Rec get(String kind, String key) {
		return key == null ? null : kind(kind).get(key);
	}

	/** The records of the kind that pass the filter, oldest update first. */
	synchronized List<Rec> list(String kind, Predicate<Rec> filter) {
		List<Rec> out = new ArrayList<>();
		for (Rec r : kind(kind).values())
			if (filter.test(r))
				out.add(r);
		out.sort(Comparator.comparing(Rec::stamp));
		return out;
	}

	synchronized List<Rec> owned(String kind, String owner) {
		return list(kind, r -> r.owner.equals(owner));
	}

	/** Marks the record deleted (State 1) with a new stamp, so a sync since an earlier stamp sees it. */
	synchronized boolean delete(String kind, String key) {
		Rec r = get(kind, key);
		if (r == null)
			return false;
		r.data.addProperty("State", 1);
		r.data.addProperty("LastUpdatedStamp", Json.now());
		return true;
	}

	synchronized boolean remove(String kind, String key) {
		return kind(kind).remove(key) != null;
	}

	/** Whether a UserConnection between the two accounts stands. */
	synchronized boolean connected(String a, String b) {
		for (Rec r : kind("UserConnection").values())
			if (Json.num(r.data, "State", 0) == 0 && Json.num(r.data, "Accept", 1) == 1
					&& (a.equalsIgnoreCase(r.owner) && b.equalsIgnoreCase(Json.str(r.data, "TargetUserKey"))
					|| b.equalsIgnoreCase(r.owner) && a.equalsIgnoreCase(Json.str(r.data, "TargetUserKey"))))
				return true;
		return false;
	}

	// ---- files

	synchronized void putFile(String path, byte[] bytes, String type) {
		files.put(path, new FileData(bytes, type));
	}

	synchronized FileData file(String path) {
		return files.get(path);
	}

	/** Stores a Base64 picture under a new path below {@code dir} and returns the path. */
	String putPicture(String dir, String base64) {
		byte[] bytes = java.util.Base64.getMimeDecoder().decode(base64);
		String path = dir + "/" + Json.newKey().toLowerCase(Locale.ROOT) + ".jpg";
		putFile(path, bytes, "image/jpeg");
		return path;
	}

	static JsonArray keys(List<Rec> recs) {
		JsonArray a = new JsonArray();
		for (Rec r : recs)
			a.add(r.key());
		return a;
	}

	static JsonArray data(List<Rec> recs) {
		JsonArray a = new JsonArray();
		for (Rec r : recs)
			a.add(r.data.deepCopy());
		return a;
	}

	static JsonElement copy(JsonElement e) {
		return e == null ? null : e.deepCopy();
	}
}
