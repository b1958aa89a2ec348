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
}
