package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.model.sql.BaseSQL;

import java.util.HashMap;

/**
 * Notifiable infectious diseases; Ids run class by class, so each class comes as one group.
 */
public class InfectiousDiseasesDao extends BaseSQL
{
	private static final String TABLE = "InfectiousDiseases";

	@Override
	public String query()
	{
		return this.query(TABLE) + " order by Id asc";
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
