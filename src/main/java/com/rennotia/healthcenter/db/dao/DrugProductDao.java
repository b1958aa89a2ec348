/*
 * Produces the read query for drug names, which pairs a Chinese and an English name under one pid,
 * and a comparator that orders the loaded DrugProductEntity rows by the name in the current
 * language. The write methods build no statement and return null.
 */
package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.db.entity.DrugProductEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.sql.BaseSQL;
import com.rennotia.healthcenter.util.Utils;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class DrugProductDao extends BaseSQL
{
	private static final String TABLE_DRUGPRODUCT = "DrugProduct";
	private static final String TABLE_BRANDINFO = "BrandInfo";
	
	/**
	 * The self-join on PID keeps only products that have both a zh-CN and an en-US row, and it
	 * places each culture's Name in its own column.
	 */
	private static final String sqlDrugProduct = "select d1.PID pid, d1.Name nameCn, d2.Name nameEn " +
            "from "+TABLE_DRUGPRODUCT+" as d1 "+
			"INNER JOIN "+TABLE_DRUGPRODUCT+" as d2 on d1.PID = d2.PID " +
			"and d1.CultureInfo='zh-CN' and d2.CultureInfo='en-US'";
	
	/**
	 * The column aliases match sqlDrugProduct so that the two selects can be combined by union.
	 * Brands missing either name are left out.
	 */
	private static final String sqlBrandInfo = "select b.DrugID pid, b.BrandNameCN nameCn, b.BrandNameEn nameEn " +
            "from "+TABLE_BRANDINFO+" as b " +
			"where (BrandNameCN != \"\" and BrandNameEN != \"\")";
	
	@Override
	public String query()
	{
        // Only the com.rennotia.tangban package omits the brand rows. Union also drops rows that
        // appear in both sources.
        if (HCApplication.getInstance().getAppPackageName().equalsIgnoreCase("com.rennotia.tangban"))
        {
            return sqlDrugProduct;
        } else {
            return sqlDrugProduct + " union " + sqlBrandInfo;
        }
	}

	@Override
	public String replace(HashMap<String, Object> dic)
	{
		return null;
	}

	@Override
	public String delete(String key)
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

	public static class Comparents implements Comparator<BaseEntityObject>
	{
		@Override
		public int compare(BaseEntityObject lhs, BaseEntityObject rhs)
		{
			String one;
			String two;
			// Language index 1 selects the Chinese name, and any other index selects the English
			// one.
			if (Utils.getLocalLanguageIndex() == 1) {
				one = ((DrugProductEntity)lhs).getNameCn();
				two = ((DrugProductEntity)rhs).getNameCn();
			} else {
				one = ((DrugProductEntity)lhs).getNameEn();
				two = ((DrugProductEntity)rhs).getNameEn();
			}
			Collator ca = Collator.getInstance(Locale.CHINA);
			return (ca.compare(one, two) < 0) ? -1
					: ((ca.compare(one, two) > 0) ? 1 : 0);
		}
	}
}
