/*
 * Builds read statements for Geography_zh_cn: the whole table, the province tier, or the cities
 * under one province. The write builders return null.
 */
package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.model.sql.BaseSQL;

import java.util.HashMap;

/**
 * Chinese provinces (TierValue 1) and the cities under them (TierValue 2), keyed by their division
 * codes.
 */
public class Geography_zh_cnDao extends BaseSQL
{
	private static final String TABLE = "Geography_zh_cn";

	@Override
	public String query()
	{
		return this.query(TABLE);
	}

	public String getProvince()
	{
		return this.query(TABLE) + " where TierValue = 1 order by Key asc";
	}

	public String getCity(String provinceKey)
	{
		// provinceKey goes through literal and is matched against ParentKey, so it must be the Key
		// of a province row; an unknown key gives no rows. Both lists sort by Key.
		return this.query(TABLE) + " where TierValue = 2 and ParentKey = " + literal(provinceKey) + " order by Key asc";
	}

	@Override
	public String replace(HashMap<String, Object> dic)
	{
		return null;
	}

	@Override
	public String insert(HashMap<String, Object> dic)
	{
		return null;
	}

	@Override
	public String update(HashMap<String, Object> dic, HashMap<String, Object> whereDic)
	{
		return null;
	}

	@Override
	public String delete(String key)
	{
		return null;
	}
}
