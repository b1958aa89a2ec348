package com.rennotia.healthcenter.util.ref;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Field access by name for beans and table entities, whose field names are the server's and the
 * table's column names. Static fields (serialVersionUID and the like) are skipped; fields of
 * superclasses are included, a subclass field hiding one of the same name.
 */
public class CReflection {

	/**
	 * Puts every instance field of obj, from clazz up to Object, into map as name to value.
	 */
	public static void getAllAttr(Object obj, Class<?> clazz, HashMap<String, Object> map) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || map.containsKey(f.getName())) {
					continue;
				}
				try {
					f.setAccessible(true);
					map.put(f.getName(), f.get(obj));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies each field of src into the field of dst with the same name, where dst has one and
	 * its type accepts the value. A text value for an object field (a table keeps such fields as
	 * JSON text, e.g. DoseTimePin) is read as JSON. Fields only one side has, or of another type,
	 * are left as they are.
	 */
	public static void getAndSetAllAttr(Object dst, Class<?> dstClass, Object src, Class<?> srcClass) {
		HashMap<String, Object> values = new HashMap<String, Object>();
		getAllAttr(src, srcClass, values);
		HashMap<String, Boolean> done = new HashMap<String, Boolean>();
		for (Class<?> c = dstClass; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				String name = f.getName();
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())
						|| !values.containsKey(name) || done.containsKey(name)) {
					continue;
				}
				done.put(name, Boolean.TRUE);
				Object value = values.get(name);
				Class<?> type = wrap(f.getType());
				if (value instanceof String && !type.isInstance(value) && !f.getType().isPrimitive()
						&& !Number.class.isAssignableFrom(type) && type != Boolean.class) {
					value = fromJson((String) value, f.getGenericType());
				}
				if (value == null ? f.getType().isPrimitive() : !type.isInstance(value)) {
					continue;
				}
				try {
					f.setAccessible(true);
					f.set(dst, value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static Object fromJson(String json, Type type) {
		if (json.length() == 0) {
			return null;
		}
		try {
			return new Gson().fromJson(json, type);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) return type;
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == boolean.class) return Boolean.class;
		if (type == double.class) return Double.class;
		if (type == float.class) return Float.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		return Character.class;
	}
}
