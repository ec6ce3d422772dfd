/*
 * Registers a preferences-backed settings store under the service name WsConfigManager when the
 * bundle starts, and unregisters that same name when it stops.
 */
package com.tencent.transfer.services.configsrv;

import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;

public class ConfigManagerActivator implements IWsActivator
{

	@Override
	public void start(IBundleContext bundleContext) {
		// Each start creates a new store instance.
		bundleContext.registerService("WsConfigManager", new SharedPrefsConfigStore());
	}
	
	@Override
	public void stop(IBundleContext bundleContext) {
		bundleContext.unRegisterService("WsConfigManager");
	}

}
