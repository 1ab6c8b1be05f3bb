/*
 * Process-wide singleton over the "main_common" SharedPreferences: each write commits
 * synchronously through one shared editor, and the get and put overloads delegate to the typed
 * methods.
 */
package com.telrovan.witdress.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * DESC：SharedPreferences 文件操作
 */
public class SPMainUtils {

	private static SPMainUtils instance = null;
	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	@SuppressLint("WrongConstant") 	
	private SPMainUtils(Context context) {
		this.context = context;
		preferences = this.context.getSharedPreferences("main_common", Context.MODE_APPEND);
		editor = preferences.edit();
	}

	/**
	 * 获取 "main_common" 存储的单例
	 */
	public static SPMainUtils getInstance(Context context) {
		// Double-checked creation; only the first call's context is used and kept, and later
		// arguments are ignored.
		if (instance == null) {
			synchronized(SPMainUtils.class) {
				if (instance == null) instance = new SPMainUtils(context);
			}
		}
		return instance;
	}

	public void putInt(String key, int value) {
		editor.putInt(key,value);
		// commit writes to disk before returning; its boolean result is dropped.
		editor.commit();
	}

	public void putBoolean(String key, Boolean boo) {
		editor.putBoolean(key,boo.booleanValue());
		editor.commit();
	}

	public void putString(String key, String value) {
		// Of the writers here, only putString skips a null key.
		if (key == null) return;
		editor.putString(key,value);
		editor.commit();
	}

	public int getInt(String key, int defInt) {
		return preferences.getInt(key, defInt);
	}

	public String getString(String key, String defStr) {
		return preferences.getString(key, defStr);
	}

	public boolean getBoolean(String key, Boolean defBool){
		// defBool must be non-null because it is unboxed.
		return preferences.getBoolean(key, defBool.booleanValue());
	}

	public String get(String key, String defStr) {
		return getString(key, defStr);
	}

	public void put(String key, boolean value) {
		putBoolean(key, value);
	}

	public void put(String key, String value) {
		putString(key, value);
	}
	
}
