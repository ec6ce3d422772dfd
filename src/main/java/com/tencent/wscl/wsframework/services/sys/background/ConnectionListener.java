/*
 * Gets true when the manager has, or gains, a service messenger.
 */
package com.tencent.wscl.wsframework.services.sys.background;

public interface ConnectionListener {
	void onConnectionChanged(boolean isConnected);
}
