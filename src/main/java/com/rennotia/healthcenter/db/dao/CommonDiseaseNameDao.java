/*
 * Builds SQL strings for the CommonDiseaseName table, a tree where each row points to its parent
 * through ParentKey and an empty ParentKey marks a top-level row. Callers run the returned strings
 * themselves, and the write methods pass the table name to BaseSQL helpers. Comparents orders
 * loaded entities by the disease name for the current language.
 */
package com.rennotia.healthcenter.db.dao;

import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.sql.BaseSQL;
import com.rennotia.healthcenter.util.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class CommonDiseaseNameDao extends BaseSQL
{
    private static final String TABLE = "CommonDiseaseName";

    @Override
    public String query()
    {
        return this.query(TABLE) + " order by LastUpdatedStamp asc";
    }

    public String queryOneLevel()
    {
        // Selects top-level rows and adds a Count column from a correlated subquery that holds the
        // number of direct children, so 0 marks a row with no children.
        String sql1 = "select cd.*, " +
                "(select Count(Key) from CommonDiseaseName where ParentKey = cd.Key) as Count" +
                " from CommonDiseaseName as cd where ParentKey is ''";

        return sql1;
    }

    public String queryAllLeaf()
    {
        String sql1 = "select * from CommonDiseaseName where Key not in (select ParentKey from CommonDiseaseName where ParentKey is not '')";

        return sql1;
    }

    public String querySub(String parentKey)
    {
        // A null key concatenates as the text null, giving ParentKey IS null, which selects rows
        // with a NULL parent. Any other key has its quotes doubled and is wrapped in quotes, so
        // a'b becomes 'a''b'.
        parentKey = parentKey!=null ?"'"+escapeLiteral(parentKey)+"'" : parentKey;
        return this.query(TABLE) + " WHERE ParentKey IS " + parentKey +
                " ORDER BY LastUpdatedStamp ASC";
    }

    public String querySubThree(ArrayList<String> parentKeys){
        StringBuffer parentKey=new StringBuffer();
        // Joins the keys as quoted literals separated by commas, so [a, b] gives 'a','b' and an
        // empty list yields in ().
        for(int i=0;i<parentKeys.size();i++){
            parentKey.append("'");
            parentKey.append(escapeLiteral(parentKeys.get(i)));
            parentKey.append("'");

            if(i!=parentKeys.size()-1){
                parentKey.append(",");
            }
        }
        return this.query(TABLE) + " where ParentKey in ("+parentKey.toString()+") order by LastUpdatedStamp asc";
    }

    private static String escapeLiteral(Object value)
    {
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public String replace(HashMap<String, Object> dic)
    {
        return this.replaceSQL(TABLE, dic);
    }

    @Override
    public String insert(HashMap<String, Object> dic)
    {
        return this.insertSQL(TABLE, dic);
    }

    @Override
    public String update(HashMap<String, Object> dic, HashMap<String, Object> whereDic)
    {
        return this.updateSQL(TABLE, dic, whereDic);
    }

    @Override
    public String delete(String key)
    {
        return this.deleteSql(TABLE, key);
    }

    public static class Comparents implements Comparator<BaseEntityObject>
    {
        @Override
        public int compare(BaseEntityObject lhs, BaseEntityObject rhs)
        {
            // Limit -1 keeps trailing empty segments, so A_ splits into A and an empty string and
            // index 1 is still in range. A name with fewer segments than the language index plus
            // one throws.
            String one = ((CommonDiseaseNameEntity)lhs).getDiseaseNames().split("_", -1)[Utils.getLocalLanguageIndex()];
            String two = ((CommonDiseaseNameEntity)rhs).getDiseaseNames().split("_", -1)[Utils.getLocalLanguageIndex()];
            Collator ca = Collator.getInstance(Locale.CHINA);
            return (ca.compare(one, two) < 0) ? -1 :
                    ((ca.compare(one, two) > 0) ? 1 : 0);
        }
    }
}
