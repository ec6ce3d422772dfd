/*
 * Lazily created process-wide wrapper over the private "SettingInfo" preferences file, read with
 * getString and written with putString. AppContextHolder.context must be set before the first
 * getInstance call.
 */
package com.tencent.securedownload.sdk.util2;

import android.content.SharedPreferences;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;

public class SettingStore {

	private static SettingStore instance = null;

	private SharedPreferences.Editor editor = null;
	private SharedPreferences preferences = null;

	private SettingStore() {
		preferences = AppContextHolder.context.getSharedPreferences(
				"SettingInfo", 0);
		if (preferences != null) {
			editor = preferences.edit();
		}
	}

	public static SettingStore getInstance() {
		synchronized (SettingStore.class) {
			if (instance == null) {
				instance = new SettingStore();
			}
			return instance;
		}
	}

	
	public final String getString(String key, String def) {
		return preferences.getString(key, def);
	}

	public final void putString(String key, String value) {
		// commit writes synchronously on the caller's thread, reusing the single editor created
		// with the instance.
		editor.putString(key, value).commit();
	}

}
