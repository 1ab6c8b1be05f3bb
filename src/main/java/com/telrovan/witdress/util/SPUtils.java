/*
 * Per-user SharedPreferences stored in a file named after the stored guid plus "_common",
 * committing after each write. getInstance compares the guid captured at construction with
 * UIUtils.getGuid() and builds a new instance when they differ, so switching users moves later
 * calls to that user's file.
 */
package com.telrovan.witdress.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * DESC：SharedPreferences 存储
 */
public class SPUtils {

	private static SPUtils instance = null;
	private Context context;
	private String guid;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	@SuppressLint("WrongConstant") 	
	private SPUtils(Context context) {
		this.context = context;
		String guid = this.guid = UIUtils.getGuid();
		// With an empty guid no file is opened and preferences and editor stay null, so a guid
		// must exist before any get or put.
		if(!StringUtils.isEmpty(guid)){
			SPMainUtils spMainUtils = SPMainUtils.getInstance(context);
			// The file name uses the stored "guid" preference while the cache check uses
			// UIUtils.getGuid(); the file follows the current user only when both agree.
			guid = spMainUtils.getString("guid", "");
			preferences = this.context.getSharedPreferences(guid+"_common", Context.MODE_APPEND);
			editor = preferences.edit();
		}
	}


	/**
	 * The instance is bound to the guid stored now: a new one is made when the stored guid changes.
	 */
	public static SPUtils getInstance(Context context) {
		if (instance == null || !instance.guid.equals(UIUtils.getGuid())) {
			synchronized(SPUtils.class) {
				if (instance == null || !instance.guid.equals(UIUtils.getGuid())) instance = new SPUtils(context);
			}
		}
		return instance;
	}

	/**
	 * Removes every key in the current user's file only.
	 */
	public void clear() {
		editor.clear();
		editor.commit();
	}

	public void putInt(String key, int value) {
		editor.putInt(key,value);
		editor.commit();
	}

	public void putLong(String key, long value) {
		if (key == null) return;
		editor.putLong(key,value);
		editor.commit();
	}

	public void putBoolean(String key, Boolean boo) {
		editor.putBoolean(key,boo.booleanValue());
		editor.commit();
	}

	public void putString(String key, String value) {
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
		return preferences.getBoolean(key, defBool.booleanValue());
	}

	public boolean get(String key, boolean defBool) {
		return getBoolean(key, defBool);
	}

	public void put(String key, boolean value) {
		putBoolean(key, value);
	}


}
