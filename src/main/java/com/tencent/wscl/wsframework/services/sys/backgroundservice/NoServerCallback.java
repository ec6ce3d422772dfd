package com.tencent.wscl.wsframework.services.sys.backgroundservice;

/**
 * Told by BackgroundServiceImpl when a message arrives for an app id that has no server.
 */
public interface NoServerCallback {
	void onNoServerRun();
}
