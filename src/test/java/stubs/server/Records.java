package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * For tests: files records the app has no request to make (they come from the doctors' side), in
 * the running server's store.
 */
public final class Records {
	private Records() {
	}

	/** Stores a record of the kind for the owner; nested objects get the current stamp as LastUpdatedStamp. */
	public static void put(String kind, String owner, JsonObject data) {
		for (String name : data.keySet())
			if (data.get(name).isJsonObject() && !data.getAsJsonObject(name).has("LastUpdatedStamp"))
				data.getAsJsonObject(name).addProperty("LastUpdatedStamp", Json.now());
		HealthServer.store().put(kind, owner, data);
	}

	/** The records of the kind the owner holds, oldest first: what the app has sent that no request of its reads back. */
	public static java.util.List<JsonObject> owned(String kind, String owner) {
		java.util.List<JsonObject> out = new java.util.ArrayList<>();
		for (Store.Rec r : HealthServer.store().owned(kind, owner))
			out.add(r.data.deepCopy());
		return out;
	}

	/** The avatar address the account's user info holds now, or null. */
	public static String avatarURL(String userKey) {
		Store store = HealthServer.store();
		synchronized (store) {
			JsonObject user = store.account(userKey).user;
			return user.has("AvatarURL") ? user.get("AvatarURL").getAsString() : null;
		}
	}

	/** The client version the service answers sign-ins with (LatestVersion, MinimumVersion, DownloadUrl), to change in place. */
	public static JsonObject clientVersion() {
		return HealthServer.store().directory.get("ClientVersion").getAsJsonObject();
	}

	/** A patient account a doctor made for the cellphone number (the doctors' side does this), never signed in; its key. */
	public static String doctorMadeAccount(String doctorKey, String countryKey, String number, String passwordMd5) {
		Store store = HealthServer.store();
		Store.Account a = store.newAccount();
		synchronized (store) {
			a.phoneId = Store.phoneId(countryKey, number);
			a.passwordMd5 = passwordMd5;
			a.user.add("Cellphone", AccountMethods.phone(countryKey, number));
			a.user.addProperty("InvitedBy", doctorKey);
		}
		return a.key;
	}

	/** The rows of a directory table themselves, to add to (and take from again) in place. */
	public static JsonArray rows(String table) {
		return HealthServer.store().directory.get(table).getAsJsonArray();
	}

	/** A doctor of the directory, as the data file's Doctors rows make them, from the profile's fields; its key. */
	public static String doctor(JsonObject profile) {
		Store store = HealthServer.store();
		Store.Account a = store.newAccount();
		synchronized (store) {
			for (String key : new String[]{"UserKey", "DoctorKey", "Key"})
				profile.addProperty(key, a.key);
			a.user.addProperty("FirstName", Json.str(profile, "FirstName"));
			a.user.addProperty("LastName", Json.str(profile, "LastName"));
			a.user.addProperty("DisplayName", Json.str(profile, "LastName") + Json.str(profile, "FirstName"));
			a.user.addProperty("FunctionalRole", Store.ROLE_DOCTOR);
			a.doctor = profile;
		}
		return a.key;
	}

	/** Takes the doctor out of the directory again (the account stays, no doctor's any more). */
	public static void removeDoctor(String key) {
		Store store = HealthServer.store();
		synchronized (store) {
			store.account(key).doctor = null;
		}
	}
}
