/*
 * Stand-in for the app's backend service: one incoming call, with its request detail and the
 * session it carries.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A request is {Agent?, RequestDetail, SessionInfo{Token, UserKey, CultureCode, SourceType, ...}}
 * (network.requests.BaseRequest, net.bean.BaseRequest). The session is taken from SessionInfo, or
 * else from the "Authorization: Basic userKey:token" header net.engineAPIv2.HttpTools sends.
 */
final class Call {
	final Store store;
	final String method;
	final JsonObject request;
	private final String authorization;

	Call(Store store, String method, JsonObject request, String authorization) {
		this.store = store;
		this.method = method;
		this.request = request;
		this.authorization = authorization;
	}

	/** RequestDetail as sent: an object, an array (a list of beans), or a string (a key). */
	JsonElement detailElement() {
		return request.get("RequestDetail");
	}

	/** RequestDetail when it is an object, else an empty object. */
	JsonObject detail() {
		return Json.obj(detailElement());
	}

	String str(String name) {
		return Json.str(detail(), name);
	}

	int num(String name, int dflt) {
		return Json.num(detail(), name, dflt);
	}

	JsonObject sessionInfo() {
		return Json.obj(request, "SessionInfo");
	}

	/** The caller's culture ("zh-CN", "en-US"...), from the detail or the session. */
	String culture() {
		String c = str("CultureCode");
		return c.isEmpty() ? Json.str(sessionInfo(), "CultureCode") : c;
	}

	/** The signed-in caller; a missing, unknown or outdated session is refused with 401. */
	Store.Account user() {
		String userKey = Json.str(sessionInfo(), "UserKey");
		String token = Json.str(sessionInfo(), "Token");
		if (token.isEmpty() && authorization != null && authorization.startsWith("Basic ")) {
			try {
				String pair = new String(Base64.getUrlDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
				int i = pair.indexOf(':');
				if (i >= 0) {
					userKey = pair.substring(0, i);
					token = pair.substring(i + 1);
				}
			} catch (IllegalArgumentException e) {
				// no usable header
			}
		}
		Store.Account a = store.sessionUser(userKey, token);
		if (a == null)
			throw new Fault(Fault.UNAUTHORIZED, token.isEmpty() ? "no session" : "session is not valid");
		return a;
	}

	/**
	 * The account whose data a call reads: {@code UserKey} (or the given field) of the detail when
	 * set, else the caller. Another account's data is open to the caller when the two are connected.
	 */
	Store.Account target(String field) {
		Store.Account me = user();
		String key = str(field);
		if (key.isEmpty() || key.equalsIgnoreCase(me.key))
			return me;
		Store.Account other = store.account(key);
		if (other == null)
			throw new Fault(Fault.NOT_FOUND, "no user " + key);
		if (!store.connected(me.key, other.key) && !other.isDoctor())
			throw new Fault(Fault.UNAUTHORIZED, "no connection with " + key);
		return other;
	}

	Store.Account target() {
		return target("UserKey");
	}
}
