/*
 * Meal entry filled by DBManager by column name, or built in code through its setters. When
 * written through a DAO named MealLogDao, BaseSQL keeps only the map keys that match a field
 * declared here or in its base classes.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseLogEntity;

/**
 * Meal log (table MealLog): a photo (binary key and hash) or a text; MealOption is a bit set.
 */
public class MealLogEntity extends BaseLogEntity {

	private static final long serialVersionUID = 3109904427016056432L;

	private String BinaryKey = "";

	private String BinarySHA1 = "";

	private String ByteBase64String = "";

	private String Text = "";

	/**
	 * Held as an int, so each option is one bit; for example, 5 is 1 + 4 and has bits 0 and 2 set.
	 */
	private int MealOption = 0;

	public String getBinaryKey() {
		return BinaryKey;
	}

	public void setBinaryKey(String binaryKey) {
		BinaryKey = binaryKey;
	}

	public String getBinarySHA1() {
		return BinarySHA1;
	}

	public void setBinarySHA1(String binarySHA1) {
		BinarySHA1 = binarySHA1;
	}

	public String getByteBase64String() {
		return ByteBase64String;
	}

	public void setByteBase64String(String byteBase64String) {
		ByteBase64String = byteBase64String;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public int getMealOption() {
		return MealOption;
	}

	public void setMealOption(int mealOption) {
		MealOption = mealOption;
	}
}
