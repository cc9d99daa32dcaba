package com.mivano.xiaohebang.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	/**
	 * 写入int数据
	 *
	 * @param context
	 *            上下文对象
	 * @param key
	 *            存储节点名称
	 * @param values
	 *            存储节点值（int）
	 */
	public static void write(Context context, String PreferenceName, String key, int values) {

		SharedPreferences sp = context.getSharedPreferences(PreferenceName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, values);
		editor.commit();
	}

	/**
	 * 写入boolean类型数据
	 *
	 * @param context
	 *            上下文对象
	 * @param key
	 *            存储节点名称
	 * @param values
	 *            存储节点值（boolean）
	 */
	public static void write(Context context, String PreferenceName, String key, boolean values) {

		SharedPreferences sp = context.getSharedPreferences(PreferenceName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, values);
		editor.commit();
	}

	/**
	 * 写入String类型数据
	 *
	 * @param context
	 *            上下文对象
	 * @param key
	 *            存储节点名称
	 * @param values
	 *            存储节点值（String）
	 */
	public static void write(Context context, String PreferenceName, String key, String values) {
		SharedPreferences sp = context.getSharedPreferences(PreferenceName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, values);
		editor.commit();
	}

	/**
	 * 读取int数据
	 *
	 * @param context
	 *            上下文对象
	 * @param key
	 *            存储节点名称
	 * @return 存储节点的数据
	 */
	public static int readInt(Context context, String PreferenceName, String key) {

		SharedPreferences sp = context.getSharedPreferences(PreferenceName, Context.MODE_MULTI_PROCESS);
		int interval = 0;
		interval = sp.getInt(key, 0);
		return interval;
	}

	/**
	 * 读取int数据
	 *
	 * @param context
	 *            上下文对象
	 * @param key
	 *            存储节点名称
	 * @return 存储节点的数据
	 */
	public static int readInt(Context context, String PreferenceName, String key, int value) {

		SharedPreferences sp = context.getSharedPreferences(PreferenceName, Context.MODE_MULTI_PROCESS);
		int interval = 0;
		interval = sp.getInt(key, value);
		return interval;
	}

	/**
	 * 读取boolean数据
	 *
	 * @param context
	 *            上下文对象
	 * @param key
	 *            存储节点名称
	 * @return 存储节点的数据
	 */
	public static boolean readBoolean(Context context, String PreferenceName, String key) {

		SharedPreferences sp = context.getSharedPreferences(PreferenceName, Context.MODE_MULTI_PROCESS);
		boolean result = false;
		result = sp.getBoolean(key, false);
		return result;
	}

	/**
	 * 读取boolean数据
	 *
	 * @param context
	 *            上下文对象
	 * @param key
	 *            存储节点名称
	 * @return 存储节点的数据
	 */
	public static boolean readBoolean(Context context, String PreferenceName, String key, boolean value) {

		SharedPreferences sp = context.getSharedPreferences(PreferenceName, Context.MODE_MULTI_PROCESS);
		boolean result = false;
		result = sp.getBoolean(key, value);
		return result;
	}

	/**
	 * 读取String类型数据
	 *
	 * @param context
	 *            上下文对象
	 * @param key
	 *            存储节点名称
	 * @return 存储节点的数据
	 */
	public static String readString(Context context, String PreferenceName, String key) {
		SharedPreferences sp = context.getSharedPreferences(PreferenceName, Context.MODE_MULTI_PROCESS);
		String content = null;
		content = sp.getString(key, null);
		return content;
	}

	/**
	 * 读取String类型数据
	 *
	 * @param context
	 *            上下文对象
	 * @param key
	 *            存储节点名称
	 * @return 存储节点的数据
	 */
	public static String readString(Context context, String PreferenceName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PreferenceName, Context.MODE_MULTI_PROCESS);
		String content = null;
		content = sp.getString(key, value);
		return content;
	}

	/**
	 * 移除某个key值已经对应的值
	 *
	 * @param context
	 * @param key
	 */
	public static void remove(Context context, String PreferenceName, String key) {
		SharedPreferences sp = context.getSharedPreferences(PreferenceName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 清除保存的数据
	 *
	 * @param context
	 */
	public static void clean(Context context, String PreferenceName) {
		SharedPreferences sp = context.getSharedPreferences(PreferenceName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
}
