/*
 * Supplies the import client and server to the background framework, building a new instance on
 * each call.
 */
package com.tencent.transfer.importdata;

import com.tencent.wscl.wsframework.services.sys.background.BackgroundProvider;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

public class ImportDataBackFactory extends BackgroundProvider {
    @Override
    public BaseBackClient getClient() {
        return new ImportDataBackClient();
    }

    @Override
    public BaseBackServer getServer() {
        return new ImportDataBackServer();
    }
}
