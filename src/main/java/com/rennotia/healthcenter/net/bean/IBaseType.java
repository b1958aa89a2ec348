package com.rennotia.healthcenter.net.bean;

/**
 * A request whose whole detail is its key (a key string or a list of keys).
 */
public interface IBaseType {
	Object getKey();

	void setKey(Object key);
}
