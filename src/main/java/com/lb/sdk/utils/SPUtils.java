/*
 * Wraps one private SharedPreferences file as a typed key-value cache. put chooses the typed
 * setter from the runtime class of the value, and get chooses the typed getter from the class of
 * the default. Every write goes through SharedPreferencesCompat, which calls Editor.apply by
 * reflection when it exists and otherwise falls back to commit. Other classes share data through
 * it by key, such as the "device" JSON and the session timestamps.
 */
package com.lb.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 本地数据缓存
 */
public class SPUtils {
	
	/**
	 * Every method opens this same file, so all keys share one namespace.
	 */
	public static final String FILE_NAME = "privoto_cache_data";
	/**
	 * 保存数据
	 * @param context
	 * @param key
	 * @param object
	 */
	public static void put(Context context, String key, Object object) {
		
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		// The order of the checks decides the stored type. Any other type is stored as its
		// toString text, so a Double 1.5 becomes the string "1.5".
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object.toString());
		}
		
		SharedPreferencesCompat.apply(editor);
	}
	
	/**
	 * 获取保存的数据
	 * @param context
	 * @param key
	 * @param defaultObject
	 * @return
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		
		// The default's class selects the getter, so a key must be read with a default of the type
		// it was written with. A Long written by put needs a Long default; SharedPreferences
		// throws ClassCastException on a mismatch.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		
		// A default of any other type, including null, returns null without reading the file.
		return null;
	}
	
	/**
	 * 移除数据
	 * @param context
	 * @param key
	 */
	public static void remove(Context context, String key) {
		
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		
		SharedPreferencesCompat.apply(editor);
	}
	
	/**
	 * 清空所有缓存数据
	 * @param context
	 */
	public static void clear(Context context) {
		
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		
		SharedPreferencesCompat.apply(editor);
	}
	
	/**
	 * 判断是否存在某个缓存数据
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean contains(Context context, String key) {
		
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		
		return sp.contains(key);
	}
	
	/**
	 * 获取所有缓存数据
	 * @param context
	 * @return
	 */
	public static Map<String, ?> getAll(Context context) {
		
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		
		return sp.getAll();
	}
	
	private static class SharedPreferencesCompat {
		
		/**
		 * Looked up once, when the nested class is first used, and reused for every write.
		 */
		private static final Method sApplyMethod = findApplyMethod();
		
		private static Method findApplyMethod() {
			try {
				Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			
			// null here makes apply fall back to commit for every write.
			return null;
		}

		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					// apply updates the in-memory preferences at once and writes to disk
					// asynchronously.
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Reached when apply is missing or invoking it threw; commit writes synchronously.
			editor.commit();
		}

	}
	
}
