/*
 * Converts between objects and maps or JSON objects by reflection over the class's own declared
 * methods, so inherited getters and setters are ignored. The getter-based conversions take each
 * public no-argument method whose name starts with "get", strip that prefix and lower-case the
 * first letter to form the key, and skip null values. The setter-based conversions do the reverse
 * for every method whose name starts with "set". Each method catches failures inside its loop,
 * logs them through LogUtils and returns null, except beanToMap, which returns an empty map.
 */
package com.cmcc.inspace.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BeanConvert {
	private static String TAG = "BeanConvert";
	/**
	 * 将java对象转换为JSONObject
	 * 
	 * @param bean
	 * @return
	 */
	public static JSONObject beanToJson(Object bean) {
		JSONObject json = new JSONObject();
		// A null bean throws here, before the try, so the exception reaches the caller instead of
		// yielding null.
		Method[] methods = bean.getClass().getDeclaredMethods();
		try {
			for (Method method : methods) {
				if (method.getName().startsWith("get") && method.getParameterTypes().length == 0
						&& Modifier.isPublic(method.getModifiers())) {
					String filed = method.getName();
					filed = filed.substring(filed.indexOf("get") + 3);
					// For example getUserName gives "UserName" and then "userName"; a public
					// method named just "get" leaves an empty string, charAt(0) throws, and the
					// whole conversion returns null.
					filed = filed.toLowerCase().charAt(0) + filed.substring(1);
					Object value = method.invoke(bean, (Object[]) null);
					if (value != null) {
						value = value == null ? "" : value;
						json.put(filed, value);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e.toString());
			return null;
		}
		return json;
	}
	
	/**
	 * 将java对象转换为map
	 * 
	 * @param obj
	 * @return
	 */
	public static Map<String, String> beanToMap(Object obj) {
		// Null input gives an empty map rather than null, matching the failure result below.
		if (obj == null) {
			return new HashMap<String, String>();
		}
		
		Map<String, String> map = new HashMap<String, String>();
		Method[] methods = obj.getClass().getDeclaredMethods();
		try {
			for (Method method : methods) {
				if (method.getName().startsWith("get") && method.getParameterTypes().length == 0
						&& Modifier.isPublic(method.getModifiers())) {
					String filed = method.getName();
					filed = filed.substring(filed.indexOf("get") + 3);
					filed = filed.toLowerCase().charAt(0) + filed.substring(1);
					Object value = method.invoke(obj, (Object[]) null);
					if (value != null) {
						// This one key is renamed only in the map; beanToJson keeps
						// "eventContentEntryName".
						if (filed.equals("eventContentEntryName")) {
							filed = "content_entry_name";
						}
						value = value == null ? "" : value;
						map.put(filed, value.toString());
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e.toString());
			return new HashMap<String, String>();
		}
		return map;
	}

	/**
	 * 将Map对象转换为Java对象，注意所有使用的属性变量都必须为String类型
	 * 
	 * @param obj
	 * @param map
	 * @return
	 */
	public static Object mapToJavaBean(Object obj, Map<String, String> map) {
		// A null obj throws here, outside the try, and reaches the caller.
		Method[] methods = obj.getClass().getDeclaredMethods();
		try {
			for (Method method : methods) {
				if (method.getName().startsWith("set")) {
					String filed = method.getName();
					filed = filed.substring(filed.indexOf("set") + 3);
					filed = filed.toLowerCase().charAt(0) + filed.substring(1);
					if (map.containsKey(filed)) {
						// Each matching setter is called with one String, so a setter taking
						// another type throws and the method returns null, while setters already
						// called keep their changes on obj.
						method.invoke(obj, map.get(filed));
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e.toString());
			return null;
		}
		return obj;
	}

	/**
	 * 将JSONObject转换为Java对象
	 * 
	 * @param obj
	 * @param json
	 * @return
	 */
	public static Object jsonToJavaBean(Object obj, JSONObject json) {
		Method[] methods = obj.getClass().getDeclaredMethods();
		try {
			for (Method method : methods) {
				if (method.getName().startsWith("set")) {
					String filed = method.getName();
					filed = filed.substring(filed.indexOf("set") + 3);
					filed = filed.toLowerCase().charAt(0) + filed.substring(1);
					if (json.has(filed)) {
						// The JSON value is passed as stored, so its runtime type must fit the
						// setter's parameter or the whole call returns null.
						method.invoke(obj, json.get(filed));
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e.toString());
			return null;
		}
		return obj;
	}

	/**
	 * 将Map对象转换为json对象
	 * 
	 * @param obj
	 * @return
	 */
	public static JSONObject mapToJson(Map<String, String> obj) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, String> entry : obj.entrySet()) {
				json.put(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e.toString());
			return null;
		}
		return json;
	}
	
	/**
	 * 把json对象转化为map对象
	 * @param json
	 * @return
	 */
	public static Map<String, Object> jsonToMap(JSONObject json){
		// A null json throws inside the try, so the caller gets null rather than an exception.
		Map<String, Object> map = new HashMap<String, Object>();
		try {  
			@SuppressWarnings("unchecked")  
			Iterator<String> keys=json.keys();  
			while (keys.hasNext()) {  
				Object key=keys.next();  
				Object value=json.get(key.toString());  
				map.put(key.toString(), value);  
			}
			
	    } catch (Exception e) {  
	    	LogUtils.e(TAG, e.toString());
			return null;
	    }
		return map;
	}
}
