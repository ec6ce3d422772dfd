/*
 * Implements the settings store over the private Android preferences file named SettingInfo,
 * reading and writing under each key's getValue string.
 */
package com.tencent.transfer.services.configsrv;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;

public class SharedPrefsConfigStore implements ConfigStore {

	private SharedPreferences prefs=null;
	/**
	 * One editor is created in the constructor and reused by every put call.
	 */
	private SharedPreferences.Editor prefsEditor=null;
	
	
	public SharedPrefsConfigStore() {
		super();
		prefs=AppContextHolder.context.getSharedPreferences("SettingInfo", Context.MODE_PRIVATE);
		if(prefs!=null)	{
			prefsEditor=prefs.edit();
		}
	}

	@Override
	public int getInt(ConfigKey key,int defValue) {
		return prefs.getInt(key.getValue(), defValue);
	}

	@Override
	public boolean getBoolean(ConfigKey key,boolean defValue) {
		return prefs.getBoolean(key.getValue(), defValue);
	}

	@Override
	public void putInt(ConfigKey key,int value) {
		// commit writes synchronously, so the value is stored when this returns.
		prefsEditor.putInt(key.getValue(), value).commit();
	}

	@Override
	public void putBoolean(ConfigKey key,boolean value) {
		prefsEditor.putBoolean(key.getValue(), value).commit();

	}

	
}
