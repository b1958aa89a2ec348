package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.model.sql.BaseSQL;

import java.util.HashMap;

/**
 * Drug forms (DrugForm) and the strengths each form comes in (DrugStrength).
 */
public class DrugFormDao extends BaseSQL
{
	private static final String TABLE = "DrugForm";

	@Override
	public String query()
	{
		return this.query(TABLE);
	}

	/**
	 * The strengths of a form, given by its Chinese or English name: bind the name twice.
	 */
	public String getDrugFormByType()
	{
		return "select * from DrugStrength where Form_cn = ? or Form_en = ?";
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
