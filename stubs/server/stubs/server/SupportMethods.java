/*
 * Stand-in for the app's backend service: the care robot's tips, reports, referrals and system
 * messages, the search setting, and the chat history the service keeps.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

/**
 * Robot tips (ReportDoctorRobertTips {Key, Content, TargetUserKey, BusinessType}) are the general
 * RobotTips of the data file and the tips written for a user when a reading of theirs sets off an
 * alert (see {@link #tipFor}). Referrals and reports are made on the doctors' side; here they are
 * read and updated where they exist. Chat messages go through the chat service, so the history kept
 * here holds none of them.
 */
final class SupportMethods {
	static final String TIP = "RobotTip";
	static final String REFERRAL = "Referral";
	static final String REPORT = "Report";

	private SupportMethods() {
	}

	static void register(Map<String, Methods.Method> t) {
		t.put("GetReportDoctorRobertTips", SupportMethods::robotTips);
		t.put("GetReportDetail", SupportMethods::reportDetail);
		t.put("GetReferralBaseInfo", SupportMethods::referral);
		t.put("GetReferralDetail", SupportMethods::referral);
		t.put("UpdateReferralStatus", SupportMethods::updateReferral);
		t.put("CreateSystemMessage", SupportMethods::createSystemMessage);
		t.put("CreateOrUpdateUserAcceptSearch", SupportMethods::saveAcceptSearch);
		t.put("QueryUserAcceptSearch", c -> Store.data(acceptSearch(c, c.target())));
		t.put("QueryUnReadFeedCount", SupportMethods::unreadFeedCount);
		t.put("QueryHXHistoryMessage", c -> {
			c.user();
			return null;
		});
	}

	/** Files a tip for the user: an alert their reading set off. */
	static void tipFor(Store store, Store.Account user, String content) {
		JsonObject tip = new JsonObject();
		tip.addProperty("TargetUserKey", user.key);
		tip.addProperty("Content", content);
		tip.addProperty("BusinessType", 0);
		store.put(TIP, user.key, tip);
	}

	/** The tips for the user updated after PreviousSyncTime: the general ones and the user's own. */
	private static JsonElement robotTips(Call c) {
		Store.Account target = c.target();
		String since = c.str("PreviousSyncTime");
		JsonArray out = new JsonArray();
		for (JsonObject tip : c.store.directory.list("RobotTips"))
			if (since.isEmpty() || Json.str(tip, "LastUpdatedStamp").compareTo(since) > 0)
				out.add(LogMethods.localize(tip, c.culture()));
		for (Store.Rec r : c.store.owned(TIP, target.key))
			if (since.isEmpty() || r.stamp().compareTo(since) > 0)
				out.add(r.data.deepCopy());
		return out;
	}

	private static JsonElement reportDetail(Call c) {
		Store.Account me = c.user();
		Store.Rec r = c.store.get(REPORT, c.str("ReportKey"));
		if (r == null || !r.owner.equals(me.key) && !c.store.connected(me.key, r.owner))
			throw new Fault(Fault.NOT_FOUND, "no report " + c.str("ReportKey"));
		return r.data.deepCopy();
	}

	/** How many posts of the user's connections appeared after LastRetrievedStamp. */
	private static JsonElement unreadFeedCount(Call c) {
		Store.Account me = c.user();
		String since = c.str("LastRetrievedStamp");
		return new JsonPrimitive(c.store.list(SocialMethods.FEED, r -> Json.num(r.data, "State", 0) == 0
				&& Json.str(r.data, "ReferFeedKey").isEmpty() && !r.owner.equals(me.key) && c.store.connected(me.key, r.owner)
				&& (since.isEmpty() || Json.str(r.data, "CreatedStamp").compareTo(since) > 0)).size());
	}

	private static Store.Rec findReferral(Call c, Store.Account me) {
		String id = c.str("ReferralId");
		List<Store.Rec> found = c.store.list(REFERRAL, r -> (id.isEmpty() || id.equals(Json.str(r.data, "ReferralId")))
				&& (c.str("PatientUserKey").isEmpty() || c.str("PatientUserKey").equalsIgnoreCase(r.owner))
				&& (c.str("DoctorBUserKey").isEmpty() || c.str("DoctorBUserKey").equalsIgnoreCase(Json.str(r.data, "DoctorBUserKey")))
				&& (r.owner.equals(me.key) || me.key.equalsIgnoreCase(Json.str(r.data, "DoctorAUserKey"))
				|| me.key.equalsIgnoreCase(Json.str(r.data, "DoctorBUserKey"))));
		if (found.isEmpty())
			throw new Fault(Fault.NOT_FOUND, "no referral " + id);
		return found.get(found.size() - 1);
	}

	private static JsonElement referral(Call c) {
		return findReferral(c, c.user()).data.deepCopy();
	}

	private static JsonElement updateReferral(Call c) {
		Store.Rec r = findReferral(c, c.user());
		JsonObject d = r.data.deepCopy();
		String desc = c.str("StatusDesc");
		d.addProperty("StatusDesc", desc);
		// the detail's status follows the patient's answer (ReferralUpdateEnum: Pending, Succeed, Reject)
		if (d.has("ReferralInfo") && !"Node".equals(desc)) {
			JsonObject info = d.getAsJsonObject("ReferralInfo");
			info.addProperty("ReferralStatusDesc", "Patient" + ("Succeed".equals(desc) ? "Accept" : desc));
			info.addProperty("LastUpdatedStamp", Json.now());
		}
		c.store.put(REFERRAL, r.owner, d);
		return null;
	}

	/** A message from the caller to each user of UserKeyArray. */
	private static JsonElement createSystemMessage(Call c) {
		Store.Account me = c.user();
		int sent = 0;
		for (String key : Json.strings(c.detail().get("UserKeyArray"))) {
			Store.Account to = c.store.account(key);
			if (to == null)
				throw new Fault(Fault.NOT_FOUND, "no user " + key);
			JsonObject m = new JsonObject();
			m.addProperty("FromUserKey", me.key);
			m.addProperty("MessageType", c.str("MessageType"));
			m.addProperty("MessageTitle", c.str("MessageTitle"));
			m.addProperty("MessageText", c.str("MessageText"));
			c.store.put("SystemMessage", to.key, m);
			sent++;
		}
		return new JsonPrimitive(sent);
	}

	private static List<Store.Rec> acceptSearch(Call c, Store.Account user) {
		return c.store.owned("UserAcceptSearch", user.key);
	}

	private static JsonElement saveAcceptSearch(Call c) {
		Store.Account me = c.user();
		JsonObject d = new JsonObject();
		List<Store.Rec> old = acceptSearch(c, me);
		if (!old.isEmpty())
			d.addProperty("Key", old.get(0).key());
		d.addProperty("Accept", Json.bool(c.detail(), "Accept"));
		d.addProperty("FunctionalRole", c.num("FunctionalRole", 0));
		d.addProperty("UserKey", me.key);
		return new JsonPrimitive(c.store.put("UserAcceptSearch", me.key, d).key());
	}
}
