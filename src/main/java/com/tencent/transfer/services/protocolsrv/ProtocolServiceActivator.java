package com.tencent.transfer.services.protocolsrv;

import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;

public class ProtocolServiceActivator implements IWsActivator
{
    /**
     * Registers the protocol service in the context.
     * 
     * @param context
     *            the framework context for the bundle.
    **/
    @Override
    public void start(IBundleContext context)
    {
        // The same name must be used in stop. Each start registers a fresh instance whose counters
        // begin at 0.
        context.registerService("WsProtocolService", new ProtocolServiceImpl());
    }
    
    @Override
    public void stop(IBundleContext context)
    {
        context.unRegisterService("WsProtocolService");
    }
    
}
