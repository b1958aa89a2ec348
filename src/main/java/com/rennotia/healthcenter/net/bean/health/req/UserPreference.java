/*
 * Holds one user preference entry as plain string properties with accessors: application, detail,
 * identity, module, user key, value and a deleted value. No constructor or initializer sets any
 * field, so every getter returns null until its setter is called. No field depends on another, so
 * the calls can come in any order.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

public class UserPreference extends BaseObject {

	/**
	 * UserPreference
	 * 开放云服务setUserPrefence
	 */
	private static final long serialVersionUID = 7439278692743993099L;
	
	/**
	 * Application and Detail have no descriptions and are free-form strings. Nothing here checks
	 * them.
	 */
	private String Application;
	private String Detail;
	
	/*PropertyName="Identity"
	PropertyType="String"
	NickName="身份"
	Description="身份"
	*/
	private String Identity;
	/*PropertyName="Module"
	PropertyType="String"
	NickName="模块"
	Description="模块"
	*/
	private String Module;
	/*PropertyName="UserKey"
	PropertyType="String"
	NickName="用户标识"
	Description="用户标识"
	*/
	private String UserKey;
	/*PropertyName="Value"
	PropertyType="String"
	NickName="值"
	Description="值"
	*/
	private String Value;
	/*PropertyName="ValueDeleted"
	PropertyType="String"
	NickName="值删除"
	Description="值删除"
	*/
	private String ValueDeleted;
	
	
	public String getApplication() {
		return Application;
	}
	public void setApplication(String application) {
		Application = application;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	
	public String getIdentity() {
		return Identity;
	}
	public void setIdentity(String identity) {
		Identity = identity;
	}
	public String getModule() {
		return Module;
	}
	public void setModule(String module) {
		Module = module;
	}
	/**
	 * Holds the key of the user the preference belongs to. It is stored as given and may be null.
	 */
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	/**
	 * Value and ValueDeleted are separate strings. Setting one leaves the other unchanged, so a
	 * caller that fills both must keep them consistent.
	 */
	public String getValueDeleted() {
		return ValueDeleted;
	}
	public void setValueDeleted(String valueDeleted) {
		ValueDeleted = valueDeleted;
	}
	
}
