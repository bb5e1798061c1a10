/*
 * Static wrappers around one private SharedPreferences file, so every save, read and clear here
 * works on the same store and must use matching keys. Each write opens an editor and commits
 * synchronously, so the value is on disk when the method returns. Reads fall back to fixed
 * defaults: null for strings, false for booleans and -1 for ints.
 */
package com.calrobex.edangjian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 */
public class PreferenceUtils {
    /**
     * Changing this name points every method at a new, empty file and leaves earlier saved values
     * unreachable.
     */
    private static final String PREFERENCE_FILE_NAME = "dock_preferences";
    /**
     * Key names for callers; nothing in this class reads them.
     */
    public static final  String SAVE_ADDRESS_NAME="save_address";
    public static final  String SAVE_ADDRESS_BEAN="save_address_bean";
    public static String SELECTED_cityId = "selected_cityId";
    public static String SELECTED_serviceId = "selected_serviceId";
    public static String SELECTED_optionId = "selected_optionId";
    public static String SELECTED_CITY = "selected_city";

    /**
     * 保存string值
     *
     * @param context
     * @param key
     * @param values
     */
    public static void saveString(Context context, String key, String values) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();// 获取编辑器
        editor.putString(key, values);
        editor.commit();
    }

    /**
     * Removes every key in this file, including those saved under the constants above; other
     * preference files are untouched.
     */
    public static void clearLocalValues(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();// 获取编辑器
        editor.clear();
        editor.commit();
    }

    /**
     * 保存int值
     *
     * @param context
     * @param key
     * @param values
     */
    public static void saveInt(Context context, String key, int values) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();// 获取编辑器

        editor.putInt(key, values);
        editor.commit();
    }

    /**
     * 保存boolean值
     *
     * @param context
     * @param key
     * @param values
     */
    public static void saveBoolean(Context context, String key, Boolean values) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();// 获取编辑器

        editor.putBoolean(key, values);
        editor.commit();
    }

    /**
     * Returns null when the key was never saved.
     */
    public static String getStringValue(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }

    /**
     * An unsaved key reads as false, the same as a saved false.
     */
    public static boolean getBooleanValue(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    /**
     * A stored -1 can't be told apart from a missing key, because -1 is also the default.
     */
    public static int getIntValue(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, -1);
    }
}
