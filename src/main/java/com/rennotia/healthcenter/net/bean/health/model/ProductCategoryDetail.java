/*
 * Holds one category detail of a product: the product key, the category basic key and its detail
 * key, a parent detail key, a type definition, and the value in Chinese and English. Every field
 * has only a setter, so nothing in this class reads the object back.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * One category detail of a product, in English and Chinese.
 */
public class ProductCategoryDetail extends BaseObject {

	private static final long serialVersionUID = -6144846703646585708L;

	private String ProductKey;
	private String CategoryBasicKey;
	private String CategoryBasicDetailKey;
	private String ParentDetailKey;
	private String TypeDefine;
	/**
	 * The two language values are stored side by side, and nothing here picks one by locale.
	 */
	private String Value_CN;
	private String Value_EN;

	public void setProductKey(String productKey) {
		ProductKey = productKey;
	}

	public void setCategoryBasicKey(String categoryBasicKey) {
		CategoryBasicKey = categoryBasicKey;
	}

	public void setCategoryBasicDetailKey(String categoryBasicDetailKey) {
		CategoryBasicDetailKey = categoryBasicDetailKey;
	}

	public void setParentDetailKey(String parentDetailKey) {
		ParentDetailKey = parentDetailKey;
	}

	public void setTypeDefine(String typeDefine) {
		TypeDefine = typeDefine;
	}

	public void setValue_CN(String value_CN) {
		Value_CN = value_CN;
	}

	public void setValue_EN(String value_EN) {
		Value_EN = value_EN;
	}
}
