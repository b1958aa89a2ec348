/*
 * Builds the read statement for Departments, limited to one culture. The write builders return
 * null.
 */
package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.model.sql.BaseSQL;
import com.rennotia.healthcenter.util.Utils;

import java.util.HashMap;

/**
 * Hospital departments in the language of the device.
 */
public class DepartmentsDao extends BaseSQL
{
	private static final String TABLE = "Departments";

	@Override
	public String query()
	{
		// Language index 1 selects zh-CN rows and every other index selects en-US. The culture is
		// fixed when the string is built, not when it is run.
		return this.query(TABLE) + " where CultureInfo = " + literal(Utils.getLocalLanguageIndex() == 1 ? "zh-CN" : "en-US");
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
