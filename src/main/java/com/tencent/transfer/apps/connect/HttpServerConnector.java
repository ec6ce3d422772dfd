/*
 * Wraps the HTTP server control registered under client id 8197 with the WsBackground service and
 * forwards listener, device-name, confirmation, receiver-limit, start and stop calls to it. Like
 * the client connector, it looks the server up in the constructor and again lazily while the field
 * is null, logging a warning and doing nothing when none is available. All settings go to the same
 * shared instance, so they should be applied before beginListen starts the server.
 */
package com.tencent.transfer.apps.connect;

import com.tencent.transfer.httpserver.HttpServerCallback;
import com.tencent.transfer.httpserver.HttpServerControl;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

public class HttpServerConnector {
	private volatile HttpServerControl server;

	/**
	 * Double-checked lookup under a class-wide lock; returns null if the background service still
	 * has no server.
	 */
	protected HttpServerControl getHttpServer() {
		if (null == server) {
			synchronized (HttpServerConnector.class) {
				if (null == server) {
					server = (HttpServerControl) ((BackgroundManager) WsServiceContext
							.getService("WsBackground"))
							.getClient(8197);

				}
			}
		}
		return server;
	}
	
	public HttpServerConnector() {
		server = (HttpServerControl) ((BackgroundManager) WsServiceContext
				.getService("WsBackground"))
				.getClient(8197);
	}
	
	public void setListener(HttpServerCallback listener) {
		
		this.server = getHttpServer();
		if (null != this.server ) {
			this.server.setListener(listener);
		} else {
			PLog.w("ConnectHttpServer", "setListener httpServer = null " );
		}
	}
	
	public void setDeviceName(String deviceName) {
		
		this.server = getHttpServer();
		if (null != this.server ) {
			server.setDeviceName(deviceName);
		} else {
			PLog.w("ConnectHttpServer", "setDeviceName httpServer = null " );
		}
	}
	
	public void setNeedConfirm( boolean isNeedConfirm ) {
		
		this.server = getHttpServer();
		if (null != this.server ) {
			server.setNeedUserConfirm(isNeedConfirm);
		} else {
			PLog.w("ConnectHttpServer", "setIsNeedComfirm httpServer = null " );
		}
	}
	
	/**
	 * Passes both confirmation flags to the server in one call.
	 */
	public void setTransfering( boolean rejectWhileTransferring, boolean transferring  ) {
		
		this.server = getHttpServer();
		if (null != this.server ) {
			server.setConfirmFlags(rejectWhileTransferring,transferring);
		} else {
			PLog.w("ConnectHttpServer", "setTransfering httpServer = null " );
		}
	}
	
	/**
	 * Passes the limit switch and the maximum receiver count to the server's accept rule together.
	 */
	public void setMaxReceiverNum( boolean limitReceivers,int maxReceivers ) {
		
		this.server = getHttpServer();
		if (null != this.server ) {
			server.setAcceptRule(limitReceivers,maxReceivers);
		} else {
			PLog.w("ConnectHttpServer", "setMaxReceiverNum httpServer = null " );
		}
	}
	
	public void setReceiverNum( int nums ) {
		
		this.server = getHttpServer();
		if (null != this.server ) {
			server.setReceivedCount(nums);
		} else {
			PLog.w("ConnectHttpServer", "setReceiverNum httpServer = null " );
		}
	}
	
	/**
	 * initHttp is given the port and interface IP before startHttp is called; the order matters,
	 * because startHttp runs with whatever initHttp configured.
	 */
	public void beginListen(int port, String networkInterfaceIp) {
		
		this.server = getHttpServer();
		if (null != this.server ) {
			server.initHttp(port,networkInterfaceIp);
			PLog.i("ConnectHttpServer", "httpServer.start()");
			server.startHttp();
		} else {
			PLog.w("ConnectHttpServer", "beginHttpServerListen httpServer = null " );
		}
	}
	
	/**
	 * Reads the field directly instead of calling getHttpServer, so it never triggers a lookup; if
	 * no server was ever obtained it only logs.
	 */
	public void stop() {
		
		if (null != server ) {
			PLog.v("ConnectHttpServer", "stop() httpServer != null");
			server.stopHttp();
		} else {
			PLog.v("ConnectHttpServer", "stop() httpServer = null");
		}
	}
}
