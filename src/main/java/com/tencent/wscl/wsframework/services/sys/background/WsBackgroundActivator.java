/*
 * Publishes a new WsBackgroundManager under the service name "WsBackground" when the bundle starts
 * and removes that name when it stops.
 */
package com.tencent.wscl.wsframework.services.sys.background;

import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;

public class WsBackgroundActivator implements IWsActivator {

	@Override
	public void start(IBundleContext context) {
		context.registerService("WsBackground", new WsBackgroundManager());
	}

	@Override
	public void stop(IBundleContext context) {
		context.unRegisterService("WsBackground");
	}
}
