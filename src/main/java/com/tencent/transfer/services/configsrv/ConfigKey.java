/*
 * Enumerates setting keys, each carrying the string under which its value is stored.
 */
package com.tencent.transfer.services.configsrv;

public enum ConfigKey {
	
	SERVER_BOTTOM_SHOW_HOW_TO_RECEIVE("SERVER_BOTTOM_SHOW_HOW_TO_RECEIVE"),
	CLIENT_BOTTOM_SHOW_HOW_TO_TRANSPORT ("CLIENT_BOTTOM_SHOW_HOW_TO_TRANSPORT"),
	
	
	
	SOFT_FIRST_RUN_AFTER_INSTALL("SOFT_FIRST_RUN_AFTER_INSTALL"),
	/**
	 * The stored string differs from the constant name, so changing it loses access to values
	 * saved before.
	 */
	SOFT_VERSION_CODE("S_V_C");
	
	private final String value;
	
	ConfigKey(String value){
		this.value=value;
	}

	public String getValue() {
		return value;
	}

	
}
