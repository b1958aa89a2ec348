/*
 * A BaseObject with a public Selected flag whose equality depends only on the key.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import android.text.TextUtils;

public class ChannelKey extends BaseObject {

	public boolean Selected;

	public boolean getSelected() {
		return Selected;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}

	/**
	 * Uses only the keys, through TextUtils.equals, which treats two null keys as equal; Selected
	 * is ignored, so a selected and an unselected item with the same key compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ChannelKey) {
			ChannelKey obj = (ChannelKey) o;
			return TextUtils.equals(this.getKey(), obj.getKey()) ? true : false;
		} else {
			return false;
		}
	}
}
