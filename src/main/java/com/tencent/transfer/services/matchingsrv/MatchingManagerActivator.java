/*
 * Registers a new ApControllerProxy under "WsMatchingManager" when the bundle starts and removes
 * that registration when it stops, so each start registers a fresh proxy.
 */
package com.tencent.transfer.services.matchingsrv;

import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;

public class MatchingManagerActivator implements IWsActivator {

    @Override
    public void start(IBundleContext context) {
        ApControllerProxy controllerProxy = new ApControllerProxy();
        context.registerService("WsMatchingManager", controllerProxy);
    }

    @Override
    public void stop(IBundleContext context) {
        context.unRegisterService("WsMatchingManager");
    }

}
