package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A skin rash log: the picture of the rash and its description. Gson writes it as the logger's
 * entry.
 */
public class SkinRashEntity extends BaseObject {

	private static final long serialVersionUID = -5484699747840387282L;

	private String PictureUrl;
	private String Description;

	public String getPictureUrl() {
		return PictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public SkinRashEntity() {
	}

	public SkinRashEntity(String pictureUrl, String description) {
		PictureUrl = pictureUrl;
		Description = description;
	}
}
