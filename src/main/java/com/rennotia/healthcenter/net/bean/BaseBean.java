package com.rennotia.healthcenter.net.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of the beans the server exchanges. Gson writes the fields under their own names, which are
 * spelled as the server's JSON spells them.
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 6206488409713645321L;

	public String toJson() {
		return new Gson().toJson(this);
	}
}
