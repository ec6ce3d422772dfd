/*
 * Handles the result of the one-off install started by SilentInstallManager.startScan: each
 * listener gets onCleanFinished with true or false, and scanning is cleared afterwards in both
 * cases.
 */
package com.tencent.transfer.silentinstall;

import com.tencent.transfer.services.download.DownloadUtil;

class SilentInstallResultAdapter implements SilentInstallCallback{
	final SilentInstallManager manager;
	final String apkPath;

	SilentInstallResultAdapter(SilentInstallManager manager, String apkPath){
		this.manager = manager;
		this.apkPath = apkPath;
	}

	@Override
	public void onInstallSucceed(String packageName) {
		if(manager.listeners != null && manager.listeners.size() != 0){
			for(int i = 0 ; i < manager.listeners.size() ; i++){
				SilentInstallListener listener = (SilentInstallListener) manager.listeners.get(i);
				// The package file is deleted only inside this loop, so with no listeners a
				// successful install leaves it in place.
				DownloadUtil.deleteFile(this.apkPath);
				listener.onCleanFinished(true);
			}
		}
		manager.scanning.compareAndSet(true, false);
	}

	@Override
	public void onInstallFail(String packageName) {
		if(manager.listeners != null && manager.listeners.size() != 0){
			for(int i = 0 ; i < manager.listeners.size() ; i++){
				SilentInstallListener listener = (SilentInstallListener) manager.listeners.get(i);
				listener.onCleanFinished(false);
			}
		}   
		manager.scanning.compareAndSet(true, false);
	}
}
