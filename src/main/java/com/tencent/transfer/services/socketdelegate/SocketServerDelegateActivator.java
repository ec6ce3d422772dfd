/*
 * Activator that builds a new SocketServerDelegate on each start and registers it under the name
 * SocketServerDelegate; stop unregisters that same name.
 */
package com.tencent.transfer.services.socketdelegate;

import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;

public class SocketServerDelegateActivator implements IWsActivator {

	@Override
	public void start(IBundleContext context) {
		SocketServerDelegate obj = new SocketServerDelegate();
		context.registerService("SocketServerDelegate", obj);
	}

	@Override
	public void stop(IBundleContext context) {
		context.unRegisterService("SocketServerDelegate");
	}

}
