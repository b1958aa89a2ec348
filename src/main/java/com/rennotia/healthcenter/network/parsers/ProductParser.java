/*
 * Turns product JSON into Product models, including price breakdowns, provider stock and category
 * details. parseProduct fills the base fields, then strings and counts. It then reads two nested
 * structures: the inventory object through ProviderInventoryParser and the category detail array
 * through ProductCategoryDetailParser. parseProducts runs parseProduct over an array and keeps the
 * non-null results in order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductParser extends BaseParser {

	/**
	 * Names come in three variants, a plain one plus Chinese and English ones, each stored in its
	 * own field.
	 */
	protected static final String PRODUCT_NAME_CN = "ProductName_CN";
	protected static final String PRODUCT_NAME_EN = "ProductName_EN";
	protected static final String PRODUCT_DESCRIPTION = "ProductDescription";
	/**
	 * The rich-text description is read from this Chinese-suffixed key but stored through the
	 * general rich-text setter.
	 */
	protected static final String PRODUCT_DESCRIPTION_RICH_CN = "ProductDescriptionRichTxt_CN";
	protected static final String PRODUCT_NAME = "ProductName";
	protected static final String EXPECTED_CHECK_TIMES = "ExpectedCheckTimes";
	/**
	 * IsActive is read as an int, so the model holds the server's numeric flag rather than a
	 * boolean.
	 */
	protected static final String IS_ACTIVE = "IsActive";
	protected static final String PROVIDER_INVENTORY = "ProviderInventory";
	protected static final String UNIT_PRICE_DISCOUNT_CUT_MONEY = "UnitPrice_DiscountCutMoney";
	protected static final String UNIT_PRICE_MEMBERSHIP_CUT_MONEY = "UnitPrice_MembershipCutMoney";
	protected static final String UNIT_PRICE_PATIENT_FINAL = "UnitPrice_PatientFinal";
	protected static final String UNIT_PRICE_PATIENT_ORIGINAL = "UnitPrice_PatientOriginal";
	protected static final String UNIT_PRICE_PROGRAM_CUT_MONEY = "UnitPrice_ProgramCutMoney";
	protected static final String PRODUCT_CATEGORY_DETAIL_LIST = "ProductCategoryDetailList";

	/**
	 * Null input gives null; any non-null object yields a Product, even when some keys are absent.
	 */
	public static Product parseProduct(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		Product product = new Product();
		parseBaseObject(product, jsonObject);

		product.setCultureCode(JsonUtils.getString(jsonObject, "CultureCode"));
		product.setDoctorKey(JsonUtils.getString(jsonObject, "DoctorKey"));
		product.setExpectedCheckTimes(JsonUtils.getInt(jsonObject, EXPECTED_CHECK_TIMES));
		product.setIconURL(JsonUtils.getString(jsonObject, "IconURL"));
		product.setIsActive(JsonUtils.getInt(jsonObject, IS_ACTIVE));
		product.setProductName(JsonUtils.getString(jsonObject, PRODUCT_NAME));
		product.setProductName_EN(JsonUtils.getString(jsonObject, PRODUCT_NAME_EN));
		product.setProductName_CN(JsonUtils.getString(jsonObject, PRODUCT_NAME_CN));
		// Inventory is a nested object; ProviderInventoryParser returns null when JsonUtils yields
		// no object, so the product's inventory can be null.
		product.setProviderInventory(ProviderInventoryParser.parseProviderInventory(JsonUtils.getJsonObject(jsonObject, PROVIDER_INVENTORY)));
		product.setProductDescription(JsonUtils.getString(jsonObject, PRODUCT_DESCRIPTION));
		product.setProductDescriptionRichTxt(JsonUtils.getString(jsonObject, PRODUCT_DESCRIPTION_RICH_CN));

		// Prices are read as doubles: an original and a final patient price plus cut amounts for
		// discount, program and membership. No arithmetic links them here, so the final price is
		// taken as sent, not recomputed from the others.
		product.setUnitPrice_DiscountCutMoney(JsonUtils.getDouble(jsonObject, UNIT_PRICE_DISCOUNT_CUT_MONEY));
		product.setUnitPrice_PatientFinal(JsonUtils.getDouble(jsonObject, UNIT_PRICE_PATIENT_FINAL));
		product.setUnitPrice_PatientOriginal(JsonUtils.getDouble(jsonObject, UNIT_PRICE_PATIENT_ORIGINAL));
		product.setUnitPrice_ProgramCutMoney(JsonUtils.getDouble(jsonObject, UNIT_PRICE_PROGRAM_CUT_MONEY));
		product.setUnitPrice_MembershipCutMoney(JsonUtils.getDouble(jsonObject, UNIT_PRICE_MEMBERSHIP_CUT_MONEY));
		// Category details come from a nested array; a null array leaves the product's list null.
		product.setProductCategoryDetailList(ProductCategoryDetailParser.parseProductCategoryDetails(JsonUtils.getJsonArray(jsonObject, PRODUCT_CATEGORY_DETAIL_LIST)));

		return product;
	}

	/**
	 * A null array yields null; null elements are skipped.
	 */
	public static ArrayList<Product> parseProducts(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		ArrayList<Product> list = new ArrayList<Product>();

		for (int i = 0; i < jsonArray.length(); i++) {
			Product product = parseProduct(JsonUtils.getJSONObjectFromArray(i, jsonArray));
			if (product != null) {
				list.add(product);
			}
		}
		return list;
	}

}
