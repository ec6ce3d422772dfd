package com.tencent.wscl.wsframework.access;

/**
 * A service bundle as the framework handles it; see ServiceManager for the states.
 */
public interface IWsService {
	int getState();

	IBundleContext getContext();

	void start() throws WsServiceException;

	void stop();

	void uninstall();

	WsServiceInfo getServiceInfo();
}
