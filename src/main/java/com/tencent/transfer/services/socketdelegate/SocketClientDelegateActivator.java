/*
 * Activator that builds a new SocketClientDelegate on each start and registers it under the name
 * SocketClientDelegate; stop unregisters that same name.
 */
package com.tencent.transfer.services.socketdelegate;

import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;

public class SocketClientDelegateActivator implements IWsActivator {

	@Override
	public void start(IBundleContext context) {
		SocketClientDelegate obj = new SocketClientDelegate();
		context.registerService("SocketClientDelegate", obj);
	}

	@Override
	public void stop(IBundleContext context) {
		context.unRegisterService("SocketClientDelegate");
	}

}
