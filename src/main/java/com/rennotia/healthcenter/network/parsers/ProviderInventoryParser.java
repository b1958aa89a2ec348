/*
 * Reads a provider's stock entry for a product from a JSON object: the base fields, product key,
 * quantity, unit price and unit. ProductParser calls it for each product's nested inventory
 * object.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.ProviderInventory;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

public class ProviderInventoryParser extends BaseParser{

	protected static final String QTY = "Qty";
	protected static final String UNIT_PRICE = "UnitPrice";
	protected static final String UNIT = "Unit";
	
	/**
	 * Returns null when no inventory object is given, and callers store that null as it is.
	 */
	public static ProviderInventory parseProviderInventory(JSONObject jsonObject) {

		if (jsonObject == null)
			return null;
		ProviderInventory invt = new ProviderInventory();

		parseBaseObject(invt, jsonObject);
		invt.setProductKey(JsonUtils.getString(jsonObject, "ProductKey"));
		invt.setProductKey(JsonUtils.getString(jsonObject, "ProductKey"));
		// Qty is read as an int and UnitPrice as a double; Unit stays a plain string.
		invt.setQty(JsonUtils.getInt(jsonObject, QTY));
		invt.setUnitPrice(JsonUtils.getDouble(jsonObject, UNIT_PRICE));
		invt.setUnit(JsonUtils.getString(jsonObject, UNIT));
		return invt;
	}

}
