/*
 * Stand-in for the app's backend service: the medical directory (doctors, hospitals, pharmacies,
 * departments, places, dictionaries, diseases, surgeries) searched and paged over the data file.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Doctors are accounts made from the Doctors rows (DoctorProfile fields, with Diseases (MeSH ids),
 * Tags, Recommended and IsLaissezAddFriend for the searches). Hospitals and Pharmacies rows are
 * DetailedFacilityInfo (Name, Address, CountryKey, ProvinceKey, CityKey, DistrictKey, LbsData
 * {Latitude, Longitude}...); a search that sends LbsData gets Distance (km) and
 * DistanceDescription, and nearest first. Localized rows carry Name_CN / Name_EN and
 * DisplayName_CN / DisplayName_EN.
 */
final class MedicalMethods {
	private MedicalMethods() {
	}

	static void register(Map<String, Methods.Method> t) {
		t.put("GetDoctorProfile", c -> doctorProfile(c, doctor(c, c.str("UserKey").isEmpty() ? c.str("HuanXinAccount") : c.str("UserKey"))));
		t.put("FindDoctorEx", MedicalMethods::findDoctors);
		t.put("FindDoctorExV2", MedicalMethods::findDoctors);
		t.put("QueryDoctors", MedicalMethods::queryDoctors);
		t.put("FindRecommendedDoctor", MedicalMethods::findRecommendedDoctor);
		t.put("FindDoctorCountForSingleHospital", MedicalMethods::doctorCountByDepartment);
		t.put("GetUsersByTag", MedicalMethods::usersByTag);
		t.put("FindItemsWrapper", MedicalMethods::findItems);
		t.put("GetItemsWrapper", MedicalMethods::nearbyItems);
		t.put("QueryLocationByLBS", MedicalMethods::locationByLbs);
		t.put("QueryGeographyTiers", c -> geographyTiers(c, false));
		t.put("QueryGeographyTiersWithAvailableItems", c -> geographyTiers(c, true));
		t.put("QueryRootDepartments", c -> departments(c, ""));
		t.put("QueryDepartments", c -> departments(c, c.str("ParentKey")));
		t.put("QueryDictionary", MedicalMethods::dictionary);
		t.put("QueryHospitals", c -> facilities(c, "Hospitals", hospitalFilter(c), c.str("LastItemKey"), c.num("Count", 0)));
		t.put("QueryHospitalByGeographyTierKeyEx", MedicalMethods::hospitalsByTier);
		t.put("QueryPharmacies", MedicalMethods::pharmacies);
		t.put("QueryCommonDiseaseName", c -> LogMethods.since(c, c.store.directory.list("CommonDiseaseNames"), "LastSyncStamp", false));
		t.put("GetSurgery", c -> LogMethods.since(c, c.store.directory.list("Surgeries"), "LastRetrievedStamp", false));
	}

	// ---- doctors

	static List<Store.Account> doctors(Store store, Predicate<JsonObject> filter) {
		List<Store.Account> out = new ArrayList<>();
		for (Store.Account a : store.accounts())
			if (a.isDoctor() && filter.test(a.doctor))
				out.add(a);
		return out;
	}

	private static Store.Account doctor(Call c, String key) {
		c.user();
		Store.Account a = c.store.account(key);
		if (a == null || !a.isDoctor())
			throw new Fault(Fault.NOT_FOUND, "no doctor " + key);
		return a;
	}

	/** The DoctorProfile of a doctor: the row with the doctor's services and patient count. */
	static JsonObject doctorProfile(Call c, Store.Account a) {
		JsonObject p = a.doctor.deepCopy();
		p.addProperty("DisplayName", a.name());
		JsonArray products = new JsonArray();
		JsonObject cheapest = null;
		for (JsonObject product : c.store.directory.list("Products"))
			if (a.key.equalsIgnoreCase(Json.str(product, "DoctorKey")) && Json.bool(product, "IsActive")) {
				products.add(product.deepCopy());
				if (cheapest == null || price(product) < price(cheapest))
					cheapest = product;
			}
		p.add("ProductList", products);
		if (cheapest != null) {
			p.add("CheapestProduct", cheapest.deepCopy());
			p.addProperty("MinUnitPrice", price(cheapest));
		}
		int patients = 0;
		for (Store.Account x : c.store.accounts())
			if (!x.isDoctor() && SocialMethods.relation(c.store, x.key, a.key).equals("Friends"))
				patients++;
		p.addProperty("PatientCount", patients);
		return p;
	}

	static double price(JsonObject product) {
		return product.has("UnitPrice_PatientFinal") ? product.get("UnitPrice_PatientFinal").getAsDouble() : 0;
	}

	/** Whether the doctor treats the disease: a MeSH id, or the key of a CommonDiseaseNames row. */
	private static boolean treats(Store store, JsonObject doctor, String disease) {
		if (disease.isEmpty())
			return true;
		JsonObject row = store.directory.find("CommonDiseaseNames", "Key", disease);
		String mesh = row != null ? Json.str(row, "ThirdPartyIdentity") : disease;
		return Json.strings(doctor.get("Diseases")).contains(mesh);
	}

	private static boolean doctorMatches(Call c, JsonObject d) {
		String hospital = c.str("HospitalKey"), department = c.str("DepartmentKey");
		return Json.matches(d, c.str("Keyword"), "FirstName", "LastName", "HospitalName", "DepartmentName", "JobTitle", "ProfessionnalFieldDescription")
				&& (hospital.isEmpty() || hospital.equalsIgnoreCase(Json.str(d, "HospitalKey")))
				&& (department.isEmpty() || department.equalsIgnoreCase(Json.str(d, "DepartmentKey")))
				&& treats(c.store, d, c.str("DiseaseKey"))
				&& (c.str("CityKey").isEmpty() || c.str("CityKey").equals(hospitalOf(c, d, "CityKey")));
	}

	private static String hospitalOf(Call c, JsonObject doctor, String field) {
		JsonObject h = c.store.directory.find("Hospitals", "Key", Json.str(doctor, "HospitalKey"));
		return h == null ? "" : Json.str(h, field);
	}

	/** DoctorCriteria: Keyword, DiseaseKey, HospitalKey, DepartmentKey; page Page (from 1, the first when none) of Count. */
	private static JsonElement findDoctors(Call c) {
		c.user();
		List<JsonElement> found = new ArrayList<>();
		for (Store.Account a : doctors(c.store, d -> doctorMatches(c, d)))
			found.add(doctorProfile(c, a));
		int page = 1;
		try {
			page = c.str("Page").isEmpty() ? 1 : Integer.parseInt(c.str("Page").trim());
		} catch (NumberFormatException e) {
			throw new Fault(Fault.BAD_REQUEST, "Page is not a number");
		}
		return Json.array(Json.page(found, Math.max(page, 1) - 1, c.num("Count", 0)));
	}

	/** Doctors of Keyword, CityKey, HospitalKey, DepartmentKey, DiseaseKey; Count after LastItemKey. */
	private static JsonElement queryDoctors(Call c) {
		c.user();
		List<Store.Account> found = doctors(c.store, d -> doctorMatches(c, d));
		JsonArray out = new JsonArray();
		int from = 0;
		for (int i = 0; i < found.size(); i++)
			if (found.get(i).key.equalsIgnoreCase(c.str("LastItemKey")))
				from = i + 1;
		int count = c.num("Count", 0);
		for (int i = from; i < found.size() && (count <= 0 || out.size() < count); i++)
			out.add(doctorProfile(c, found.get(i)));
		return out;
	}

	/**
	 * [{TagValue, RecommendedDoctorProfileDetail}]: by tag type 1 the doctors of the disease (else
	 * of the caller's own diseases), 2 the service's recommended doctors, 3 both.
	 */
	private static JsonElement findRecommendedDoctor(Call c) {
		Store.Account me = c.user();
		String type = c.str("RecommendedDoctorTagType");
		int t = type.matches("\\d+") ? Integer.parseInt(type) : type.equals("PatientDefaultDiseaseRecommendDoctor") ? 1
				: type.equals("HCRecommendDoctor") ? 2 : 3;
		String disease = c.str("DiseaseKey");
		String profile = AccountMethods.patientProfile(me).toString();
		List<Store.Account> found = doctors(c.store, d -> {
			boolean byDisease = !disease.isEmpty() ? treats(c.store, d, disease)
					: Json.strings(d.get("Diseases")).stream().anyMatch(m -> profile.contains("\"" + m + "\""));
			return (t != 2 && byDisease) || (t != 1 && Json.bool(d, "Recommended"));
		});
		JsonArray details = new JsonArray();
		for (Store.Account a : found)
			details.add(doctorProfile(c, a));
		JsonObject group = new JsonObject();
		JsonObject disease_row = c.store.directory.find("CommonDiseaseNames", "Key", disease);
		group.addProperty("TagValue", disease_row != null ? localName(disease_row, c.culture()) : t == 2 ? "HCRecommendDoctor" : "PatientDefaultDiseaseRecommendDoctor");
		group.add("RecommendedDoctorProfileDetail", details);
		JsonArray out = new JsonArray();
		out.add(group);
		return out;
	}

	/** Per department of the hospital: {DepartmentKey, DepartmentName, DoctorCount}. */
	private static JsonElement doctorCountByDepartment(Call c) {
		c.user();
		String hospital = c.str("HospitalKey");
		Map<String, JsonObject> byDepartment = new java.util.LinkedHashMap<>();
		for (Store.Account a : doctors(c.store, d -> hospital.equalsIgnoreCase(Json.str(d, "HospitalKey")))) {
			String key = Json.str(a.doctor, "DepartmentKey");
			JsonObject o = byDepartment.computeIfAbsent(key, k -> {
				JsonObject x = new JsonObject();
				x.addProperty("Key", k);
				x.addProperty("DepartmentKey", k);
				x.addProperty("DepartmentName", Json.str(a.doctor, "DepartmentName"));
				x.addProperty("DoctorCount", 0);
				return x;
			});
			o.addProperty("DoctorCount", Json.num(o, "DoctorCount", 0) + 1);
		}
		return Json.array(byDepartment.values());
	}

	/** Doctors carrying the tag (TagName), PageSize of them after LastUserKey, as the friend lists show them. */
	private static JsonElement usersByTag(Call c) {
		Store.Account me = c.user();
		List<Store.Account> found = doctors(c.store, d -> Json.strings(d.get("Tags")).contains(c.str("TagName")));
		JsonArray out = new JsonArray();
		int from = 0;
		for (int i = 0; i < found.size(); i++)
			if (found.get(i).key.equalsIgnoreCase(c.str("LastUserKey")))
				from = i + 1;
		int size = c.num("PageSize", 0);
		for (int i = from; i < found.size() && (size <= 0 || out.size() < size); i++)
			out.add(SocialMethods.friendView(c.store, me, found.get(i)));
		return out;
	}

	// ---- facilities

	/** Great-circle distance in km between the request's LbsData and a row's. */
	private static double distance(JsonObject from, JsonObject row) {
		JsonObject to = Json.obj(row, "LbsData");
		if (!from.has("Latitude") || !to.has("Latitude"))
			return -1;
		double la1 = Math.toRadians(from.get("Latitude").getAsDouble()), la2 = Math.toRadians(to.get("Latitude").getAsDouble());
		double dLa = la2 - la1, dLo = Math.toRadians(to.get("Longitude").getAsDouble() - from.get("Longitude").getAsDouble());
		double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	private static boolean located(JsonObject lbs) {
		return lbs.has("Latitude") && lbs.get("Latitude").getAsDouble() != 0;
	}

	/** The rows of a facility table that pass the filter, nearest first when LbsData is sent, Count after LastItemKey. */
	private static JsonArray facilities(Call c, String table, Predicate<JsonObject> filter, String after, int count) {
		c.user();
		JsonObject lbs = Json.obj(c.detail(), "LbsData");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : c.store.directory.list(table))
			if (filter.test(row)) {
				JsonObject r = localize(row, c.culture());
				if (located(lbs)) {
					double km = distance(lbs, row);
					r.addProperty("Distance", String.format(Locale.ROOT, "%.1f", km));
					r.addProperty("DistanceDescription", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km));
				}
				rows.add(r);
			}
		if (located(lbs))
			rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(Json.str(r, "Distance"))));
		int from = 0;
		for (int i = 0; i < rows.size() && !after.isEmpty(); i++)
			if (Json.str(rows.get(i), "Key").equalsIgnoreCase(after))
				from = i + 1;
		JsonArray out = new JsonArray();
		for (int i = from; i < rows.size() && (count <= 0 || out.size() < count); i++)
			out.add(rows.get(i));
		return out;
	}

	private static boolean inPlace(Call c, JsonObject row) {
		return (c.str("CityKey").isEmpty() || c.str("CityKey").equals(Json.str(row, "CityKey")))
				&& (c.str("DistrictKey").isEmpty() || c.str("DistrictKey").equals(Json.str(row, "DistrictKey")));
	}

	private static Predicate<JsonObject> hospitalFilter(Call c) {
		return h -> inPlace(c, h) && Json.matches(h, c.str("Keyword"), "Name_CN", "Name_EN", "Address")
				&& (c.str("HospitalTierKey").isEmpty() || c.str("HospitalTierKey").equals(Json.str(h, "HospitalTierKey")))
				&& (c.str("SpecialityKey").isEmpty() || Json.strings(h.get("SpecialityKeys")).contains(c.str("SpecialityKey")));
	}

	/** Hospitals of a place (GeographyTierKey: any tier), with valid doctors when asked, page PageIndex of PageSize. */
	private static JsonElement hospitalsByTier(Call c) {
		String tier = c.str("GeographyTierKey");
		boolean withDoctors = Json.bool(c.detail(), "OnlyShowItemsWithValidDoctor");
		JsonArray all = facilities(c, "Hospitals", h -> (tier.isEmpty() || tier.equals(Json.str(h, "ProvinceKey"))
				|| tier.equals(Json.str(h, "CityKey")) || tier.equals(Json.str(h, "DistrictKey")))
				&& Json.matches(h, c.str("Keyword"), "Name_CN", "Name_EN", "Address")
				&& (!withDoctors || !doctors(c.store, d -> Json.str(h, "Key").equalsIgnoreCase(Json.str(d, "HospitalKey"))).isEmpty()), "", 0);
		List<JsonElement> list = new ArrayList<>();
		all.forEach(list::add);
		return Json.array(Json.page(list, c.num("PageIndex", 0), c.num("PageSize", 0)));
	}

	private static JsonElement pharmacies(Call c) {
		String province = c.str("PROVINCE_KEY");
		return facilities(c, "Pharmacies", p -> inPlace(c, p) && Json.matches(p, c.str("Keyword"), "Name_CN", "Name_EN", "Address")
				&& (province.isEmpty() || province.equals(Json.str(p, "ProvinceKey")))
				&& (c.str("DrugTypeKey").isEmpty() || Json.strings(p.get("DrugTypeKeys")).contains(c.str("DrugTypeKey")))
				&& (c.str("SupportMedicalInsuranceKey").isEmpty() || Json.strings(p.get("SupportMedicalInsuranceKeys")).contains(c.str("SupportMedicalInsuranceKey"))),
				c.str("LastItemKey"), c.num("Count", 0));
	}

	/** {Doctors, Hospitals, Pharmacies} matching Keyword in the city, Count of each. */
	private static JsonElement findItems(Call c) {
		int count = c.num("Count", 0);
		JsonObject out = new JsonObject();
		JsonArray doctors = new JsonArray();
		for (Store.Account a : doctors(c.store, d -> doctorMatches(c, d)))
			if (count <= 0 || doctors.size() < count)
				doctors.add(doctorProfile(c, a));
		out.add("Doctors", doctors);
		out.add("Hospitals", facilities(c, "Hospitals", h -> inPlace(c, h) && Json.matches(h, c.str("Keyword"), "Name_CN", "Name_EN", "Address"), "", count));
		out.add("Pharmacies", facilities(c, "Pharmacies", p -> inPlace(c, p) && Json.matches(p, c.str("Keyword"), "Name_CN", "Name_EN", "Address"), "", count));
		return out;
	}

	/** The find page: {Banners, Hospitals, Pharmacies} of the city, nearest first, Count of each. */
	private static JsonElement nearbyItems(Call c) {
		int count = c.num("Count", 0);
		JsonObject out = new JsonObject();
		JsonArray banners = new JsonArray();
		for (JsonObject b : c.store.directory.list("Banners"))
			banners.add(localize(b, c.culture()));
		out.add("Banners", banners);
		out.add("Hospitals", facilities(c, "Hospitals", h -> inPlace(c, h), "", count));
		out.add("Pharmacies", facilities(c, "Pharmacies", p -> inPlace(c, p), "", count));
		return out;
	}

	/** The place of GeographyTierValue nearest to LbsData: {Key, Name}. */
	private static JsonElement locationByLbs(Call c) {
		c.user();
		JsonObject lbs = Json.obj(c.detail(), "LbsData");
		int tier = c.num("GeographyTierValue", 3);
		JsonObject best = null;
		double bestKm = Double.MAX_VALUE;
		for (JsonObject g : c.store.directory.list("GeographyTiers")) {
			double km = distance(lbs, g);
			if (Json.num(g, "TierValue", 0) == tier && km >= 0 && km < bestKm) {
				best = g;
				bestKm = km;
			}
		}
		if (best == null)
			throw new Fault(Fault.NOT_FOUND, "no place near " + lbs);
		return localize(best, c.culture());
	}

	/**
	 * The places of TierValue (2 province, 3 city, 4 district) under ParentKey, Count of them; with
	 * available items only those holding a hospital (with a doctor when OnlyShowItemsWithValidDoctor)
	 * or, without that flag, a pharmacy. Asked before sign-in too.
	 */
	private static JsonElement geographyTiers(Call c, boolean withItems) {
		int tier = c.num("TierValue", 0), count = c.num("Count", 0);
		String parent = c.str("ParentKey");
		boolean withDoctors = Json.bool(c.detail(), "OnlyShowItemsWithValidDoctor");
		JsonArray out = new JsonArray();
		for (JsonObject g : c.store.directory.list("GeographyTiers")) {
			if (Json.num(g, "TierValue", 0) != tier || (!parent.isEmpty() && !parent.equals(Json.str(g, "ParentKey"))))
				continue;
			if (withItems && !holdsItems(c, Json.str(g, "Key"), withDoctors))
				continue;
			if (count <= 0 || out.size() < count)
				out.add(localize(g, c.culture()));
		}
		return out;
	}

	private static boolean holdsItems(Call c, String place, boolean withDoctors) {
		Predicate<JsonObject> in = r -> place.equals(Json.str(r, "ProvinceKey")) || place.equals(Json.str(r, "CityKey")) || place.equals(Json.str(r, "DistrictKey"));
		for (JsonObject h : c.store.directory.list("Hospitals"))
			if (in.test(h) && (!withDoctors || !doctors(c.store, d -> Json.str(h, "Key").equalsIgnoreCase(Json.str(d, "HospitalKey"))).isEmpty()))
				return true;
		if (!withDoctors)
			for (JsonObject p : c.store.directory.list("Pharmacies"))
				if (in.test(p))
					return true;
		return false;
	}

	private static JsonElement departments(Call c, String parent) {
		c.user();
		JsonArray out = new JsonArray();
		for (JsonObject d : c.store.directory.list("Departments"))
			if (parent.equalsIgnoreCase(Json.str(d, "ParentKey")))
				out.add(localize(d, c.str("CultureInfo").isEmpty() ? c.culture() : c.str("CultureInfo")));
		return out;
	}

	/** The Dictionary rows of Tag (under ParentKey when given); the app asks without a session. */
	private static JsonElement dictionary(Call c) {
		JsonArray out = new JsonArray();
		for (JsonObject d : c.store.directory.list("Dictionary"))
			if (c.str("Tag").equals(Json.str(d, "Tag")) && (c.str("ParentKey").isEmpty() || c.str("ParentKey").equals(Json.str(d, "ParentKey"))))
				out.add(localize(d, c.culture()));
		return out;
	}

	static String localName(JsonObject row, String culture) {
		String n = Json.str(row, zh(culture) ? "Name_CN" : "Name_EN");
		return n.isEmpty() ? Json.str(row, "Name") : n;
	}

	static boolean zh(String culture) {
		return culture == null || culture.isEmpty() || culture.toLowerCase(Locale.ROOT).startsWith("zh");
	}

	/** A copy of the row with Name (and DisplayName) in the culture. */
	static JsonObject localize(JsonObject row, String culture) {
		JsonObject r = row.deepCopy();
		if (row.has("Name_CN") || row.has("Name_EN"))
			r.addProperty("Name", localName(row, culture));
		String dn = Json.str(row, zh(culture) ? "DisplayName_CN" : "DisplayName_EN");
		if (!dn.isEmpty())
			r.addProperty("DisplayName", dn);
		return r;
	}
}
