/*
 * Presenter actions: fetch user details, fetch products, and set the product key to match.
 */
package com.rennotia.healthcenter.fragment;

public interface ServiceManagerDetailPresenter {
	public void getUserDetail();
	public void getProduct();
	public void setProductKey(String productKey);
}
