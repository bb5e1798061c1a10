package com.calrobex.edangjian.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Thin wrapper around one SharedPreferences instance. Every put uses commit and blocks until the
 * write finishes.
 */
public class SharedPreferencesUtils {
	private SharedPreferences msPreferences;

	/**
	 * Constructor
	 */
	public SharedPreferencesUtils(Context context) {
		// Uses the app's default preferences, not the dock_preferences file.
		msPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Constructor
	 */
	public SharedPreferencesUtils(SharedPreferences preferences) {
		// Wraps the instance it is given, so callers can choose the file.
		msPreferences = preferences;
	}

	/**
	 * Return current SharedPreferences
	 */
	public SharedPreferences getSharedPreferences() {
		return msPreferences;
	}

	/**
	 * Writes a new boolean value to preferences
	 */
	public void putBoolean(String key, boolean value) {
		msPreferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * Retrieves a boolean value from preferences
	 */
	public Boolean getBoolean(String key, boolean defValue) {
		// The result is boxed. Reading a key stored with a different type throws
		// ClassCastException.
		return msPreferences.getBoolean(key, defValue);
	}

	/**
	 * Writes a new int value to preferences
	 */
	public void putInt(String key, int value) {
		msPreferences.edit().putInt(key, value).commit();
	}

	/**
	 * Retrieves a int value from preferences
	 */
	public Integer getInt(String key, int defValue) {
		return msPreferences.getInt(key, defValue);
	}

	/**
	 * Writes a new String value to preferences
	 */
	public void putString(String key, String value) {
		msPreferences.edit().putString(key, value).commit();
	}

	/**
	 * Retrieves a String value from preferences
	 */
	public String getString(String key, String defValue) {
		// The default is returned only when the key is absent; a stored value is returned as it
		// is.
		return msPreferences.getString(key, defValue);
	}

	/**
	 *  Writes a new Float value to preferences
	 */
	public void putFloat(String key, float value) {
		msPreferences.edit().putFloat(key, value).commit();
	}

	/**
	 *  Retrieves a Float value from preferences
	 */
	public Float getFloat(String key, float defValue) {
		return msPreferences.getFloat(key, defValue);
	}

	/**
	 * Writes a new Long value to preferences
	 */
	public void putLong(String key, long value) {
		msPreferences.edit().putLong(key, value).commit();
	}

	/**
	 * Retrieves a Long value from preferences
	 */
	public Long getLong(String key, long defValue) {
		return msPreferences.getLong(key, defValue);
	}
}
