/*
 * Gets each SocketClientEvent that SocketClient's notifyObservers sends out.
 */
package com.tencent.wscl.wsframework.services.sys.socketclient;

public interface SocketClientObserver {
	void onSocketEvent(SocketClientEvent event);
}
