/*
 * Stand-in for the app's backend service: drug reminders and the doses taken or missed.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * DrugRemind records (CreateOrUpdateDrugRemind) belong to their TargetUserKey; DoseLogs records
 * (CreateOrUpdateDoseLogs, sent one by one or as a list) to the owner of their DrugRemindKey. Both
 * sync like the logs (QueryDrugRemind, QueryDoseLogs).
 */
final class DrugMethods {
	static final String DRUG = "DrugRemind";
	static final String DOSE = "DoseLogs";

	private DrugMethods() {
	}

	static void register(Map<String, Methods.Method> t) {
		t.put("CreateOrUpdateDrugRemind", c -> LogMethods.createOrUpdate(c, DRUG, "TargetUserKey"));
		t.put("DeleteDrugRemind", c -> LogMethods.delete(c, DRUG));
		t.put("QueryDrugRemind", c -> Store.data(LogMethods.query(c, DRUG)));
		t.put("CreateOrUpdateDoseLogs", DrugMethods::createOrUpdateDoseLogs);
		t.put("DeleteDoseLogs", c -> LogMethods.delete(c, DOSE));
		t.put("QueryDoseLogs", c -> Store.data(LogMethods.query(c, DOSE)));
		t.put("QueryDoseLogInfo", DrugMethods::queryDoseLogInfo);
	}

	/** Dose logs are stored under the owner of their drug reminder (the caller when it is unknown). */
	private static JsonElement createOrUpdateDoseLogs(Call c) {
		JsonElement d = c.detailElement();
		JsonArray items = d != null && d.isJsonArray() ? d.getAsJsonArray() : new JsonArray();
		if (d != null && d.isJsonObject())
			items.add(d);
		for (JsonElement e : items) {
			JsonObject dose = Json.obj(e);
			Store.Rec drug = c.store.get(DRUG, Json.str(dose, "DrugRemindKey"));
			if (drug != null)
				dose.addProperty("OwnerKey", drug.owner);
		}
		return LogMethods.createOrUpdate(c, DOSE, "OwnerKey");
	}

	/**
	 * Per live drug reminder of TargetUserKey: its doses between FromStamp and ToStamp, counted as
	 * taken (a DoseStamp is set) or missed (scheduled, not taken); the doses themselves
	 * (DoseLogDetails) unless Summary is asked.
	 */
	private static JsonElement queryDoseLogInfo(Call c) {
		Store.Account target = c.target("TargetUserKey");
		String from = c.str("FromStamp"), to = c.str("ToStamp");
		boolean summary = Json.bool(c.detail(), "Summary");
		JsonArray out = new JsonArray();
		for (Store.Rec drug : c.store.list(DRUG, r -> r.owner.equals(target.key) && Json.num(r.data, "State", 0) == 0)) {
			List<Store.Rec> doses = c.store.list(DOSE, r -> drug.key().equalsIgnoreCase(Json.str(r.data, "DrugRemindKey"))
					&& Json.num(r.data, "State", 0) == 0 && within(when(r.data), from, to));
			JsonObject pin = Json.obj(drug.data, "DoseTimePin");
			JsonObject info = new JsonObject();
			info.addProperty("Key", drug.key());
			info.addProperty("CreatedStamp", Json.str(drug.data, "CreatedStamp"));
			info.addProperty("LastUpdatedStamp", Json.str(drug.data, "LastUpdatedStamp"));
			info.addProperty("State", 0);
			info.addProperty("DrugName", Json.str(drug.data, "DrugName"));
			info.addProperty("Amount", number(Json.str(drug.data, "Amount")));
			info.addProperty("Unit", Json.str(drug.data, "Unit"));
			info.addProperty("Recurrence", Json.num(pin, "Recurrence", 0));
			info.addProperty("RecurrenceCount", Json.arr(pin, "ReferenceStamps").size());
			int taken = 0, missed = 0;
			JsonArray details = new JsonArray();
			for (Store.Rec dose : doses) {
				boolean isTaken = !Json.str(dose.data, "DoseStamp").isEmpty();
				boolean scheduled = Json.num(dose.data, "IsScheduled", 0) == 1;
				if (isTaken)
					taken++;
				else if (scheduled)
					missed++;
				JsonObject detail = new JsonObject();
				detail.addProperty("Key", dose.key());
				detail.addProperty("CreatedStamp", Json.str(dose.data, "CreatedStamp"));
				detail.addProperty("LastUpdatedStamp", Json.str(dose.data, "LastUpdatedStamp"));
				detail.addProperty("State", 0);
				detail.addProperty("DoseStamp", Json.str(dose.data, "DoseStamp"));
				detail.addProperty("ReminderStamp", Json.str(dose.data, "RemindStamp"));
				detail.addProperty("IsTaken", isTaken);
				detail.addProperty("IsScheduled", scheduled);
				details.add(detail);
			}
			info.addProperty("TakenCount", taken);
			info.addProperty("MissedCount", missed);
			if (!summary)
				info.add("DoseLogDetails", details);
			out.add(info);
		}
		return out;
	}

	private static String when(JsonObject dose) {
		String s = Json.str(dose, "DeviceLocalCreatedStamp");
		return s.isEmpty() ? Json.str(dose, "CreatedStamp") : s;
	}

	static boolean within(String when, String from, String to) {
		return (from.isEmpty() || when.compareTo(from) >= 0) && (to.isEmpty() || when.compareTo(to) <= 0);
	}

	private static int number(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
