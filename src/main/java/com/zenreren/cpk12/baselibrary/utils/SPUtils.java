/*
 * Stores and reads single String, Integer, Boolean, Float or Long values in SharedPreferences,
 * picking the typed editor or getter from the value's simple class name. Writes go through commit,
 * which writes synchronously. clearSpFile uses apply, which writes asynchronously. The overloads
 * without a file name use FILE_NAME.
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils 
{
	/**
	 * Preferences file used by the overloads that take no file name.
	 */
	private static final String FILE_NAME = "share_date";
	public static void setParam(Context context, String key, Object object)
	{
		// A null value throws NullPointerException here; an unsupported type, for example Double,
		// matches no branch, so the commit below writes nothing.
		String type = object.getClass().getSimpleName();//简单类型名
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if("String".equals(type)) {
			editor.putString(key, (String)object);
		}
		else if("Integer".equals(type)) {
			editor.putInt(key, (Integer)object);
		}
		else if("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean)object);
		}
		else if("Float".equals(type)) {
			editor.putFloat(key, (Float)object);
		}
		else if("Long".equals(type)) {
			editor.putLong(key, (Long)object);
		}
		editor.commit();
	}
	
	public static Object getParam(Context context, String key, Object defaultObject)
	{
		// The default's class picks the getter, so callers must cast the result to that type. A
		// key stored with another type makes the SharedPreferences getter throw
		// ClassCastException.
		String type = defaultObject.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if("String".equals(type)) {
			return sp.getString(key, (String)defaultObject);
		}
		else if("Integer".equals(type)) {
			return sp.getInt(key, (Integer)defaultObject);
		}
		else if("Boolean".equals(type)) {
			return sp.getBoolean(key, (Boolean)defaultObject);
		}
		else if("Float".equals(type)) {
			return sp.getFloat(key, (Float)defaultObject);
		}
		else if("Long".equals(type)) {
			return sp.getLong(key,(Long)defaultObject);
		}
		// Unsupported default types return null instead of the default.
		return null;
	}

	/**
	 * value需要指定类型
	 */
	public static void setParam(Context context,String fileName, String key, Object value){
		// Same dispatch as the two-argument setParam, but against the named preferences file.
		String type = value.getClass().getSimpleName();//简单类型名
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if("String".equals(type)) {
			editor.putString(key, (String)value);
		}
		else if("Integer".equals(type)) {
			editor.putInt(key, (Integer)value);
		}
		else if("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean)value);
		}
		else if("Float".equals(type)) {
			editor.putFloat(key, (Float)value);
		}
		else if("Long".equals(type)) {
			editor.putLong(key, (Long)value);
		}
		editor.commit();
	}

	/**
     * @return 会返回需要指定类型
     */
	public static Object getParam(Context context,String fileName, String key, Object defaultValue)
	{
		// A null default throws NullPointerException; an unsupported type returns null.
		String type = defaultValue.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		if("String".equals(type)) {
			return sp.getString(key, (String)defaultValue);
		}
		else if("Integer".equals(type)) {
			return sp.getInt(key, (Integer)defaultValue);
		}
		else if("Boolean".equals(type)) {
			return sp.getBoolean(key, (Boolean)defaultValue);
		}
		else if("Float".equals(type)) {
			return sp.getFloat(key, (Float)defaultValue);
		}
		else if("Long".equals(type)) {
			return sp.getLong(key,(Long)defaultValue);
		}
		return null;
	}

	public static void clearSpFile(Context context, String fileName){
		// Removes every key in the named file; apply returns before the write reaches disk.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
	}
}
