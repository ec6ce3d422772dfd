/*
 * Static wrapper over one private preferences file, "we_share_setting", opened when the class is
 * first loaded. Every setter writes through the same shared editor and commits at once, and every
 * getter reads with the caller's default.
 */
package com.tencent.wscl.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;

public class SharedSettings {

	private static SharedPreferences			prefs	= null;
	private static SharedPreferences.Editor	editor	= null;
	private static String						prefName;

	static {
		prefName = "we_share_setting";
		prefs = AppContextHolder.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			editor = prefs.edit();
		}
	}

	public static void setBoolean(String key, boolean value) {
		// commit() writes synchronously on the calling thread, so the value is stored before the
		// setter returns.
		editor.putBoolean(key, value).commit();
	}

	public static void setString(String key, String value) {
		editor.putString(key, value).commit();
	}

	public static void setLong(String key, long value) {
		editor.putLong(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public static String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public static long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}
}
