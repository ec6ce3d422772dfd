package com.tencent.wscl.wsframework.access;

import java.util.HashMap;

/**
 * The id -> bundle table that ServiceManager loads bundles from. The framework's own services are
 * listed here; the application adds its own at start.
 */
public class WsServiceConfig {
	private static final HashMap services = new HashMap();

	static {
		addService("WsBackground", "com.tencent.wscl.wsframework.services.sys.background.WsBackgroundActivator");
		addService("WsSocketServerCenter", "com.tencent.wscl.wsframework.services.sys.socketserver.WsSocketServerCenterActivator");
		addServiceClass("WsHTTP", "com.tencent.wscl.wsframework.services.sys.http.HttpService");
		addServiceClass("WsScheduleTask", "com.tencent.wscl.wsframework.services.sys.task.ScheduleTaskService");
		addServiceClass("WsSocketClient", "com.tencent.wscl.wsframework.services.sys.socketclient.SocketClient");
	}

	public static synchronized WsServiceInfo getServiceInfo(String id) {
		return (WsServiceInfo) services.get(id);
	}

	/**
	 * A bundle whose activator registers the service id.
	 */
	public static synchronized void addService(String id, String activator) {
		services.put(id, new WsServiceInfo(id, activator, null, null));
	}

	/**
	 * A bundle whose service is a new instance of serviceClass (see ServiceActivator).
	 */
	public static synchronized void addServiceClass(String id, String serviceClass) {
		services.put(id, new WsServiceInfo(id, ServiceActivator.class.getName(), null, serviceClass));
	}
}
