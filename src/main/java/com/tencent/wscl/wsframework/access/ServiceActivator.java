package com.tencent.wscl.wsframework.access;

import java.lang.reflect.Constructor;

/**
 * Activator of bundles whose service needs no setup: it creates the class named by
 * WsServiceInfo.getService with its no-arg constructor and registers it under the symbolic name.
 */
public class ServiceActivator implements IWsActivator {

	@Override
	public void start(IBundleContext context) {
		WsServiceInfo info = ((BundleContext) context).getServiceInfo();
		try {
			Constructor constructor = Class.forName(info.getService()).getDeclaredConstructor();
			constructor.setAccessible(true);
			context.registerService(info.getSymbolicName(), constructor.newInstance());
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + info.getService(), e);
		}
	}

	@Override
	public void stop(IBundleContext context) {
		context.unRegisterService(((BundleContext) context).getServiceInfo().getSymbolicName());
	}
}
