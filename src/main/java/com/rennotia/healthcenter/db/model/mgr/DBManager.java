package com.rennotia.healthcenter.db.model.mgr;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rennotia.healthcenter.db.ISQListener;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.sql.BaseSQL;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's requests on hc.db (copied from R.raw.hc by SplashVideoActivity) one at a time on
 * a worker thread, in the order they were made, and hands each listener its SqlResult on the main
 * thread. The file is opened for each request, so a replaced file is picked up.
 * <p>
 * A QUERY runs each statement and reads all rows, in order, into entities of the class the DAO
 * names (XxxDao gives db.entity.XxxEntity): each column fills the field of the same name, and a
 * NULL column leaves the field's default. A NONQUERY runs its statements in one transaction, so
 * they all take effect or none does. params, when given, are the bind arguments of each
 * statement in turn.
 */
public final class DBManager {

	public static final String DB_NAME = "hc.db";

	private static final String TAG = "DBManager";

	private static final Map<Class<?>, Map<String, Field>> sFields = new HashMap<Class<?>, Map<String, Field>>();

	private final Context mContext;

	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public DBManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public void request(ISQListener listener, int tag, Class<?> clz, DBOpType opType, String sql) {
		request(listener, tag, clz, opType, sql, null);
	}

	public void request(ISQListener listener, int tag, Class<?> clz, DBOpType opType, String sql,
			String[] params) {
		ArrayList<String> sqls = new ArrayList<String>();
		sqls.add(sql);
		ArrayList<String[]> args = new ArrayList<String[]>();
		args.add(params);
		request(listener, tag, clz, opType, sqls, args);
	}

	public void request(ISQListener listener, int tag, Class<?> clz, DBOpType opType,
			ArrayList<String> sql) {
		request(listener, tag, clz, opType, sql, null);
	}

	public void request(final ISQListener listener, final int tag, final Class<?> clz,
			final DBOpType opType, final ArrayList<String> sql, final ArrayList<String[]> params) {
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				final SqlResult result = execute(tag, clz, opType, sql, params);
				if (listener != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onDbResult(result);
						}
					});
				}
			}
		});
	}

	private SqlResult execute(int tag, Class<?> clz, DBOpType opType, ArrayList<String> sql,
			ArrayList<String[]> params) {
		ArrayList<BaseEntityObject> list = new ArrayList<BaseEntityObject>();
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
					SQLiteDatabase.OPEN_READWRITE);
			if (opType == DBOpType.QUERY) {
				Class<?> entityClass = BaseSQL.getEntityClass(clz);
				for (int i = 0; i < sql.size(); i++) {
					Cursor cursor = db.rawQuery(sql.get(i), argsAt(params, i));
					try {
						readRows(cursor, entityClass, list);
					} finally {
						cursor.close();
					}
				}
			} else {
				db.beginTransaction();
				try {
					for (int i = 0; i < sql.size(); i++) {
						String[] args = argsAt(params, i);
						if (args == null) {
							db.execSQL(sql.get(i));
						} else {
							db.execSQL(sql.get(i), args);
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			return new SqlResult(tag, true, list);
		} catch (Exception e) {
			Log.e(TAG, "request " + tag + " of " + clz + " failed: " + e);
			return new SqlResult(tag, false, null);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	private static String[] argsAt(ArrayList<String[]> params, int i) {
		return params != null && i < params.size() ? params.get(i) : null;
	}

	private static void readRows(Cursor cursor, Class<?> entityClass,
			ArrayList<BaseEntityObject> list) throws Exception {
		Map<String, Field> fields = getFields(entityClass);
		String[] columns = cursor.getColumnNames();
		while (cursor.moveToNext()) {
			BaseEntityObject entity = (BaseEntityObject) entityClass.newInstance();
			for (int i = 0; i < columns.length; i++) {
				Field f = fields.get(columns[i]);
				if (f != null && !cursor.isNull(i)) {
					f.set(entity, readValue(cursor, i, f));
				}
			}
			list.add(entity);
		}
	}

	private static Object readValue(Cursor cursor, int i, Field f) {
		Class<?> t = f.getType();
		if (t == String.class) {
			return cursor.getString(i);
		} else if (t == int.class || t == Integer.class) {
			return cursor.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return cursor.getLong(i);
		} else if (t == float.class || t == Float.class) {
			return cursor.getFloat(i);
		} else if (t == double.class || t == Double.class) {
			return cursor.getDouble(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(i) != 0;
		}
		return new Gson().fromJson(cursor.getString(i), f.getGenericType());
	}

	private static synchronized Map<String, Field> getFields(Class<?> entityClass) {
		Map<String, Field> fields = sFields.get(entityClass);
		if (fields == null) {
			fields = new HashMap<String, Field>();
			for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers()) && !fields.containsKey(f.getName())) {
						f.setAccessible(true);
						fields.put(f.getName(), f);
					}
				}
			}
			sFields.put(entityClass, fields);
		}
		return fields;
	}
}
