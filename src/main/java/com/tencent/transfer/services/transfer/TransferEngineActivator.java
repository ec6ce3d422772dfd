/*
 * Bundle lifecycle hooks: start creates one DefaultTransferEngine and adds it to the framework's
 * service registry, and stop removes it again.
 */
package com.tencent.transfer.services.transfer;

import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;

/**
 * Registers the transfer engine as service "WsTransferEngine".
 */
public class TransferEngineActivator implements IWsActivator {

    @Override
    public void start(IBundleContext context) {
        context.registerService("WsTransferEngine", new DefaultTransferEngine());
    }

    @Override
    public void stop(IBundleContext context) {
        // The name must match the one used in start.
        context.unRegisterService("WsTransferEngine");
    }
}
