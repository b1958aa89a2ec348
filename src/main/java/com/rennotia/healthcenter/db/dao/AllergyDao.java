/*
 * Builds the read statement for the Allergy table and sorts allergy entities by the name in the
 * app's language. The four write builders return null, so no write SQL comes from this class.
 */
package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.entity.AllergyEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.sql.BaseSQL;
import com.rennotia.healthcenter.util.Utils;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Allergens a user can pick.
 */
public class AllergyDao extends BaseSQL
{
	private static final String TABLE = "Allergy";

	@Override
	public String query()
	{
		return this.query(TABLE);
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

	/**
	 * Both sides are cast to AllergyEntity, so sorting a list that holds any other
	 * BaseEntityObject throws ClassCastException.
	 */
	public static class Comparents implements Comparator<BaseEntityObject>
	{
		@Override
		public int compare(BaseEntityObject lhs, BaseEntityObject rhs)
		{
			AllergyEntity one = (AllergyEntity) lhs;
			AllergyEntity two = (AllergyEntity) rhs;
			Collator ca = Collator.getInstance(Locale.CHINA);
			// Index 0 compares Name_en and every other index compares Name_cn, both with
			// Chinese-locale collation.
			if (Utils.getLocalLanguageIndex() == 0)
			{
				return ca.compare(one.getName_en(), two.getName_en());
			}
			return ca.compare(one.getName_cn(), two.getName_cn());
		}
	}
}
