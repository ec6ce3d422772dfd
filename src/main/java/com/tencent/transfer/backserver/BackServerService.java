/*
 * Gives the background framework a new BackServerHandler as client and a new TransferBackServer as
 * server on each call.
 */
package com.tencent.transfer.backserver;

import com.tencent.wscl.wsframework.services.sys.background.BackgroundProvider;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

public class BackServerService extends BackgroundProvider {

    @Override
    public BaseBackClient getClient() {
        return new BackServerHandler();
    }

    @Override
    public BaseBackServer getServer() {
        return new TransferBackServer();
    }
}
