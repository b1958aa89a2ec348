/*
 * Stores one Key of type T behind IBaseType's Object-typed accessors; because T is erased,
 * setKey's cast never checks the type at runtime.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.IBaseType;

public class BaseBasicType<T> implements IBaseType {

	private T Key = null;

	@Override
	public Object getKey() {
		return Key;
	}

	@Override
	public void setKey(Object key) {
		this.Key = (T) key;
	}
}
