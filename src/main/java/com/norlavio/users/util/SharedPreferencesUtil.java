/*
 * Stores and reads single typed values in Android SharedPreferences files, chosen by file name and
 * key. Each call reopens the named file through newSharedPreferences, so the class holds no state
 * between calls. Writers apply one change and call commit, which writes at once and blocks the
 * caller until it finishes. When a key is absent, readers return a fixed default: null for
 * strings, 0 for numbers and false for booleans.
 */
package com.norlavio.users.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	/**
	 * 创建 new SharedPreferences
	 */
	private static SharedPreferences newSharedPreferences(Context context,
			String sharedName) {
		// MODE_PRIVATE limits the file to this app. The same sharedName always opens the same
		// file, so a value can only be read back with the name it was written under.
		return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);

	}

	/**
	 * 删除指定
	 * 
	 * @param context
	 * @param key
	 * @param sharedName
	 */
	public static void removeDataSharedPreferences(Context context,
			String sharedName, String key) {
		SharedPreferences mSharedPreferences = newSharedPreferences(context,
				sharedName);
		// Removing a key that is not there changes nothing. The boolean result of commit is
		// dropped.
		mSharedPreferences.edit().remove(key).commit();
	}

	/** String */
	public static void putString(Context context, String sharedName, String key,
			String value) {
		SharedPreferences mSharedPreferences = newSharedPreferences(context,
				sharedName);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public static String getString(Context context, String sharedName,
			String key) {
		SharedPreferences mSharedPreferences = newSharedPreferences(context,
				sharedName);
		// The null default lets a caller tell a missing key apart from a stored empty string.
		return mSharedPreferences.getString(key, null);
	}

	/** Integer */
	public static void putInt(Context context, String sharedName, String key,
			int value) {
		SharedPreferences mSharedPreferences = newSharedPreferences(context,
				sharedName);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public static int getInt(Context context, String sharedName, String key) {
		SharedPreferences mSharedPreferences = newSharedPreferences(context,
				sharedName);
		// A stored 0 and a missing key both return 0, so the result cannot tell them apart.
		int value = mSharedPreferences.getInt(key, 0);
		return value;
	}

	/** Boolean */
	public static void putBoolean(Context context, String sharedName,
			String key, boolean value) {
		SharedPreferences mSharedPreferences = newSharedPreferences(context,
				sharedName);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	public static boolean getBoolean(Context context, String sharedName,
			String key) {
		SharedPreferences mSharedPreferences = newSharedPreferences(context,
				sharedName);
		boolean value = mSharedPreferences.getBoolean(key, false);
		return value;
	}

	/** float */
	public static void putFloat(Context context, String sharedName,
			String key, float value) {
		SharedPreferences mSharedPreferences = newSharedPreferences(context,
				sharedName);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putFloat(key, value);
		mEditor.commit();
	}

	public static float getFloat(Context context, String sharedName, String key) {
		SharedPreferences mSharedPreferences = newSharedPreferences(context,
				sharedName);
		// The int default 0 is widened to 0f, so a missing key reads as 0.0.
		float value = mSharedPreferences.getFloat(key, 0);
		return value;
	}

	/** Long */
	public static void putLong(Context context, String sharedName, String key,
			long value) {
		SharedPreferences mSharedPreferences = newSharedPreferences(context,
				sharedName);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putLong(key, value);
		mEditor.commit();
	}

	public static long getLong(Context context, String sharedName, String key) {
		SharedPreferences mSharedPreferences = newSharedPreferences(context,
				sharedName);
		// If the key holds a value of another type, SharedPreferences throws ClassCastException.
		// For example, reading a key written by putInt throws here rather than widening the value.
		long value = mSharedPreferences.getLong(key, 0);
		return value;
	}

}
