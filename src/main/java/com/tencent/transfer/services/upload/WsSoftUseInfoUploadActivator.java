/*
 * Registers a new UploadTaskScheduler under "WsSoftUseInfoUploadService" when the bundle starts,
 * and unregisters that name when it stops.
 */
package com.tencent.transfer.services.upload;

import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;

public class WsSoftUseInfoUploadActivator implements IWsActivator {

    @Override
    public void start(IBundleContext context) {
        context.registerService("WsSoftUseInfoUploadService", new UploadTaskScheduler());
    }

    @Override
    public void stop(IBundleContext context) {
        context.unRegisterService("WsSoftUseInfoUploadService");
    }

}
