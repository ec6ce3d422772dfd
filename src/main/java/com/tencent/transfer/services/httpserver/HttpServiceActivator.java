package com.tencent.transfer.services.httpserver;

import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;

/**
 * Bundle activator of the http server bundle, whose duty is to register the 
 * httpserver, In this way, other bundles can find its services by context
 * and use them.
 *
 */
public class HttpServiceActivator implements IWsActivator {
    
    @Override
    public void start(IBundleContext context) {
        context.registerService("WsHttpService", HttpServiceProvider.getInstance());
    }

    @Override
    public void stop(IBundleContext context) {
        context.unRegisterService("WsHttpService");
    }
}
