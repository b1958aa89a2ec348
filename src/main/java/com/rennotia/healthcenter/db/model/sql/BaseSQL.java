package com.rennotia.healthcenter.db.model.sql;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the statements of one table. A DAO named XxxDao reads its rows into
 * db.entity.XxxEntity, whose fields are the table's columns: written maps (usually every field of
 * a server bean) keep only the keys that are such columns. Values are written as SQL literals:
 * text quoted with its quotes doubled, numbers as they are, booleans as 1/0, other objects as
 * their JSON text.
 */
public abstract class BaseSQL implements IBaseSql {

	private static final String ENTITY_PACKAGE = "com.rennotia.healthcenter.db.entity.";

	private static final Map<Class<?>, Set<String>> sColumns = new HashMap<Class<?>, Set<String>>();

	protected String query(String tableName) {
		return "select * from " + tableName;
	}

	protected String insertSQL(String tableName, HashMap<String, Object> dic) {
		return writeSQL("insert into ", tableName, dic);
	}

	protected String replaceSQL(String tableName, HashMap<String, Object> dic) {
		return writeSQL("replace into ", tableName, dic);
	}

	protected String updateSQL(String tableName, HashMap<String, Object> dic,
			HashMap<String, Object> whereDic) {
		Set<String> columns = getColumns(getClass());
		StringBuilder sb = new StringBuilder("update ").append(tableName).append(" set ");
		boolean first = true;
		for (Map.Entry<String, Object> e : dic.entrySet()) {
			if (columns != null && !columns.contains(e.getKey())) {
				continue;
			}
			sb.append(first ? "" : ", ").append(e.getKey()).append(" = ").append(literal(e.getValue()));
			first = false;
		}
		first = true;
		if (whereDic != null) {
			for (Map.Entry<String, Object> e : whereDic.entrySet()) {
				sb.append(first ? " where " : " and ").append(e.getKey()).append(" = ")
						.append(literal(e.getValue()));
				first = false;
			}
		}
		return sb.toString();
	}

	/**
	 * Deletes the row with this Key; the empty key clears the whole table.
	 */
	protected String deleteSql(String tableName, String key) {
		if ("".equals(key)) {
			return "delete from " + tableName;
		}
		return "delete from " + tableName + " where Key = " + literal(key);
	}

	/**
	 * The value as an SQL literal, e.g. O'Neil gives 'O''Neil' and null gives null.
	 */
	protected static String literal(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof Number) {
			return value.toString();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		String text = value instanceof String ? (String) value : new Gson().toJson(value);
		return "'" + text.replace("'", "''") + "'";
	}

	private String writeSQL(String verb, String tableName, HashMap<String, Object> dic) {
		Set<String> columns = getColumns(getClass());
		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (Map.Entry<String, Object> e : dic.entrySet()) {
			if (columns != null && !columns.contains(e.getKey())) {
				continue;
			}
			if (names.length() > 0) {
				names.append(", ");
				values.append(", ");
			}
			names.append(e.getKey());
			values.append(literal(e.getValue()));
		}
		return verb + tableName + " (" + names + ") values (" + values + ")";
	}

	/**
	 * The entity class a DAO's rows are read into, or null when there is none.
	 */
	public static Class<?> getEntityClass(Class<?> daoClass) {
		String name = daoClass.getSimpleName();
		if (!name.endsWith("Dao")) {
			return null;
		}
		try {
			return Class.forName(ENTITY_PACKAGE + name.substring(0, name.length() - 3) + "Entity");
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static synchronized Set<String> getColumns(Class<?> daoClass) {
		if (!sColumns.containsKey(daoClass)) {
			Set<String> columns = null;
			Class<?> c = getEntityClass(daoClass);
			if (c != null) {
				columns = new HashSet<String>();
				for (; c != null && BaseEntityObject.class.isAssignableFrom(c); c = c.getSuperclass()) {
					for (Field f : c.getDeclaredFields()) {
						if (!Modifier.isStatic(f.getModifiers())) {
							columns.add(f.getName());
						}
					}
				}
			}
			sColumns.put(daoClass, columns);
		}
		return sColumns.get(daoClass);
	}
}
