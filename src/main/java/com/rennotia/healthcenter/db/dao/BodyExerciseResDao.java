/*
 * Gives the read statement for the BodyExerciseRes table. The write builders return null, so this
 * class produces no write SQL.
 */
package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.model.sql.BaseSQL;

import java.util.HashMap;

/**
 * Kinds of exercise, in the order of the exercise_icon arrays.
 */
public class BodyExerciseResDao extends BaseSQL
{
	private static final String TABLE = "BodyExerciseRes";

	@Override
	public String query()
	{
		// The order clause is what lines rows up with the icon arrays by position; without it,
		// rows could come back in any order.
		return this.query(TABLE) + " order by LoggerId asc";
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
