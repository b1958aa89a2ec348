package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.entity.CountryListEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.sql.BaseSQL;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Countries and their dialing codes.
 */
public class CountryListDao extends BaseSQL
{
	private static final String TABLE = "CountryList";

	@Override
	public String query()
	{
		return this.query(TABLE);
	}

	/**
	 * The countries named in the given culture ("zh-CN" or "en-US"). China and the United States
	 * come first, as the country pickers expect; the rest follow in the order they are stored.
	 */
	public String getCountryListByKey(String key)
	{
		return this.query(TABLE) + " where CultureInfo = " + literal(key) + " order by rowid asc";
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

	public static class Comparents implements Comparator<BaseEntityObject>
	{
		@Override
		public int compare(BaseEntityObject lhs, BaseEntityObject rhs)
		{
			CountryListEntity one = (CountryListEntity) lhs;
			CountryListEntity two = (CountryListEntity) rhs;
			Collator ca = Collator.getInstance(Locale.CHINA);
			return ca.compare(one.getCountryName(), two.getCountryName());
		}
	}
}
