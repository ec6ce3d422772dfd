package com.tencent.wscl.wsframework.services.sys.background;

/**
 * There is one provider per app id, looked up through BackgroundRegistry. getClient runs on every
 * cache miss in WsBackgroundManager.
 */
public abstract class BackgroundProvider {
	
	/**
	 * Used to create a BackClient instant in client side
	 * @return
	 */
	public abstract BaseBackClient getClient();
	
	/**
	 * Used to create a BackServer instant in background service
	 * @return
	 */
	public abstract BaseBackServer getServer();
}
