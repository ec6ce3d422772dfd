/*
 * Client socket contract: connect with a callback, send bytes, register a listener, disconnect and
 * ask whether the link is alive.
 */
package com.tencent.transfer.services.socketdelegate;

/**
 * Socket 客户端代理
 */
public interface ClientDelegate {
	public boolean connect(DelegateCallback h, String addr, int port);

	public boolean connect(DelegateCallback h);

	public boolean send(byte[] data);

	public void addListener(DelegateListener listener);

	public void disconnect();

	public boolean isConnected();
}
