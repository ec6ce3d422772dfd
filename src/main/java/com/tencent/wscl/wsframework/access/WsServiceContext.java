package com.tencent.wscl.wsframework.access;

import com.tencent.wscl.wsframework.service.ServiceManager;

public class WsServiceContext {
	/**
	 * Returns the service registered under id, starting its bundle from WsServiceConfig on first
	 * use; null if id is unknown or its bundle fails to start.
	 */
	public static Object getService(String id) {
		return ServiceManager.getInstance().getService(id);
	}
}
