/*
 * Reads typed values from org.json objects without throwing. Each getter runs checkParams, calls
 * the matching JSONObject accessor, and returns a fixed default when the object or key is missing
 * or the value cannot be read as that type. Other helpers parse a string, copy top-level entries
 * into a HashMap, and turn a URL query into string values.
 */
package com.melrevo.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对android系统自带的JSONObject取值的封装，取值异常时返回默认值
 */
public class JSONUtils {

	/**
	 * 判空，防止空指针
	 */
	private static boolean checkParams(JSONObject param, String key){
		if(param == null || TextUtils.isEmpty(key) || !param.has(key)){
			return false;
		}
		return true;
	}

	public static int getInt(JSONObject param, String key){
		if(checkParams(param, key)){
			try {
				return param.getInt(key);
			} catch (JSONException e) {}
		}
		return 0;
	}

	public static String getString(JSONObject param, String key){
		if(checkParams(param, key)){
			try {
				return param.getString(key);
			} catch (JSONException e) {}
		}
		return "";
	}
	
	public static boolean getBoolean(JSONObject param, String key){
		if(checkParams(param, key)){
			try {
				return param.getBoolean(key);
			} catch (JSONException e) {}
		}
		return false;
	}

	public static double getDouble(JSONObject param, String key){
		if(checkParams(param, key)){
			try {
				return param.getDouble(key);
			} catch (JSONException e) {}
		}
		return 0;
	}

	public static long getLong(JSONObject param, String key){
		if(checkParams(param, key)){
			try {
				return param.getLong(key);
			} catch (JSONException e) {}
		}
		return 0;
	}


	public static JSONObject getJSONObject(JSONObject param, String key){
		// The default is a new empty object. It is also returned when the key holds a non-object
		// value, so lookups can be chained without null checks.
		JSONObject jo = new JSONObject();
		if(checkParams(param, key)){
			try {
				jo = param.getJSONObject(key);
			} catch (JSONException e) {}
		}
		return jo;
	}
	
	// 取不到值时返回0
	public static Object getObject(JSONObject param, String key){
		// The fallback is the boxed Integer 0, so a missing key looks the same as a stored integer
		// 0.
		Object o = 0;
		if(checkParams(param, key)){
			try {
				o = param.get(key);
			} catch (JSONException e) {}
		}
		return o;
	}
	
	public static JSONArray getJSONArray(JSONObject param, String key){
		JSONArray ja = new JSONArray();
		if(checkParams(param, key)){
			try {
				ja = param.getJSONArray(key);
			} catch (JSONException e) {}
		}
		return ja;
	}


	/**
	 * 把一个String类型的JSON格式数据转成JSON
	 * @return 字符串为空时返回null，解析失败时返回空的JSONObject
	 */
	public static JSONObject string2JSON(String strParam){
		JSONObject json = null;
		// Null or empty text gives null, while malformed text gives an empty object, so the two
		// failures stay distinct.
		if(!TextUtils.isEmpty(strParam)){
			try {
				json = new JSONObject(strParam);
			} catch (JSONException e) {
				json = new JSONObject();
			}
		}
		return json;
	}

	/**
	 * 把JSON数据转化为map
	 */
	public static Map<String, Object> JSON2Map(JSONObject json){
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> iterator;
		String key;
		if(json != null){
			iterator = json.keys();
			while (iterator.hasNext()){
				key = iterator.next();
				// opt keeps values as stored, so nested objects and arrays go in as JSONObject or
				// JSONArray and are not turned into maps.
				map.put(key, json.opt(key));
			}
		}
		return map;
	}
	
	/**
	 * 解析http格式的url到JSONObject
	 * @return JSONObject，字符串为空或没有参数部分时return null
	 */
	public static JSONObject parseHttpParams(String urlParams){
		JSONObject jParam = null;
		String splitURL = "?";
		if(!TextUtils.isEmpty(urlParams)){
			int index = urlParams.indexOf(splitURL);
			if(index > -1){
				jParam = new JSONObject();
				//http请求参数的格式：“objectname?key=value&key=value”
				String[] keys = urlParams.substring(index + 1).split("&");
				String[] key;
				for(int i = 0; i < keys.length; i++){
					key = keys[i].split("=");
					// 没有值的参数跳过
					if(key.length < 2){
						continue;
					}
					try {
						jParam.putOpt(key[0], key[1]);
					} catch (JSONException e) {}
				}
			}
		}
		return jParam;
	}

}
