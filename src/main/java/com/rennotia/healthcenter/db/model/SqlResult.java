package com.rennotia.healthcenter.db.model;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

import java.util.ArrayList;

/**
 * Outcome of one database request: the caller's tag, whether every statement ran, and for a
 * query the rows read as entities. The list is never null; it is empty after a failure or a
 * non-query.
 */
public class SqlResult {

	private final int tag;

	private final boolean result;

	private final ArrayList<BaseEntityObject> list;

	public SqlResult(int tag, boolean result, ArrayList<BaseEntityObject> list) {
		this.tag = tag;
		this.result = result;
		this.list = list != null ? list : new ArrayList<BaseEntityObject>();
	}

	public int getTag() {
		return tag;
	}

	public boolean isResult() {
		return result;
	}

	public ArrayList<BaseEntityObject> getList() {
		return list;
	}
}
