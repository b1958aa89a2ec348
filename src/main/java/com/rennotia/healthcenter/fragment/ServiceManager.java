/*
 * Callbacks through which the presenter hands over friend info, a product, or an error message to
 * show.
 */
package com.rennotia.healthcenter.fragment;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.Product;

public interface ServiceManager {
	public void showError(String msg);
	public void setFriendInfo(FriendInfo friendInfo);
	public void setProduct(Product product);
}
