/*
 * Stand-in for the app's backend service: accounts, sign-in, sessions, cellphone codes, profile.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sign-in answers are net.bean.health.model.LoginInfoEx: {PushTags, ClientVersionMatchResult,
 * UserInfo (GbiUserInfo), Session (SessionInfo: Key, UserKey, Token, RefreshToken, SourceType,
 * CountryKey, CultureCode...), DoctorProfile, Prescription, RegistFrom, IsFirstLogin, ProgramList,
 * IsRegisteredByDoctorInvite}. Passwords arrive as the MD5 the app makes (util.Md5Util) and are
 * compared as such.
 */
final class AccountMethods {
	/** User fields a profile update may change; the others are the service's own. */
	private static final Set<String> USER_EDITABLE = new HashSet<>(Arrays.asList("FirstName", "MiddleName", "LastName",
			"DisplayName", "NickName", "Birthday", "Gender", "BodyHeight", "BodyWeight", "LandLine", "EmailAddress", "CultureInfo"));
	/** Fields a PatientProfile shows from the user rather than from the stored profile. */
	private static final List<String> PROFILE_USER_FIELDS = Arrays.asList("FirstName", "MiddleName", "LastName", "NickName",
			"AvatarURL", "Birthday", "Gender", "BodyHeight", "BodyWeight");

	/** Data of VerifyCellphoneForBinding (modules.bind.presenters.BindPhonePresenterImplementation). */
	private static final int VERIFY_OK = 1, VERIFY_BOUND_TO_OTHER = 2, VERIFY_INVALID_USER = 3;
	/** Data of BindCellphone. */
	private static final int BIND_OK = 1, BIND_INVALID_CODE = 2, BIND_BOUND_TO_OTHER = 3, BIND_INVALID_USER = 4, BIND_EXPIRED_CODE = 5;

	private AccountMethods() {
	}

	static void register(Map<String, Methods.Method> t) {
		t.put("LoginByCellphoneAsPatient", AccountMethods::loginByCellphone);
		t.put("LoginByCellphoneEx", AccountMethods::loginByCellphone);
		t.put("LoginByRefreshToken", AccountMethods::loginByRefreshToken);
		t.put("LoginByWechat", AccountMethods::loginByWechat);
		t.put("VerifyCellphone", AccountMethods::verifyCellphone);
		t.put("RegisterByCellphoneEx", AccountMethods::registerByCellphone);
		t.put("GenerateTrialAccount", AccountMethods::generateTrialAccount);
		t.put("VerifyCellphoneForForgetPwd", AccountMethods::verifyCellphoneForForgetPwd);
		t.put("ResetPasswordV2", AccountMethods::resetPassword);
		t.put("VerifyCellphoneForBinding", AccountMethods::verifyCellphoneForBinding);
		t.put("BindCellphone", AccountMethods::bindCellphone);
		t.put("GetPatientProfile", c -> patientProfile(c.target()));
		t.put("UpdatePatientProfile", AccountMethods::updatePatientProfile);
		t.put("UpdatePatientProfileEx", AccountMethods::updatePatientProfileEx);
		t.put("UpdateUserInfo", AccountMethods::updateUserInfo);
		t.put("UpdateAvatarImage", AccountMethods::updateAvatarImage);
	}

	// ---- sign-in

	private static JsonElement loginByCellphone(Call c) {
		String phoneId = Store.phoneId(c.str("CountryKey"), c.str("LoginIdentity"));
		Store.Account a = c.store.accountByPhone(phoneId);
		if (a == null)
			throw new Fault(Fault.NOT_FOUND, "no account for " + phoneId);
		if (!c.str("Password").equalsIgnoreCase(a.passwordMd5))
			throw new Fault(Fault.UNAUTHORIZED, "wrong password");
		return loginInfo(c, a, !a.signedIn);
	}

	private static JsonElement loginByRefreshToken(Call c) {
		Store.Session s = c.store.refreshSession(c.str("UserKey"), c.str("RefreshToken"));
		Store.Account a = s == null ? null : c.store.account(s.userKey);
		if (a == null)
			throw new Fault(Fault.UNAUTHORIZED, "refresh token is not valid");
		return loginInfo(c, a, s, false);
	}

	/** WeChat sign-in: the account linked to the WeChat union (or open) id, made on first use. */
	private static JsonElement loginByWechat(Call c) {
		String id = c.str("UnionID").isEmpty() ? c.str("OpenID") : c.str("UnionID");
		if (id.isEmpty() || c.str("AccessToken").isEmpty())
			throw new Fault(Fault.UNAUTHORIZED, "no WeChat token or id");
		Store.Account a = null;
		for (Store.Account x : c.store.accounts())
			if (id.equals(Json.str(x.user, "WechatID")))
				a = x;
		boolean first = a == null;
		if (first) {
			a = c.store.newAccount();
			a.user.addProperty("WechatID", id);
			a.user.addProperty("RegistFrom", c.num("SourceType", 0));
		}
		return loginInfo(c, a, first);
	}

	private static JsonElement verifyCellphone(Call c) {
		String phoneId = Store.phoneId(Json.obj(c.detail(), "Cellphone"));
		if (c.store.accountByPhone(phoneId) != null)
			throw new Fault(Fault.EXISTS, "cellphone is registered already");
		c.store.sendCode("register", phoneId);
		return null;
	}

	/**
	 * Registers the cellphone after its code is checked. With IsTrial 2 and the DeviceKey of a
	 * trial account, that account (and its data) becomes the registered one.
	 */
	private static JsonElement registerByCellphone(Call c) {
		JsonObject d = c.detail();
		JsonObject cellphone = Json.obj(d, "Cellphone");
		if (Json.str(cellphone, "PhoneNumber").isEmpty())
			Json.merge(cellphone, phone(Store.DEFAULT_COUNTRY_KEY, c.str("LoginIdentity")));
		String phoneId = Store.phoneId(cellphone);
		if (c.str("Password").isEmpty() || Json.str(cellphone, "PhoneNumber").isEmpty())
			throw new Fault(Fault.BAD_REQUEST, "cellphone and password are needed");
		if (c.store.accountByPhone(phoneId) != null)
			throw new Fault(Fault.EXISTS, "cellphone is registered already");
		if (c.store.checkCode("register", phoneId, c.str("VerificationCode")) != Store.CodeCheck.OK)
			throw new Fault(Fault.UNAUTHORIZED, "wrong or expired verification code");
		Store.Account a = null;
		if (c.num("IsTrial", 0) == 2) {
			a = c.store.accountByDeviceKey(c.str("DeviceKey"));
			if (a != null && !a.isTrial())
				a = null;
		}
		if (a == null)
			a = c.store.newAccount();
		synchronized (c.store) {
			a.phoneId = phoneId;
			a.passwordMd5 = c.str("Password");
			a.user.add("Cellphone", cellphone.deepCopy());
			a.user.addProperty("IsTrial", 0);
			a.user.addProperty("RegistFrom", c.num("SourceType", 0));
			for (String f : new String[]{"FirstName", "LastName", "EmailAddress"})
				if (!c.str(f).isEmpty())
					a.user.addProperty(f, c.str(f));
		}
		c.store.touch(a);
		return loginInfo(c, a, true);
	}

	/** A trial account for the device (DeviceKey), signed in at once. */
	private static JsonElement generateTrialAccount(Call c) {
		Store.Account a = c.store.newAccount();
		synchronized (c.store) {
			a.user.addProperty("IsTrial", 1);
			a.user.addProperty("DeviceKey", c.str("DeviceKey"));
			a.user.add("Cellphone", Json.obj(c.detail(), "Cellphone").deepCopy());
			a.user.addProperty("RegistFrom", c.num("SourceType", 0));
			a.passwordMd5 = c.str("Password");
		}
		return loginInfo(c, a, true);
	}

	/** Sends a reset code; Data {UserKey, Token} where the token names this reset (not a session). */
	private static JsonElement verifyCellphoneForForgetPwd(Call c) {
		String phoneId = Store.phoneId(Json.obj(c.detail(), "Cellphone"));
		Store.Account a = c.store.accountByPhone(phoneId);
		if (a == null)
			throw new Fault(Fault.UNAUTHORIZED, "cellphone is not registered");
		c.store.sendCode("password reset", phoneId);
		JsonObject ticket = new JsonObject();
		ticket.addProperty("Key", Json.newKey());
		c.store.put("PasswordReset", a.key, ticket);
		JsonObject data = new JsonObject();
		data.addProperty("UserKey", a.key);
		data.addProperty("Token", Json.str(ticket, "Key"));
		return data;
	}

	private static JsonElement resetPassword(Call c) {
		Store.Rec ticket = c.store.get("PasswordReset", c.str("Token"));
		Store.Account a = c.store.account(c.str("UserKey"));
		if (ticket == null || a == null || !ticket.owner.equals(a.key) || Json.num(ticket.data, "State", 0) != 0)
			throw new Fault(Fault.UNAUTHORIZED, "no such password reset");
		if (c.store.checkCode("password reset", a.phoneId, c.str("VerifyCode")) != Store.CodeCheck.OK)
			throw new Fault(Fault.UNAUTHORIZED, "wrong or expired verification code");
		if (c.str("NewPassword").isEmpty())
			throw new Fault(Fault.BAD_REQUEST, "no new password");
		c.store.delete("PasswordReset", ticket.key());
		synchronized (c.store) {
			a.passwordMd5 = c.str("NewPassword");
		}
		c.store.closeSessions(a);
		return null;
	}

	private static JsonElement verifyCellphoneForBinding(Call c) {
		Store.Account me;
		try {
			me = c.user();
		} catch (Fault f) {
			return new JsonPrimitive(VERIFY_INVALID_USER);
		}
		String phoneId = Store.phoneId(Json.obj(c.detail(), "Cellphone"));
		Store.Account owner = c.store.accountByPhone(phoneId);
		if (owner != null && owner != me)
			return new JsonPrimitive(VERIFY_BOUND_TO_OTHER);
		c.store.sendCode("binding", phoneId);
		return new JsonPrimitive(VERIFY_OK);
	}

	private static JsonElement bindCellphone(Call c) {
		Store.Account me;
		try {
			me = c.user();
		} catch (Fault f) {
			return new JsonPrimitive(BIND_INVALID_USER);
		}
		if (!c.str("UserKey").isEmpty() && !c.str("UserKey").equalsIgnoreCase(me.key))
			return new JsonPrimitive(BIND_INVALID_USER);
		JsonObject cellphone = Json.obj(c.detail(), "Cellphone");
		String phoneId = Store.phoneId(cellphone);
		Store.Account owner = c.store.accountByPhone(phoneId);
		if (owner != null && owner != me)
			return new JsonPrimitive(BIND_BOUND_TO_OTHER);
		switch (c.store.checkCode("binding", phoneId, c.str("VerifyCode"))) {
			case WRONG:
				return new JsonPrimitive(BIND_INVALID_CODE);
			case EXPIRED:
				return new JsonPrimitive(BIND_EXPIRED_CODE);
			default:
				break;
		}
		synchronized (c.store) {
			me.phoneId = phoneId;
			if (!c.str("Password").isEmpty())
				me.passwordMd5 = c.str("Password");
			JsonObject number = Json.obj(me.user, "Cellphone");
			Json.merge(number, cellphone);
			me.user.add("Cellphone", number);
		}
		c.store.touch(me);
		return new JsonPrimitive(BIND_OK);
	}

	// ---- profile

	/** The PatientProfile of the account: its stored profile with the user's own fields. */
	static JsonObject patientProfile(Store.Account a) {
		synchronized (HealthServer.store()) {
			JsonObject p = a.profile.deepCopy();
			for (String f : PROFILE_USER_FIELDS)
				if (a.user.has(f))
					p.add(f, a.user.get(f).deepCopy());
			p.addProperty("Key", a.key);
			p.addProperty("UserKey", a.key);
			p.addProperty("CreatedStamp", Json.str(a.user, "CreatedStamp"));
			p.addProperty("LastUpdatedStamp", Json.str(a.user, "LastUpdatedStamp"));
			p.addProperty("State", 0);
			return p;
		}
	}

	/**
	 * Fields sent replace the stored ones (a null clears one); the user's own fields change only
	 * when a value is given.
	 */
	private static void applyProfile(Store.Account a, JsonObject in) {
		synchronized (HealthServer.store()) {
			for (Map.Entry<String, JsonElement> e : in.entrySet()) {
				String f = e.getKey();
				if (f.equals("Key") || f.equals("UserKey") || f.endsWith("Stamp") || f.equals("State") || f.equals("AvatarURL"))
					continue;
				if (PROFILE_USER_FIELDS.contains(f)) {
					if (given(e.getValue()))
						a.user.add(f, e.getValue().deepCopy());
				} else if (e.getValue().isJsonNull()) {
					a.profile.remove(f);
				} else {
					a.profile.add(f, e.getValue().deepCopy());
				}
			}
		}
		HealthServer.store().touch(a);
	}

	private static boolean given(JsonElement v) {
		if (v == null || v.isJsonNull())
			return false;
		if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber())
			return v.getAsDouble() != 0;
		return !v.isJsonPrimitive() || !v.getAsString().isEmpty();
	}

	private static JsonElement updatePatientProfile(Call c) {
		Store.Account me = c.user();
		if (!c.str("UserKey").isEmpty() && !c.str("UserKey").equalsIgnoreCase(me.key))
			throw new Fault(Fault.UNAUTHORIZED, "not your profile");
		applyProfile(me, c.detail());
		return patientProfile(me);
	}

	private static JsonElement updatePatientProfileEx(Call c) {
		Store.Account me = c.user();
		applyUser(me, Json.obj(c.detail(), "UserInfo"));
		applyProfile(me, Json.obj(c.detail(), "PatientProfile"));
		JsonObject data = new JsonObject();
		data.add("PatientProfile", patientProfile(me));
		data.add("UserInfo", userInfo(me));
		return data;
	}

	private static void applyUser(Store.Account a, JsonObject in) {
		synchronized (HealthServer.store()) {
			for (Map.Entry<String, JsonElement> e : in.entrySet())
				if (USER_EDITABLE.contains(e.getKey()) && !e.getValue().isJsonNull())
					a.user.add(e.getKey(), e.getValue().deepCopy());
		}
		HealthServer.store().touch(a);
	}

	private static JsonElement updateUserInfo(Call c) {
		Store.Account me = c.user();
		applyUser(me, c.detail());
		return userInfo(me);
	}

	/** Stores the Base64 picture as the user's avatar; Data is its new AvatarURL (a path on this server). */
	private static JsonElement updateAvatarImage(Call c) {
		Store.Account me = c.user();
		String bytes = c.str("Bytes");
		if (bytes.isEmpty())
			throw new Fault(Fault.BAD_REQUEST, "no picture");
		String code = c.str("Key").isEmpty() ? Json.newKey() : c.str("Key");
		String ext = c.str("Extension").isEmpty() ? "jpeg" : c.str("Extension");
		String path = "/Avatar/" + me.key + "/" + code + "." + ext;
		c.store.putFile(path, java.util.Base64.getMimeDecoder().decode(bytes), "image/" + ext);
		synchronized (c.store) {
			me.user.addProperty("AvatarURL", path);
			me.user.addProperty("AvatarCode", code);
			me.user.addProperty("AvatarKey", code);
		}
		c.store.touch(me);
		return new JsonPrimitive(path);
	}

	// ---- answers

	static JsonObject userInfo(Store.Account a) {
		synchronized (HealthServer.store()) {
			JsonObject u = a.user.deepCopy();
			if (!u.has("Cellphone"))
				u.add("Cellphone", new JsonObject());
			return u;
		}
	}

	static JsonObject phone(String countryKey, String number) {
		JsonObject p = new JsonObject();
		p.addProperty("CountryKey", countryKey);
		p.addProperty("PhoneNumber", number);
		return p;
	}

	private static JsonObject loginInfo(Call c, Store.Account a, boolean first) {
		Store.Session s = c.store.openSession(a, c.str("DeviceId"), c.num("SourceType", 0));
		return loginInfo(c, a, s, first);
	}

	private static JsonObject loginInfo(Call c, Store.Account a, Store.Session s, boolean first) {
		JsonObject session;
		synchronized (c.store) {
			s.info.addProperty("CultureCode", c.culture());
			if (!c.str("CountryKey").isEmpty())
				s.info.addProperty("CountryKey", c.str("CountryKey"));
			session = s.info.deepCopy();
		}
		JsonObject info = new JsonObject();
		JsonArray tags = new JsonArray();
		tags.add(Json.num(a.user, "FunctionalRole", Store.ROLE_PATIENT) == Store.ROLE_DOCTOR ? "doctor" : "patient");
		info.add("PushTags", tags);
		info.add("ClientVersionMatchResult", versionMatch(c));
		info.add("UserInfo", userInfo(a));
		info.add("Session", session);
		JsonObject doctor = a.doctor != null ? a.doctor : invitingDoctor(c, a);
		info.add("DoctorProfile", doctor == null ? JsonNull.INSTANCE : doctor.deepCopy());
		info.add("Prescription", JsonNull.INSTANCE);
		info.addProperty("RegistFrom", Json.num(a.user, "RegistFrom", 0));
		info.addProperty("IsFirstLogin", first ? 1 : 0);
		info.add("ProgramList", new JsonArray());
		info.addProperty("IsRegisteredByDoctorInvite", a.doctor == null && doctor != null ? 1 : 0);
		return info;
	}

	/** The profile of the doctor who made the patient's account (user field InvitedBy), or null. */
	private static JsonObject invitingDoctor(Call c, Store.Account a) {
		Store.Account d = c.store.account(Json.str(a.user, "InvitedBy"));
		return d == null ? null : d.doctor;
	}

	/**
	 * VersionMatchResult for the ClientVersion sent, against ClientVersion {LatestVersion,
	 * MinimumVersion, DownloadUrl} of the data file: null when the client is current.
	 */
	private static JsonElement versionMatch(Call c) {
		JsonObject v = Json.obj(c.store.directory.get("ClientVersion"));
		String client = c.str("ClientVersion");
		String latest = Json.str(v, "LatestVersion");
		if (client.isEmpty() || latest.isEmpty() || compare(client, latest) >= 0)
			return JsonNull.INSTANCE;
		JsonObject r = new JsonObject();
		r.addProperty("UpdateSuggestion", compare(client, Json.str(v, "MinimumVersion")) < 0 ? 3 : 2);
		r.addProperty("LatestVersion", latest);
		r.addProperty("DownloadUrl", Json.str(v, "DownloadUrl"));
		return r;
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q)
				return Integer.compare(p, q);
		}
		return 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
