/*
 * Holds the outcome filled in by SoftUpdateInteract. updateInfo is set only when a command 200
 * with parameters arrived, and both getters that read it depend on that.
 */
package com.tencent.transfer.apps.cloud;

import BELNONOR.SoftUpdateInfo;

public class SoftUpdateResult {
	
	final SoftUpdateInteract owner;
	
    int state;
    String title;
    String msg;
    SoftUpdateInfo updateInfo;

	public SoftUpdateResult(SoftUpdateInteract interact) {
	    owner = interact;
	}
	
	public int getState() {
		return state;
	}
	
	public String getNewFeature() {
		return updateInfo.newfeature;
	}
	
	public String getUrl() {
		return updateInfo.url;
	}
	
}
