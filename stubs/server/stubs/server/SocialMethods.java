/*
 * Stand-in for the app's backend service: connections between accounts (friends, care circle),
 * their requests and permissions, user search and invitations, and the care-centre feeds.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A connection is one UserConnection record per direction, owned by the account that made it:
 * {TargetUserKey, Accept (0 asked, 1 accepted), PermissionToTarget (bits: 1 profile, 2 health
 * status, 4 care circle), DisplayName and Tag (the owner's name and relationship for the other),
 * VerificationMessage}. Seen from the caller A and another account B, RelationType is "Friends",
 * "AtoBPending" (A asked), "BtoAPending" (B asked) or "NoRelation". A user seen by another is
 * answered in one shape that serves as UserSummary, UserIconInfo, CareCircle and FriendInfo; the
 * friend lists the app parses field by field (network.parsers.FriendInfoParser) name the
 * FunctionalRole ("Doctor", "Patient") where the beans carry its code.
 */
final class SocialMethods {
	static final String CONNECTION = "UserConnection";
	static final String FEED = "Feed";
	static final String INVITATION = "Invitation";
	private static final int ACCEPT = 1, REJECT = 2;
	/** MobileContactStatus values. */
	private static final int ADD = 1, ADDED = 2, INVITE = 3, RE_INVITE = 4;

	private SocialMethods() {
	}

	static void register(Map<String, Methods.Method> t) {
		t.put("CreateUserConnection", SocialMethods::createConnection);
		t.put("ResponseUserConnectionRequest", SocialMethods::respondConnection);
		t.put("UpdateUserConnection", SocialMethods::updateConnection);
		t.put("RemoveUserConnection", SocialMethods::removeConnection);
		t.put("GetMyPendingUserConnectionRequests", SocialMethods::pendingRequests);
		t.put("QueryUserSummaryByConnection", c -> connectionViews(c, c.str("UserKey"), c.str("FunctionalRole")));
		t.put("QueryUserIconInfo", c -> connectionViews(c, c.str("TargetUserKey"), ""));
		t.put("GetPatientListForPatient", c -> connectionViews(c, "", String.valueOf(Store.ROLE_PATIENT)));
		t.put("GetUserFriendList", SocialMethods::friendList);
		t.put("GetUserRelationship", SocialMethods::relationships);
		t.put("GetVerificationMessage", SocialMethods::verificationMessage);
		t.put("GetUserDetails", c -> friendView(c.store, c.user(), known(c, c.str("Key"))));
		t.put("SearchUserInfo", SocialMethods::searchUserInfo);
		t.put("QueryUsersExt", SocialMethods::queryUsersExt);
		t.put("GetUserInfoByCellPhoneList", SocialMethods::usersByCellphones);
		t.put("GetUserConsByPhoneContacts", SocialMethods::usersByContacts);
		t.put("InviteUserByCellphone", SocialMethods::inviteUserByCellphone);
		t.put("SendSmsForDownloadApp", SocialMethods::sendSmsForDownloadApp);
		t.put("GetSharingInfo", SocialMethods::sharingInfo);
		t.put("CreateOrUpdateFeed", SocialMethods::createOrUpdateFeed);
		t.put("DeleteFeed", SocialMethods::deleteFeed);
		t.put("LikeFeed", c -> praise(c, true));
		t.put("UnlikeFeed", c -> praise(c, false));
		t.put("QueryFeed", SocialMethods::queryFeed);
	}

	// ---- connections

	static Store.Rec link(Store store, String from, String to) {
		for (Store.Rec r : store.owned(CONNECTION, from.toUpperCase(Locale.ROOT)))
			if (Json.num(r.data, "State", 0) == 0 && to.equalsIgnoreCase(Json.str(r.data, "TargetUserKey")))
				return r;
		return null;
	}

	static String relation(Store store, String a, String b) {
		Store.Rec ab = link(store, a, b), ba = link(store, b, a);
		if (ab != null && Json.num(ab.data, "Accept", 0) == 1 || ba != null && Json.num(ba.data, "Accept", 0) == 1)
			return "Friends";
		if (ab != null)
			return "AtoBPending";
		return ba != null ? "BtoAPending" : "NoRelation";
	}

	private static Store.Account known(Call c, String key) {
		Store.Account a = c.store.account(key);
		if (a == null)
			throw new Fault(Fault.NOT_FOUND, "no user " + key);
		return a;
	}

	private static JsonObject connect(Call c, Store.Account from, Store.Account to, int accept, int permission, String name, String tag, String message) {
		Store.Rec old = link(c.store, from.key, to.key);
		JsonObject d = old != null ? old.data.deepCopy() : new JsonObject();
		d.addProperty("TargetUserKey", to.key);
		d.addProperty("Accept", accept);
		d.addProperty("PermissionToTarget", permission);
		if (name != null)
			d.addProperty("DisplayName", name);
		if (tag != null)
			d.addProperty("Tag", tag);
		if (message != null)
			d.addProperty("VerificationMessage", message);
		return c.store.put(CONNECTION, from.key, d).data;
	}

	/**
	 * Asks B for a connection; a doctor who takes friends freely (IsLaissezAddFriend), or a B who
	 * asked A already, makes it at once. Answers the connection's key.
	 */
	private static JsonElement createConnection(Call c) {
		Store.Account me = c.user();
		Store.Account other = known(c, c.str("TargetUserKey"));
		if (other == me)
			throw new Fault(Fault.BAD_REQUEST, "cannot connect with oneself");
		String rel = relation(c.store, me.key, other.key);
		if (rel.equals("Friends"))
			throw new Fault(Fault.EXISTS, "connected already");
		int permission = c.num("PermissionToTarget", 7);
		boolean at_once = rel.equals("BtoAPending") || other.isDoctor() && Json.bool(other.doctor, "IsLaissezAddFriend");
		JsonObject mine = connect(c, me, other, at_once ? 1 : 0, permission, null, c.str("Tag"), c.str("VerificationMessage"));
		if (at_once) {
			Store.Rec theirs = link(c.store, other.key, me.key);
			connect(c, other, me, 1, theirs != null ? Json.num(theirs.data, "PermissionToTarget", 7) : 7, null, null, null);
		}
		return new JsonPrimitive(Json.str(mine, "Key"));
	}

	/** B answers A's request (TargetUserKey A): Response 1 accepts with Permission, 2 rejects. */
	private static JsonElement respondConnection(Call c) {
		Store.Account me = c.user();
		Store.Account other = known(c, c.str("TargetUserKey"));
		Store.Rec asked = link(c.store, other.key, me.key);
		if (asked == null || Json.num(asked.data, "Accept", 0) != 0)
			throw new Fault(Fault.NOT_FOUND, "no request from " + other.key);
		int response = c.num("Response", 0);
		if (response == ACCEPT) {
			JsonObject d = asked.data.deepCopy();
			d.addProperty("Accept", 1);
			c.store.put(CONNECTION, other.key, d);
			connect(c, me, other, 1, c.num("Permission", 7), c.str("DisplayName"), c.str("Tag"), null);
		} else if (response == REJECT) {
			c.store.delete(CONNECTION, asked.key());
		}
		return null;
	}

	/** The caller's side of a connection: DisplayName, Tag, PermissionToTarget. Answers [the user as now seen]. */
	private static JsonElement updateConnection(Call c) {
		Store.Account me = c.user();
		Store.Account other = known(c, c.str("TargetUserKey"));
		Store.Rec mine = link(c.store, me.key, other.key);
		if (mine == null)
			throw new Fault(Fault.NOT_FOUND, "no connection with " + other.key);
		JsonObject d = mine.data.deepCopy();
		if (c.detail().has("PermissionToTarget"))
			d.addProperty("PermissionToTarget", c.num("PermissionToTarget", 7));
		for (String f : new String[]{"DisplayName", "Tag"})
			if (c.detail().has(f))
				d.addProperty(f, c.str(f));
		c.store.put(CONNECTION, me.key, d);
		JsonArray out = new JsonArray();
		out.add(view(c.store, me, other));
		return out;
	}

	private static JsonElement removeConnection(Call c) {
		Store.Account me = c.user();
		Store.Account other = known(c, c.str("TargetUserKey"));
		Store.Rec ab = link(c.store, me.key, other.key), ba = link(c.store, other.key, me.key);
		if (ab == null && ba == null)
			throw new Fault(Fault.NOT_FOUND, "no connection with " + other.key);
		if (ab != null)
			c.store.delete(CONNECTION, ab.key());
		if (ba != null)
			c.store.delete(CONNECTION, ba.key());
		return null;
	}

	/** The accounts whose relation with the caller passes the filter. */
	private static List<Store.Account> related(Call c, Store.Account me, java.util.function.Predicate<String> relation) {
		List<Store.Account> out = new ArrayList<>();
		for (Store.Account a : c.store.accounts())
			if (a != me && relation.test(relation(c.store, me.key, a.key)))
				out.add(a);
		return out;
	}

	private static JsonElement pendingRequests(Call c) {
		Store.Account me = c.user();
		JsonArray out = new JsonArray();
		for (Store.Account a : related(c, me, "BtoAPending"::equals))
			out.add(view(c.store, me, a));
		return out;
	}

	/** The one connected user named, or all connected users of the role (all roles when none is given). */
	private static JsonElement connectionViews(Call c, String userKey, String role) {
		Store.Account me = c.user();
		JsonArray out = new JsonArray();
		if (!userKey.isEmpty()) {
			out.add(view(c.store, me, known(c, userKey)));
			return out;
		}
		int r = role.isEmpty() ? 0 : Integer.parseInt(role.trim());
		for (Store.Account a : related(c, me, "Friends"::equals))
			if (r == 0 || Json.num(a.user, "FunctionalRole", 0) == r)
				out.add(view(c.store, me, a));
		return out;
	}

	/** The connected users of the FunctionalRole named ("Doctor", "Patient"; "None" for all). */
	private static JsonElement friendList(Call c) {
		Store.Account me = c.user();
		String role = c.str("FunctionalRole");
		JsonArray out = new JsonArray();
		for (Store.Account a : related(c, me, "Friends"::equals)) {
			JsonObject v = friendView(c.store, me, a);
			if (role.isEmpty() || role.equals("None") || role.equals(Json.str(v, "FunctionalRole")))
				out.add(v);
		}
		return out;
	}

	/** RelationType "Pending" gives both kinds of pending request; another value that relation. */
	private static JsonElement relationships(Call c) {
		Store.Account me = c.user();
		String type = c.str("RelationType");
		JsonArray out = new JsonArray();
		for (Store.Account a : related(c, me, rel -> type.equals("Pending") ? rel.endsWith("Pending") : rel.equals(type)))
			out.add(friendView(c.store, me, a));
		return out;
	}

	/** The message of the pending request between the caller and the user named (RequestDetail: the key). */
	private static JsonElement verificationMessage(Call c) {
		Store.Account me = c.user();
		Store.Account other = known(c, Json.strings(c.detailElement()).isEmpty() ? c.str("UserKey") : Json.strings(c.detailElement()).get(0));
		return new JsonPrimitive(Json.str(view(c.store, me, other), "VerificationMessage"));
	}

	/**
	 * Another user as the caller sees them: the user's fields, the caller's name for them, the
	 * doctor's hospital and department, and the relation with its permissions both ways.
	 */
	static JsonObject view(Store store, Store.Account me, Store.Account other) {
		JsonObject v;
		synchronized (store) {
			v = AccountMethods.userInfo(other);
		}
		v.remove("DeviceKey");
		v.remove("WechatID");
		Store.Rec mine = link(store, me.key, other.key), theirs = link(store, other.key, me.key);
		String rel = relation(store, me.key, other.key);
		String nick = mine == null ? "" : Json.str(mine.data, "DisplayName");
		v.addProperty("DisplayName", nick.isEmpty() ? other.name() : nick);
		v.addProperty("RelationType", rel);
		int to = mine == null ? 0 : Json.num(mine.data, "PermissionToTarget", 0);
		int by = theirs == null || !rel.equals("Friends") ? 0 : Json.num(theirs.data, "PermissionToTarget", 0);
		v.addProperty("PermissionToTarget", to);
		v.addProperty("PermissionByTarget", by);
		v.addProperty("PermissionValue", to);
		v.addProperty("Tag", mine == null ? "" : Json.str(mine.data, "Tag"));
		Store.Rec asked = rel.equals("BtoAPending") ? theirs : rel.equals("AtoBPending") ? mine : null;
		v.addProperty("VerificationMessage", asked == null ? "" : Json.str(asked.data, "VerificationMessage"));
		if (other.isDoctor()) {
			JsonObject d = other.doctor;
			for (String f : new String[]{"JobTitle", "HospitalName", "DepartmentName", "ProfessionalField", "Background", "HospitalAddress"})
				v.addProperty(f, Json.str(d, f));
			v.addProperty("IsLaissezAddFriend", Json.bool(d, "IsLaissezAddFriend"));
		}
		v.addProperty("FunctionalRole", Json.num(other.user, "FunctionalRole", Store.ROLE_PATIENT));
		return v;
	}

	/** The view with the FunctionalRole named, as the friend lists read it. */
	static JsonObject friendView(Store store, Store.Account me, Store.Account other) {
		JsonObject v = view(store, me, other);
		v.addProperty("FunctionalRole", Json.num(v, "FunctionalRole", 0) == Store.ROLE_DOCTOR ? "Doctor" : "Patient");
		return v;
	}

	// ---- finding users

	/** Whether the account matches a keyword: its cellphone number, ShortID or a name. */
	private static boolean matches(Store.Account a, String keyword) {
		if (keyword.trim().isEmpty())
			return true;
		String number = Json.str(Json.obj(a.user, "Cellphone"), "PhoneNumber");
		return keyword.trim().equals(number) || keyword.trim().equals(Json.str(a.user, "ShortID"))
				|| Json.matches(a.user, keyword, "DisplayName", "FirstName", "LastName", "NickName")
				|| (Json.str(a.user, "LastName") + Json.str(a.user, "FirstName")).contains(keyword.trim());
	}

	/** Users (patients and doctors) matching Keyword, Count at a time after LastItemKey: {LastItemKey, List}. */
	private static JsonElement searchUserInfo(Call c) {
		Store.Account me = c.user();
		List<Store.Account> found = new ArrayList<>();
		for (Store.Account a : c.store.accounts())
			if (a != me && !a.isTrial() && !c.str("Keyword").trim().isEmpty() && matches(a, c.str("Keyword")))
				found.add(a);
		return keyPage(c, me, found, c.str("LastItemKey"), c.num("Count", 0));
	}

	private static JsonObject keyPage(Call c, Store.Account me, List<Store.Account> found, String after, int count) {
		int from = 0;
		for (int i = 0; i < found.size() && !after.isEmpty(); i++)
			if (found.get(i).key.equalsIgnoreCase(after))
				from = i + 1;
		List<Store.Account> page = found.subList(from, count > 0 ? Math.min(found.size(), from + count) : found.size());
		JsonArray list = new JsonArray();
		for (Store.Account a : page)
			list.add(friendView(c.store, me, a));
		JsonObject out = new JsonObject();
		out.addProperty("LastItemKey", page.isEmpty() ? "" : page.get(page.size() - 1).key);
		out.add("List", list);
		return out;
	}

	/** Patients matching Keyword and having the disease DiseaseKey, page PageIndex of PageCount. */
	private static JsonElement queryUsersExt(Call c) {
		Store.Account me = c.user();
		String role = c.str("FunctionalRole");
		List<JsonElement> found = new ArrayList<>();
		for (Store.Account a : c.store.accounts()) {
			if (a == me || a.isTrial() || !matches(a, c.str("Keyword")))
				continue;
			if (!role.isEmpty() && Json.num(a.user, "FunctionalRole", 0) != Integer.parseInt(role.trim()))
				continue;
			if (!c.str("DiseaseKey").isEmpty() && !AccountMethods.patientProfile(a).toString().contains("\"" + c.str("DiseaseKey") + "\""))
				continue;
			JsonObject u = AccountMethods.userInfo(a);
			u.remove("DeviceKey");
			found.add(u);
		}
		return Json.array(Json.page(found, c.num("PageIndex", 0), c.num("PageCount", 0)));
	}

	private static JsonElement usersByCellphones(Call c) {
		Store.Account me = c.user();
		List<Store.Account> found = new ArrayList<>();
		for (JsonElement e : Json.arr(c.detail(), "ContactPhoneNumbers")) {
			Store.Account a = c.store.accountByPhone(Store.phoneId(Json.obj(e)));
			if (a != null && a != me && !found.contains(a))
				found.add(a);
		}
		return keyPage(c, me, found, "", 0);
	}

	/** The address book split into users (to add, or added) and numbers to invite (or invite again). */
	private static JsonElement usersByContacts(Call c) {
		Store.Account me = c.user();
		JsonElement d = c.detailElement();
		JsonArray contacts = d != null && d.isJsonArray() ? d.getAsJsonArray() : Json.arr(c.detail(), "Key");
		JsonArray in = new JsonArray(), out = new JsonArray();
		for (JsonElement e : contacts) {
			JsonObject contact = Json.obj(e);
			Store.Account user = null;
			boolean invited = false;
			for (JsonElement n : Json.arr(contact, "ContactPhoneNumbers")) {
				String phoneId = Store.phoneId(Json.obj(n));
				Store.Account a = c.store.accountByPhone(phoneId);
				if (a != null && a != me)
					user = a;
				invited |= !c.store.list(INVITATION, r -> r.owner.equals(me.key) && phoneId.equals(Json.str(r.data, "PhoneId"))).isEmpty();
			}
			if (user != null) {
				JsonObject u = view(c.store, me, user);
				u.addProperty("ContactStatus", relation(c.store, me.key, user.key).equals("Friends") ? ADDED : ADD);
				in.add(u);
			} else {
				JsonObject o = contact.deepCopy();
				o.addProperty("ContactStatus", invited ? RE_INVITE : INVITE);
				out.add(o);
			}
		}
		JsonObject users = new JsonObject();
		users.add("MobileContactsInHC", in);
		users.add("MobileContactsNotInHC", out);
		return users;
	}

	/** A registered number answers its user (103 when connected already); another one is invited by SMS. */
	private static JsonElement inviteUserByCellphone(Call c) {
		Store.Account me = c.user();
		String phoneId = Store.phoneId(c.str("CountryKey"), c.str("PhoneNumber"));
		Store.Account a = c.store.accountByPhone(phoneId);
		if (a != null) {
			if (relation(c.store, me.key, a.key).equals("Friends"))
				throw new Fault(Fault.EXISTS, "connected already");
			return view(c.store, me, a);
		}
		invite(c, me, phoneId, "HealthCenter");
		return null;
	}

	private static void invite(Call c, Store.Account me, String phoneId, String app) {
		JsonObject inv = new JsonObject();
		inv.addProperty("PhoneId", phoneId);
		inv.addProperty("TargetApp", app);
		c.store.put(INVITATION, me.key, inv);
		HealthServer.log("SMS to " + phoneId + ": " + me.name() + " invites you to download " + app);
	}

	private static JsonElement sendSmsForDownloadApp(Call c) {
		Store.Account me = c.user();
		JsonObject phone = Json.obj(c.detail(), "targetCellphone");
		if (Json.str(phone, "PhoneNumber").isEmpty())
			throw new Fault(Fault.BAD_REQUEST, "no cellphone");
		String app = c.str("targetApp").isEmpty() ? "HealthCenter" : c.str("targetApp");
		invite(c, me, Store.phoneId(phone), app);
		JsonObject sent = phone.deepCopy();
		sent.addProperty("TargetApp", app);
		sent.addProperty("SentStamp", Json.now());
		return sent;
	}

	/** The invitation text per target app (SharingText in the data file), with the caller's name and ShortID. */
	private static JsonElement sharingInfo(Call c) {
		Store.Account me = c.user();
		JsonObject texts = Json.obj(c.store.directory.get("SharingText"));
		boolean zh = c.culture().toLowerCase(Locale.ROOT).startsWith("zh");
		JsonObject out = new JsonObject();
		for (Map.Entry<String, JsonElement> e : texts.entrySet()) {
			String text = Json.str(Json.obj(e.getValue()), zh ? "zh-CN" : "en-US");
			out.addProperty(e.getKey(), text.replace("{Name}", me.name()).replace("{ShortID}", Json.str(me.user, "ShortID")));
		}
		return out;
	}

	// ---- feeds: {OwnerKey, Type (0 post, 1 comment), Content, Blog, ReferFeedKey, Praises}

	private static boolean visible(Store store, Store.Account me, String owner) {
		return owner.equalsIgnoreCase(me.key) || relation(store, me.key, owner).equals("Friends");
	}

	private static JsonElement createOrUpdateFeed(Call c) {
		Store.Account me = c.user();
		JsonObject d = c.detail().deepCopy();
		String refer = c.str("ReferFeedKey");
		if (!refer.isEmpty()) {
			Store.Rec parent = c.store.get(FEED, refer);
			if (parent == null || Json.num(parent.data, "State", 0) != 0 || !visible(c.store, me, parent.owner))
				throw new Fault(Fault.NOT_FOUND, "no feed " + refer);
		}
		Store.Rec old = c.store.get(FEED, c.str("Key"));
		if (old != null && !old.owner.equals(me.key))
			throw new Fault(Fault.UNAUTHORIZED, "not your feed");
		d.addProperty("OwnerKey", me.key);
		try {
			d.add("Blog", JsonParser.parseString(c.str("Content")));
		} catch (RuntimeException e) {
			d.remove("Blog");
		}
		if (old != null && old.data.has("Praises"))
			d.add("Praises", old.data.get("Praises").deepCopy());
		return new JsonPrimitive(c.store.put(FEED, me.key, d).key());
	}

	private static Store.Rec feed(Call c, Store.Account me) {
		Store.Rec f = c.store.get(FEED, LogMethods.key(c));
		if (f == null || Json.num(f.data, "State", 0) != 0 || !visible(c.store, me, f.owner))
			throw new Fault(Fault.NOT_FOUND, "no feed " + LogMethods.key(c));
		return f;
	}

	/** The owner deletes a feed, or a comment; the owner of a feed also its comments. */
	private static JsonElement deleteFeed(Call c) {
		Store.Account me = c.user();
		Store.Rec f = feed(c, me);
		Store.Rec parent = c.store.get(FEED, Json.str(f.data, "ReferFeedKey"));
		if (!f.owner.equals(me.key) && (parent == null || !parent.owner.equals(me.key)))
			throw new Fault(Fault.UNAUTHORIZED, "not your feed");
		c.store.delete(FEED, f.key());
		return null;
	}

	private static JsonElement praise(Call c, boolean like) {
		Store.Account me = c.user();
		Store.Rec f = feed(c, me);
		synchronized (c.store) {
			List<String> praises = Json.strings(f.data.get("Praises"));
			praises.remove(me.key);
			if (like)
				praises.add(me.key);
			f.data.add("Praises", Json.strArray(praises));
		}
		return null;
	}

	/**
	 * One feed (Key), or the posts of Type by UserKey (else by the caller and the connected
	 * users), newest first (OrderDesc), after LastRetrievedKey, Count of them, each with its last
	 * CommentCount comments and its praises.
	 */
	private static JsonElement queryFeed(Call c) {
		Store.Account me = c.user();
		JsonArray out = new JsonArray();
		if (!c.str("Key").isEmpty()) {
			out.add(feedView(c, me, feed(c, me)));
			return out;
		}
		String owner = c.str("UserKey");
		int type = c.num("Type", 0);
		List<Store.Rec> list = c.store.list(FEED, r -> Json.num(r.data, "State", 0) == 0 && Json.str(r.data, "ReferFeedKey").isEmpty()
				&& Json.num(r.data, "Type", 0) == type && (owner.isEmpty() ? visible(c.store, me, r.owner) : r.owner.equalsIgnoreCase(owner)));
		if (!owner.isEmpty() && !visible(c.store, me, owner))
			throw new Fault(Fault.UNAUTHORIZED, "no connection with " + owner);
		list.sort((a, b) -> Json.str(a.data, "CreatedStamp").compareTo(Json.str(b.data, "CreatedStamp")));
		for (Store.Rec r : LogMethods.page(c, list))
			out.add(feedView(c, me, r));
		return out;
	}

	private static JsonObject feedView(Call c, Store.Account me, Store.Rec f) {
		Store.Account owner = c.store.account(f.owner);
		JsonObject v = new JsonObject();
		for (String k : new String[]{"Key", "CreatedStamp", "LastUpdatedStamp", "State", "Type", "Blog"})
			if (f.data.has(k))
				v.add(k, f.data.get(k).deepCopy());
		v.addProperty("OwnerKey", f.owner);
		v.addProperty("DisplayName", owner == null ? "" : owner == me ? me.name() : Json.str(view(c.store, me, owner), "DisplayName"));
		v.addProperty("AvatarURL", owner == null ? "" : Json.str(owner.user, "AvatarURL"));
		v.addProperty("AvatarCode", owner == null ? "" : Json.str(owner.user, "AvatarCode"));
		List<Store.Rec> comments = c.store.list(FEED, r -> Json.num(r.data, "State", 0) == 0 && f.key().equals(Json.str(r.data, "ReferFeedKey")));
		int n = c.num("CommentCount", 0);
		JsonArray shown = new JsonArray();
		for (Store.Rec r : comments.subList(n > 0 ? Math.max(0, comments.size() - n) : 0, comments.size())) {
			Store.Account author = c.store.account(r.owner);
			JsonObject comment = new JsonObject();
			comment.addProperty("DisplayName", author == null ? "" : author.name());
			comment.addProperty("Content", Json.str(r.data, "Content"));
			comment.addProperty("Type", Json.num(r.data, "Type", 1));
			shown.add(comment);
		}
		v.add("Comments", shown);
		v.addProperty("CommentCount", comments.size());
		JsonArray praisers = new JsonArray();
		List<String> praises = Json.strings(f.data.get("Praises"));
		for (String k : praises) {
			Store.Account a = c.store.account(k);
			if (a != null)
				praisers.add(a == me ? AccountMethods.userInfo(a) : view(c.store, me, a));
		}
		v.add("PraiseUserList", praisers);
		v.addProperty("PraiseCount", praisers.size());
		v.addProperty("IsPraisedByOperator", praises.contains(me.key));
		return v;
	}
}
