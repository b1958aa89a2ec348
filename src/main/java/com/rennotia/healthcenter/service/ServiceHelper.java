package com.rennotia.healthcenter.service;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.IBaseType;
import com.rennotia.healthcenter.util.ref.CReflection;

/**
 * Ties each synced log item to its table and its server calls by name. For an item X the table
 * is db.dao.XDao (rows db.entity.XEntity) and the requests are req.QueryX (pulled by
 * SyncLogService), req.CreateOrUpdateX and req.DeleteX; the server answers a QueryX with
 * CreateOrUpdateX rows.
 */
public class ServiceHelper {

	private static final String DAO_PACKAGE = "com.rennotia.healthcenter.db.dao.";
	private static final String REQ_PACKAGE = "com.rennotia.healthcenter.net.bean.health.req.";

	/**
	 * The log items SyncLogService pulls and pushes, in the order their sync times are stored
	 * (append only). Blood sugar is pulled with QueryBloodSugarLogEx.
	 */
	public static final String[] Sync = { "BloodSugarLog", "BloodPressureLog", "DrugRemind", "DoseLogs",
			"MealLog", "BodyExercise", "BodyWeightLog", "SymptomLog", "LabTestLog", "SurveyLogWithAdvice",
			"FeverLog" };

	public static String getQueryPrefix() {
		return REQ_PACKAGE + "Query";
	}

	/**
	 * The DAO of a table, given its item name ("LogReminderConfig", "BloodSugarLogEx") or any
	 * object of it: a request (CreateOrUpdateX, DeleteX), a server row, or a table entity (XEntity).
	 */
	public static IBaseSql getDaoInstance(Object obj) {
		String name = itemName(obj);
		try {
			return (IBaseSql) Class.forName(DAO_PACKAGE + name + "Dao").newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("No table for " + name, e);
		}
	}

	/**
	 * A CreateOrUpdateX request carrying an entity's columns, to send a row the server has not
	 * confirmed yet.
	 */
	public static BaseBean getCreateOrUpdateInstance(BaseEntity entity) {
		BaseBean bean = (BaseBean) newRequest("CreateOrUpdate" + itemName(entity));
		CReflection.getAndSetAllAttr(bean, bean.getClass(), entity, entity.getClass());
		return bean;
	}

	/**
	 * An empty DeleteX request for an entity's table; the caller sets the key (or list of keys).
	 */
	public static IBaseType getDeleteInstance(BaseEntity entity) {
		return (IBaseType) newRequest("Delete" + itemName(entity));
	}

	private static Object newRequest(String className) {
		try {
			return Class.forName(REQ_PACKAGE + className).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("No request " + className, e);
		}
	}

	private static String itemName(Object obj) {
		String name = obj instanceof String ? (String) obj : obj.getClass().getSimpleName();
		if (name.startsWith("CreateOrUpdate")) {
			name = name.substring("CreateOrUpdate".length());
		} else if (name.startsWith("Delete")) {
			name = name.substring("Delete".length());
		}
		if (name.endsWith("Entity")) {
			name = name.substring(0, name.length() - "Entity".length());
		}
		if (name.endsWith("LogEx")) {
			name = name.substring(0, name.length() - "Ex".length());
		}
		return name;
	}
}
