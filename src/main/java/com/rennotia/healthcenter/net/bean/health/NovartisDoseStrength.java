package com.rennotia.healthcenter.net.bean.health;

/**
 * One dose strength offered for a Novartis drug, and whether its row shows the picked mark.
 */
public class NovartisDoseStrength {

	private String Value = "";
	private boolean IsShowImg = false;

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public boolean getIsShowImg() {
		return IsShowImg;
	}

	public void setIsShowImg(boolean isShowImg) {
		IsShowImg = isShowImg;
	}
}
