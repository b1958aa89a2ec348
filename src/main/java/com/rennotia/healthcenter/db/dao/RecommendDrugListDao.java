/*
 * Reads the recommended drug list for the current language and orders the loaded entities by name.
 * It builds no write statements, and those methods return null.
 */
package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.entity.RecommendDrugListEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.sql.BaseSQL;
import com.rennotia.healthcenter.util.Utils;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class RecommendDrugListDao extends BaseSQL
{
	private static final String TABLE = "RecommendDrugList";

	@Override
	public String query()
	{
		String sql;
		// Index 1 picks the zh-CN rows and any other index picks the en-US rows. IS compares like
		// = here because the right side is a non-null literal.
		if(Utils.getLocalLanguageIndex()==1){
			sql = this.query(TABLE)+" where CultureInfo is 'zh-CN'";
			return sql;	
		}else{
			sql=this.query(TABLE)+" where CultureInfo is 'en-US'";
			return sql;	
		}
		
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
	public String update(HashMap<String, Object> dic,
			HashMap<String, Object> whereDic)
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
			String one = ((RecommendDrugListEntity)lhs).getName();
			String two = ((RecommendDrugListEntity)rhs).getName();
			// A Chinese-locale Collator orders the names, and the result is reduced to -1, 0 or 1.
			Collator ca = Collator.getInstance(Locale.CHINA);
			return (ca.compare(one, two) < 0) ? -1
					: ((ca.compare(one, two) > 0) ? 1 : 0);
		}
	}
}
