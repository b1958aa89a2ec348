/*
 * Converts product category detail JSON into ProductCategoryDetail models. The single-item parser
 * fills the base fields and then several key strings linking a detail to its category, its parent
 * detail and its product. It also reads a type label and Chinese and English values. ProductParser
 * calls the list parser for each product's category details.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.ProductCategoryDetail;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCategoryDetailParser extends BaseParser {

	/**
	 * Protected, so subclasses and classes in this package can reuse the same key names.
	 */
	protected static final String CATEGORY_BASIC_DETAIL_KEY = "CategoryBasicDetailKey";
	protected static final String CATEGORY_BASIC_KEY = "CategoryBasicKey";
	protected static final String PARENT_DETAIL_KEY = "ParentDetailKey";
	protected static final String TYPE_DEFINE = "TypeDefine";
	protected static final String VALUE_CN = "Value_CN";
	protected static final String VALUE_EN = "Value_EN";
	
	/**
	 * Null input gives null; otherwise every field is set to whatever JsonUtils returns for its
	 * key.
	 */
	public static ProductCategoryDetail parseProductCategoryDetail(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;

		ProductCategoryDetail t = new ProductCategoryDetail();
		parseBaseObject(t, jsonObject);
		t.setCategoryBasicDetailKey(JsonUtils.getString(jsonObject, CATEGORY_BASIC_DETAIL_KEY));
		t.setCategoryBasicKey(JsonUtils.getString(jsonObject, CATEGORY_BASIC_KEY));
		// Stored as a plain string; no lookup of the parent detail happens here.
		t.setParentDetailKey(JsonUtils.getString(jsonObject, PARENT_DETAIL_KEY));
		t.setProductKey(JsonUtils.getString(jsonObject, "ProductKey"));
		t.setTypeDefine(JsonUtils.getString(jsonObject, TYPE_DEFINE));
		// Both language values are kept side by side; choosing one is left to the caller.
		t.setValue_CN(JsonUtils.getString(jsonObject, VALUE_CN));
		t.setValue_EN(JsonUtils.getString(jsonObject, VALUE_EN));
		return t;
	}

	/**
	 * A null array returns null, and ProductParser stores that on the product unchanged.
	 */
	public static ArrayList<ProductCategoryDetail> parseProductCategoryDetails(JSONArray jsonArray) {

		if (jsonArray == null)
			return null;

		ArrayList<ProductCategoryDetail> list = new ArrayList<ProductCategoryDetail>();

		for (int i = 0; i < jsonArray.length(); i++) {
			ProductCategoryDetail t = parseProductCategoryDetail(JsonUtils.getJSONObjectFromArray(i, jsonArray));
			if (t != null) {
				list.add(t);
			}
		}
		return list;
	}
}
