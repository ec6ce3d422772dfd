/*
 * Declares typed reads with caller-supplied defaults, and writes, for settings addressed by
 * ConfigKey.
 */
package com.tencent.transfer.services.configsrv;

public interface ConfigStore {

	public int getInt(ConfigKey key,int defValue);
	public boolean getBoolean(ConfigKey key,boolean defValue);
	public void putInt(ConfigKey key,int value);
	public void putBoolean(ConfigKey key,boolean value);
	
	
}
