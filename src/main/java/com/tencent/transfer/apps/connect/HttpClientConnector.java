/*
 * Wraps the HTTP client requester registered under client id 8198 with the WsBackground service
 * and forwards listener, URL and request calls to it. The constructor looks the requester up at
 * once, and every method then calls getHttpClient, which repeats the lookup only while the field
 * is still null and writes the result back into the field. When no requester is available, a call
 * only logs a warning and sends nothing. Replies come back through the HttpClientCallback given to
 * setListener, so that listener should be in place before any request is sent.
 */
package com.tencent.transfer.apps.connect;

import com.tencent.transfer.httpclient.HttpClientCallback;
import com.tencent.transfer.httpclient.HttpClientRequester;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

import protocol.ReceiverDeviceInfo;

import java.util.ArrayList;

public class HttpClientConnector {
	/**
	 * Volatile so that a requester assigned inside the double-checked lookup is seen by other
	 * threads.
	 */
	private volatile HttpClientRequester client;

	/**
	 * Returns the cached requester, or retries the service lookup under a class-wide lock while it
	 * is null. It can still return null if the service has no such client.
	 */
	protected HttpClientRequester getHttpClient() {
		if (null == client) {
			synchronized (HttpClientConnector.class) {
				if (null == client) {
					client = (HttpClientRequester) ((BackgroundManager) WsServiceContext
							.getService("WsBackground"))
							.getClient(8198);

				}
			}
		}
		return client;
	}

	public HttpClientConnector() {
		client = (HttpClientRequester) ((BackgroundManager) WsServiceContext
				.getService("WsBackground"))
				.getClient(8198);
	}

	public void setListener(HttpClientCallback listener) {
		
		this.client = getHttpClient();
		if (null != this.client) {
			this.client.setListener(listener);
		} else {
			PLog.w("ConnectHttpClient", "setListener httpClient = null " );
		}
	}
	
	public void setHttpUrl(String url) {
		
		this.client = getHttpClient();
		if (null != client) {
			client.setUrl(url);
		} else {
			PLog.w("ConnectHttpClient", "setHttpUrl httpClient = null " );
		}
	}

	public void sendReceiverInfoRequest(String receiverName,
			String socketListenerIp, int port, ReceiverDeviceInfo deviceInfo,
			int type) {
		// A null name or IP is only logged as an error; the request is still passed on with those
		// values.
		if (null == receiverName || null == socketListenerIp) {
			PLog.e("ConnectHttpClient", "deviceName = " + receiverName
					+ " ip = " + socketListenerIp);
		}
		
		this.client = getHttpClient();
		if (null != this.client ) {
			this.client.requestReceiverInfo(receiverName, socketListenerIp,
					port, deviceInfo, type);
		} else {
			PLog.w("ConnectHttpClient", "asReceiverInfoRequest httpClient = null " );
		}
	}

	public void sendExitRequest(String deviceName, String ip) {
		if (null == deviceName || null == ip) {
			PLog.e("ConnectHttpClient", "deviceName = " + deviceName
					+ " ip = " + ip);
		}
		
		this.client = getHttpClient();
		if (null != this.client) {
			this.client.requestReceiverExit(deviceName, ip);
		} else {
			PLog.w("ConnectHttpClient", "receiverExitRequest httpClient = null " );
		}
	}

	public void sendAskToSendRequest(String senderName, String transferKey,
			ArrayList dataSelected) {
		// As in the other senders, a null sender name is only logged and the request still goes
		// out.
		if (null == senderName) {
			PLog.e("ConnectHttpClient", "deviceName = null");
		}
		
		this.client = getHttpClient();
		if (null != this.client) {
			this.client.requestSendAsk(senderName, transferKey, dataSelected);
		} else {
			PLog.w("ConnectHttpClient", "senderAskToSendRequest httpClient = null " );
		}
	}

	/**
	 * Forwards the chosen index as a client status request; like the other senders, it does
	 * nothing but log when there is no requester.
	 */
	public void sendSelectedIndex(int index) {
		this.client = getHttpClient();
		if (null != this.client) {
			this.client.requestClientStatus(index);
		} else {
			PLog.w("ConnectHttpClient", "receiverExitRequest httpClient = null " );
		}
	}

	/**
	 * Sends the accept decision together with the listening IP and port; a null IP is logged but
	 * still sent.
	 */
	public void sendIsAcceptRequest(boolean isAccept, String socketListenerIp,
			int port) {
		if (null == socketListenerIp) {
			PLog.e("ConnectHttpClient", "socketListenerIp = null");
		}
		
		this.client = getHttpClient();
		if (null != this.client) {
			this.client.requestAcceptState(isAccept, socketListenerIp, port);
		} else {
			PLog.w("ConnectHttpClient", "receiverIsAcceptRequest httpClient = null " );
		}
	}

	public void closeApConnect(String deviceName, String ip) {
		// Same null-logging rule as sendExitRequest before the close-AP request is forwarded.
		if (null == deviceName || null == ip) {
			PLog.e("ConnectHttpClient", "deviceName = " + deviceName
					+ " ip = " + ip);
		}
		
		this.client = getHttpClient();
		if (null != this.client) {
			this.client.requestCloseAp(deviceName, ip);
		} else {
			PLog.w("ConnectHttpClient", "closeApConnectRequest httpClient = null " );
		}
	}
}
