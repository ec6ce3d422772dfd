/*
 * Gives a bundle's activator the WsServiceInfo of its bundle and passes register and unregister
 * calls on to the ServiceManager singleton. A WsServiceException from the manager is printed and
 * dropped, so the activator sees no failure.
 */
package com.tencent.wscl.wsframework.access;

import com.tencent.wscl.wsframework.service.ServiceBundle;
import com.tencent.wscl.wsframework.service.ServiceManager;

/**
 * The context handed to a bundle's activator; registrations go to the ServiceManager.
 */
public class BundleContext implements IBundleContext {
	private final ServiceBundle bundle;

	public BundleContext(ServiceBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * ServiceActivator casts its context to this class to reach this info.
	 */
	public WsServiceInfo getServiceInfo() {
		return bundle.getServiceInfo();
	}

	@Override
	public void registerService(String id, Object service) {
		try {
			ServiceManager.getInstance().registerService(id, service);
		} catch (WsServiceException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void unRegisterService(String id) {
		try {
			ServiceManager.getInstance().unregisterService(id);
		} catch (WsServiceException e) {
			e.printStackTrace();
		}
	}
}
