/*
 * Registers a new SocketServerCenter under the service name WsSocketServerCenter when the bundle
 * starts, and unregisters that name on stop. Neither method starts or stops the server itself.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;

public class WsSocketServerCenterActivator implements IWsActivator
{
    public WsSocketServerCenterActivator()
    {
    }

    public void start(IBundleContext context)
    {
        context.registerService("WsSocketServerCenter", new SocketServerCenter());
    }

    public void stop(IBundleContext context)
    {
        context.unRegisterService("WsSocketServerCenter");
    }
}
