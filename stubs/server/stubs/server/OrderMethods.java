/*
 * Stand-in for the app's backend service: doctors' service products, orders and coupons. Paying
 * belongs to a payment service that is not here: orders stay unpaid (WaitBuyerPay); an order that
 * costs nothing needs no payment and waits for the doctor to accept it (WaitAccept).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Products rows (net.bean.health.model.Product: ProductName_CN/_EN, DoctorKey, UnitPrice_*,
 * IsActive...) and Coupons rows {Code, Type, DoctorKey, ExpireDate, ExpireDateDescription} come
 * from the data file. An Order {BuyerKey, OrderNo, OrderItems [{ProductKey, DoctorKey, PatientKey,
 * Qty, UnitPrice, ItemStatus {Status}...}], PayMoney...} is kept for its buyer.
 */
final class OrderMethods {
	static final String ORDER = "Order";
	static final String COUPON = "Coupon";
	/** net.bean.health.OrderStatus values. */
	private static final int WAIT_BUYER_PAY = 0x01, WAIT_ACCEPT = 0x03, INVALID = 0x0A;
	private static long nextOrderNo = 100000001L;

	private OrderMethods() {
	}

	static void register(Map<String, Methods.Method> t) {
		t.put("QueryProduct", OrderMethods::queryProduct);
		t.put("CreateOrder", OrderMethods::createOrder);
		t.put("QueryOrders", OrderMethods::queryOrders);
		t.put("QueryOrderSummary", OrderMethods::queryOrders);
		t.put("CancelOrder", OrderMethods::cancelOrder);
		t.put("AddCoupon", OrderMethods::addCoupon);
		t.put("GetCoupons", OrderMethods::getCoupons);
	}

	/** The active services of a doctor (DoctorKey; all when none is named). */
	private static JsonElement queryProduct(Call c) {
		c.user();
		JsonArray out = new JsonArray();
		for (JsonObject p : c.store.directory.list("Products"))
			if (Json.bool(p, "IsActive") && (c.str("DoctorKey").isEmpty() || c.str("DoctorKey").equalsIgnoreCase(Json.str(p, "DoctorKey"))))
				out.add(product(p, c.culture()));
		return out;
	}

	private static JsonObject product(JsonObject p, String culture) {
		JsonObject r = p.deepCopy();
		r.addProperty("ProductName", Json.str(p, MedicalMethods.zh(culture) ? "ProductName_CN" : "ProductName_EN"));
		return r;
	}

	private static synchronized long orderNo() {
		return nextOrderNo++;
	}

	/** An order of the caller for the products named, priced from the product list; it waits for payment. */
	private static JsonElement createOrder(Call c) {
		Store.Account me = c.user();
		JsonArray items = Json.arr(c.detail(), "OrderItems");
		if (items.size() == 0)
			throw new Fault(Fault.BAD_REQUEST, "no order items");
		JsonObject order = new JsonObject();
		order.addProperty("Key", Json.newKey());
		order.addProperty("BuyerKey", me.key);
		order.addProperty("OrderNo", orderNo());
		double total = 0;
		JsonArray stored = new JsonArray();
		for (JsonElement e : items) {
			JsonObject in = Json.obj(e);
			JsonObject p = c.store.directory.find("Products", "Key", Json.str(in, "ProductKey"));
			if (p == null || !Json.bool(p, "IsActive"))
				throw new Fault(Fault.NOT_FOUND, "no product " + Json.str(in, "ProductKey"));
			Store.Account doctor = c.store.account(Json.str(p, "DoctorKey"));
			int qty = Math.max(1, Json.num(in, "Qty", 1));
			JsonObject item = new JsonObject();
			item.addProperty("Key", Json.newKey());
			item.addProperty("OrderKey", Json.str(order, "Key"));
			item.addProperty("ProductKey", Json.str(p, "Key"));
			item.addProperty("ProductName", Json.str(product(p, c.culture()), "ProductName"));
			item.addProperty("ProductDescription", Json.str(p, "ProductDescription"));
			item.addProperty("IconURL", Json.str(p, "IconURL"));
			item.addProperty("DoctorKey", Json.str(p, "DoctorKey"));
			item.addProperty("DoctorName", doctor == null ? "" : doctor.name());
			item.addProperty("AvatarURL", doctor == null ? "" : Json.str(doctor.user, "AvatarURL"));
			item.addProperty("PatientKey", Json.str(in, "PatientKey").isEmpty() ? me.key : Json.str(in, "PatientKey"));
			item.addProperty("PatientName", me.name());
			item.addProperty("Qty", qty);
			item.addProperty("UnitPrice", MedicalMethods.price(p));
			item.addProperty("Unit", Json.str(Json.obj(p, "ProviderInventory"), "Unit"));
			item.addProperty("ExpectedCheckTimes", Json.num(p, "ExpectedCheckTimes", 0));
			item.addProperty("DoctorServiceStartDate", "");
			item.addProperty("DoctorServiceEndDate", "");
			item.addProperty("CreatedStamp", Json.now());
			item.add("ItemStatus", new JsonObject());
			stored.add(item);
			total += qty * MedicalMethods.price(p);
		}
		for (JsonElement e : stored)
			Json.obj(Json.obj(e), "ItemStatus").addProperty("Status", total == 0 ? WAIT_ACCEPT : WAIT_BUYER_PAY);
		order.add("OrderItems", stored);
		order.addProperty("PayMoney", total);
		order.addProperty("PayMoneyBeforeCut", total);
		order.addProperty("TotalCutMoney", 0);
		order.addProperty("MembershipFee", 0);
		order.addProperty("TradeNo", "");
		order.addProperty("CustomerSupportTelephone", Json.str(Json.obj(c.store.directory.get("Service")), "CustomerSupportTelephone"));
		return c.store.put(ORDER, me.key, order).data.deepCopy();
	}

	/** The caller's orders (the one of Key when given), newest first. */
	private static JsonElement queryOrders(Call c) {
		Store.Account me = c.user();
		String key = c.str("Key");
		List<Store.Rec> list = c.store.list(ORDER, r -> r.owner.equals(me.key) && (key.isEmpty() || key.equals(r.key())));
		JsonArray out = new JsonArray();
		for (int i = list.size() - 1; i >= 0; i--)
			out.add(list.get(i).data.deepCopy());
		return out;
	}

	/** An unpaid order of the caller is made void. */
	private static JsonElement cancelOrder(Call c) {
		Store.Account me = c.user();
		Store.Rec r = c.store.get(ORDER, c.str("Key"));
		if (r == null || !r.owner.equals(me.key))
			throw new Fault(Fault.NOT_FOUND, "no order " + c.str("Key"));
		JsonObject order = r.data.deepCopy();
		for (JsonElement e : Json.arr(order, "OrderItems")) {
			JsonObject status = Json.obj(Json.obj(e), "ItemStatus");
			if (Json.num(status, "Status", 0) != WAIT_BUYER_PAY)
				throw new Fault(Fault.BAD_REQUEST, "the order is not waiting for payment");
			status.addProperty("Status", INVALID);
		}
		return c.store.put(ORDER, me.key, order).data.deepCopy();
	}

	private static JsonObject coupon(Call c, JsonObject row) {
		JsonObject out = new JsonObject();
		for (String f : new String[]{"Code", "Type", "ExpireDate", "ExpireDateDescription"})
			out.addProperty(f, Json.str(row, f));
		out.addProperty("Status", Json.str(row, "ExpireDate").compareTo(Json.stamp(new Date())) < 0 ? "Expired" : "NotExpired");
		Store.Account doctor = c.store.account(Json.str(row, "DoctorKey"));
		if (doctor != null && doctor.isDoctor())
			out.add("ItemDetail", MedicalMethods.doctorProfile(c, doctor));
		return out;
	}

	/** Takes a coupon code: 404 unknown, 409 taken already, 410 expired; answers the coupon. */
	private static JsonElement addCoupon(Call c) {
		Store.Account me = c.user();
		JsonObject row = c.store.directory.find("Coupons", "Code", c.str("Code").trim());
		if (row == null)
			throw new Fault(Fault.NOT_FOUND, "no coupon " + c.str("Code"));
		if (!c.store.list(COUPON, r -> Json.str(r.data, "Code").equalsIgnoreCase(Json.str(row, "Code"))).isEmpty())
			throw new Fault(409, "coupon taken already");
		JsonObject out = coupon(c, row);
		if ("Expired".equals(Json.str(out, "Status")))
			throw new Fault(410, "coupon expired");
		JsonObject mine = new JsonObject();
		mine.addProperty("Code", Json.str(row, "Code"));
		c.store.put(COUPON, me.key, mine);
		return out;
	}

	private static JsonElement getCoupons(Call c) {
		Store.Account me = c.user();
		JsonArray out = new JsonArray();
		for (Store.Rec r : c.store.owned(COUPON, me.key)) {
			JsonObject row = c.store.directory.find("Coupons", "Code", Json.str(r.data, "Code"));
			if (row != null)
				out.add(coupon(c, row));
		}
		return out;
	}
}
