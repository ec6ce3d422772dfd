package com.tencent.wscl.wsframework.services.sys.socketclient;

/**
 * type: 3001 connected, 3002 connect failed (code says why), 3003 data received, 3004 timeout,
 * 3005 error, 3006 data sent, 4096 closed.
 */
public class SocketClientEvent {
	public int type;
	public int code;
	public String message;
	public byte[] data;

	SocketClientEvent(int type, int code, String message, byte[] data) {
		this.type = type;
		this.code = code;
		this.message = message;
		this.data = data;
	}
}
