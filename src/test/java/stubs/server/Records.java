package stubs.server;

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
}
