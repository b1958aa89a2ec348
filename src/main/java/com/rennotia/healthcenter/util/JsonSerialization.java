/*
 * Wraps Gson to turn objects, lists and maps into JSON and back, calling through the
 * NBSGsonInstrumentation helpers with a new Gson for each call. The list and map TypeTokens are
 * built from unbound type variables, so Gson parses their elements into its generic structures
 * rather than the caller's class. fromJson2List and the map overload therefore write each element
 * back out with toJson and parse it again into the given class.
 */
package com.rennotia.healthcenter.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 实体类和json串相互转化
 *
 */
public class JsonSerialization {

    public static <T> String toJson(ArrayList<T> obj) {
        Gson gson = new Gson();
        Type objType = new TypeToken<ArrayList<T>>() {}.getType();
        return NBSGsonInstrumentation.toJson(gson,obj, objType);
    }

    public static <T> String toJson(T obj) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson,obj);
    }

    public static <T> ArrayList<T> fromJson2List(String json, Class<T> clsType) {
        ArrayList<T> listT = new ArrayList<T>();
        try {
            // A caught exception or a null parse result both leave an empty list, so the method
            // never returns null.
            listT = fromJson(json);
            if (listT == null) {
                listT = new ArrayList<T>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<T> listT1 = new ArrayList<T>();
        for (T t : listT) {
            String toJson = toJson(t);
            // Round-trips one element, e.g. a parsed map {"id":1} becomes an instance of clsType
            // with its id field set.
            T fromJson = fromJson(toJson, clsType);
            listT1.add(fromJson);
        }
        return listT1;
    }

    public static <T> ArrayList<T> fromJson(String json) {
        Gson gson = new Gson();
        Type objType = new TypeToken<ArrayList<T>>() {}.getType();
        return (ArrayList<T>) NBSGsonInstrumentation.fromJson(gson, json, objType);
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.fromJson(gson, json, clz);
    }

    /**
     * K 是map的key值的类型，V是value值的类型
     */
    public static <K, V> Map fromJson(String json, K k, Class<V> clz) {
        Map<K, V> map1 = new HashMap<K, V>();
        Gson gson = new Gson();
        Type objType = new TypeToken<Map<K, V>>() {}.getType();
        Map<K, V> fromJson = (Map<K, V>) NBSGsonInstrumentation.fromJson(gson, json, objType);
        Set<Entry<K, V>> entrySet = fromJson.entrySet();
        for (Entry<K, V> en : entrySet) {
            K key = en.getKey();
            V vl = en.getValue();
            String toJson = toJson(vl);
            // Each value is round-tripped into clz as in fromJson2List; keys are copied as parsed.
            V fromJson2 = fromJson(toJson, clz);
            map1.put(key, fromJson2);
        }
        return map1;
    }

}
