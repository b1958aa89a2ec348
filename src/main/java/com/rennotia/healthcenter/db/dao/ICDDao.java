package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.entity.ICDEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.sql.BaseSQL;
import com.rennotia.healthcenter.util.Utils;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Symptoms from the ICD, the most common first (the symptom logger shows the first 20).
 */
public class ICDDao extends BaseSQL
{
	private static final String TABLE = "ICD";

	@Override
	public String query()
	{
		return this.query(TABLE) + " order by rowid asc";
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
			ICDEntity one = (ICDEntity) lhs;
			ICDEntity two = (ICDEntity) rhs;
			Collator ca = Collator.getInstance(Locale.CHINA);
			if (Utils.getLocalLanguageIndex() == 0)
			{
				return ca.compare(one.getName_en(), two.getName_en());
			}
			return ca.compare(one.getName_cn(), two.getName_cn());
		}
	}
}
