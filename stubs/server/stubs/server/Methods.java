/*
 * Stand-in for the app's backend service: the table of the methods it serves.
 */
package stubs.server;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Method name (the request bean's simple class name, or a Volley request's method constant) to its
 * work. Each area class registers its own methods here; a name not in the table is refused.
 */
final class Methods {
	interface Method {
		/** Does the work and returns the answer's Data (null for none); a refusal throws Fault. */
		JsonElement run(Call call);
	}

	private static Map<String, Method> table;

	private Methods() {
	}

	static synchronized Map<String, Method> table() {
		if (table == null) {
			Map<String, Method> t = new HashMap<>();
			AccountMethods.register(t);
			LogMethods.register(t);
			DrugMethods.register(t);
			ReminderMethods.register(t);
			SocialMethods.register(t);
			MedicalMethods.register(t);
			LibraryMethods.register(t);
			OrderMethods.register(t);
			SupportMethods.register(t);
			table = Collections.unmodifiableMap(t);
		}
		return table;
	}
}
