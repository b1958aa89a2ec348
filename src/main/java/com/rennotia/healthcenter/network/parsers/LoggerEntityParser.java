/*
 * Maps log-record JSON onto LoggerEntity models. The one-argument parserLoggerEntity builds a
 * fresh entity and returns null for null input. The two-argument overload fills a caller-supplied
 * entity, or a new one, and also runs parseBaseObject, so only that path sets the shared base
 * fields. parserLoggerEntitys uses the one-argument form for every array element.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoggerEntityParser extends BaseParser{

	/**
	 * LogEntity is read as a string, so any payload under that key stays in its serialized form.
	 */
	public static final String LOGGER_ENTITY = "LogEntity";
	public static final String USER_LOGGER_RECORD_ID = "LoggerRecordId";
	public static final String USER_KEY = "UserKey";
	public static final String LOGGER_DATE = "LoggerDate";
	/**
	 * Skips parseBaseObject, so base fields on the returned entity keep their defaults.
	 */
	public static LoggerEntity parserLoggerEntity(JSONObject jsonObject) {
		if(jsonObject==null)
			return null;
		LoggerEntity logger = new LoggerEntity();
		logger.setLoggerRecordId(JsonUtils.getInt(jsonObject, USER_LOGGER_RECORD_ID));
		logger.setUserKey(JsonUtils.getString(jsonObject, USER_KEY));
		logger.setLoggerDate(JsonUtils.getString(jsonObject, LOGGER_DATE));
		logger.setLoggerEntity(JsonUtils.getString(jsonObject, LOGGER_ENTITY));
		return logger;
	}

	/**
	 * The array must be non-null because length() is called on it directly; every element is
	 * added, including any null result, so the list size equals the array length.
	 */
	public static ArrayList<LoggerEntity> parserLoggerEntitys(JSONArray jsonArray)
	{
		ArrayList<LoggerEntity> arrayList = new ArrayList<LoggerEntity>();
		for(int i = 0; i < jsonArray.length(); i++)
		{
			LoggerEntity entity = parserLoggerEntity(JsonUtils.getJSONObjectFromArray(i, jsonArray));
			arrayList.add(entity);
		}

		return arrayList;
	}
	/**
	 * Passing an existing entity refills it in place; a null logger makes the method allocate one,
	 * so callers should use the return value rather than their argument.
	 */
	public static LoggerEntity parserLoggerEntity(LoggerEntity logger,JSONObject jsonObject) {
		if (logger == null) {
			logger = new LoggerEntity();
		}
		parseBaseObject(logger, jsonObject);
		
		logger.setLoggerRecordId(JsonUtils.getInt(jsonObject, USER_LOGGER_RECORD_ID));
		logger.setUserKey(JsonUtils.getString(jsonObject, USER_KEY));
		logger.setLoggerDate(JsonUtils.getString(jsonObject, LOGGER_DATE));
		logger.setLoggerEntity(JsonUtils.getString(jsonObject, LOGGER_ENTITY));
		
		return logger;

	}

}
