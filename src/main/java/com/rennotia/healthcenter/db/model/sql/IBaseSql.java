package com.rennotia.healthcenter.db.model.sql;

import java.util.HashMap;

/**
 * A table's statements. Each method returns SQL for HCApplication.dbRequest, or null where the
 * table is read-only; the maps hold column names and values.
 */
public interface IBaseSql {

	String query();

	String replace(HashMap<String, Object> dic);

	String insert(HashMap<String, Object> dic);

	String update(HashMap<String, Object> dic, HashMap<String, Object> whereDic);

	String delete(String key);
}
