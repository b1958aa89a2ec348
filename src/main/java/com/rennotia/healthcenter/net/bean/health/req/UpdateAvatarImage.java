/*
 * Request bean based on BaseObject rather than BaseBean, carrying one picture as text together
 * with its extension.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

/**
 * Uploads a new avatar picture as Base64 with its file extension.
 */
public class UpdateAvatarImage extends BaseObject {

	private static final long serialVersionUID = -5377532202205081506L;

	/**
	 * Base64 turns every 3 bytes into 4 characters, so a 300,000-byte image becomes a
	 * 400,000-character string.
	 */
	private String Bytes;
	private String Extension;

	public String getBytes() {
		return Bytes;
	}

	public void setBytes(String bytes) {
		Bytes = bytes;
	}

	public String getExtension() {
		return Extension;
	}

	public void setExtension(String extension) {
		Extension = extension;
	}
}
