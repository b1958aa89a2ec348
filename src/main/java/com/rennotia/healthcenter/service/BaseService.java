package com.rennotia.healthcenter.service;

import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.db.ISQListener;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.IBaseType;
import com.rennotia.healthcenter.net.manager.PostResListener;
import com.rennotia.healthcenter.util.ref.CReflection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the background services: server requests and database requests as the screens make
 * them (results come back in onResult and onDbResult), and the statements that store server
 * objects in their tables. An object's table is found by ServiceHelper.getDaoInstance; its
 * fields are written under their own names, which are the column names.
 */
public abstract class BaseService extends Service implements PostResListener, ISQListener {

	@Override
	public final <T> void postRequestWithTag(String service, T req, int tag) {
		HCApplication.getInstance().postRequest(new DataPacket<T>(this, service, req, tag));
	}

	/** A service shows no waiting dialog, so showDialog is ignored. */
	@Override
	public final <T> void postRequestWithTag(String service, T req, int tag, boolean showDialog) {
		postRequestWithTag(service, req, tag);
	}

	@Override
	public final void postRequestCancel() {
		HCApplication.getInstance().postRequestCancel(this);
	}

	/** Results are handled by the subclasses, by tag. */
	@Override
	public void onResult(Object result) {
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
	}

	@Override
	public void onDestroy() {
		postRequestCancel();
		super.onDestroy();
	}

	protected boolean isNetCanUse() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	protected final void dbRequest(int tag, Class<?> clz, DBOpType opType, String sql) {
		HCApplication.getInstance().dbRequest(this, tag, clz, opType, sql);
	}

	protected final void dbRequest(int tag, Class<?> clz, DBOpType opType, ArrayList<String> sql) {
		HCApplication.getInstance().dbRequest(this, tag, clz, opType, sql);
	}

	protected final void addDBRequest(int tag, Class<?> clz, DBOpType opType, ArrayList<String> sql,
			ArrayList<String[]> params) {
		HCApplication.getInstance().dbRequest(this, tag, clz, opType, sql, params);
	}

	/** Inserts a row for each object. */
	protected ArrayList<String> genInsertSql(List<?> list) {
		ArrayList<String> sql = new ArrayList<String>();
		for (Object obj : list) {
			sql.add(genInsertSql(obj));
		}
		return sql;
	}

	protected String genInsertSql(Object obj) {
		return ServiceHelper.getDaoInstance(obj).insert(attributes(obj));
	}

	/** Writes the object's row, replacing the one with the same key. */
	protected String genReplaceSql(Object obj) {
		return ServiceHelper.getDaoInstance(obj).replace(attributes(obj));
	}

	/** Deletes the row of each object (by its key). */
	protected ArrayList<String> genDeleteSql(List<?> list) {
		ArrayList<String> sql = new ArrayList<String>();
		for (Object obj : list) {
			sql.add(genDeleteSql(obj));
		}
		return sql;
	}

	/** Deletes the rows of each key of a delete request (a key or a list of keys). */
	protected ArrayList<String> genDeleteSql(IBaseType req) {
		ArrayList<String> sql = new ArrayList<String>();
		for (String key : keys(req)) {
			sql.add(ServiceHelper.getDaoInstance(req).delete(key));
		}
		return sql;
	}

	protected String genDeleteSql(Object obj) {
		String key = obj instanceof IBaseType ? String.valueOf(((IBaseType) obj).getKey())
				: String.valueOf(attributes(obj).get("Key"));
		return ServiceHelper.getDaoInstance(obj).delete(key);
	}

	/**
	 * Marks the rows of a delete request deleted (State 1) without removing them, so they are
	 * kept until the server has confirmed the delete.
	 */
	protected ArrayList<String> genUpdateDeleteSql(IBaseType req) {
		ArrayList<String> sql = new ArrayList<String>();
		HashMap<String, Object> state = new HashMap<String, Object>();
		state.put("State", 1);
		for (String key : keys(req)) {
			HashMap<String, Object> where = new HashMap<String, Object>();
			where.put("Key", key);
			sql.add(ServiceHelper.getDaoInstance(req).update(state, where));
		}
		return sql;
	}

	private static ArrayList<String> keys(IBaseType req) {
		ArrayList<String> keys = new ArrayList<String>();
		Object key = req.getKey();
		if (key instanceof List) {
			for (Object k : (List<?>) key) {
				keys.add(String.valueOf(k));
			}
		} else if (key != null) {
			keys.add(String.valueOf(key));
		}
		return keys;
	}

	private static HashMap<String, Object> attributes(Object obj) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		CReflection.getAllAttr(obj, obj.getClass(), map);
		return map;
	}
}
