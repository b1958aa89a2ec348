/*
 * Holds one meal on top of BaseLogObject's log fields: a photo carried inline as Base64 text with
 * its binary key and SHA-1 text, a MealOption bit mask and free text.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;

/**
 * A meal record to create or update: its text, its photo as Base64 and the
 * MealOptions bits.
 */
public class CreateOrUpdateMealLog extends BaseLogObject {

	private static final long serialVersionUID = -5225412918917539040L;

	private String BinaryKey;
	/**
	 * Travels as plain text; nothing here computes it or checks it against ByteBase64String.
	 */
	private String BinarySHA1;
	/**
	 * Base64 turns every 3 bytes into 4 characters, so a 300 KB photo becomes a string of about
	 * 400 KB, held in memory and in the request.
	 */
	private String ByteBase64String;
	/**
	 * A bit mask, so several options combine with bitwise OR into one int; 0 means no bit is set,
	 * which is also what an unset field sends.
	 */
	private int MealOption;
	private String Text;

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

	public int getMealOption() {
		return MealOption;
	}

	public void setMealOption(int mealOption) {
		MealOption = mealOption;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}
}
