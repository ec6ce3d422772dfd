/*
 * Checks that starting the application under Robolectric leaves its context and services
 * reachable. Robolectric creates the manifest's application before the test runs. The test then
 * expects that application in AppContextHolder, looks services up in WsServiceContext by string
 * id, and checks that BackgroundRegistry holds a factory for each app id in a fixed range.
 */
package com.tencent.transfer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.configsrv.ConfigStore;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundRegistry;
import com.tencent.wscl.wsframework.services.sys.http.HttpService;
import com.tencent.wscl.wsframework.services.sys.socketclient.SocketClient;
import com.tencent.wscl.wsframework.services.sys.socketserver.SocketServerControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TApplicationTest {

    @Test
    public void startMakesTheServicesAndBackgroundAppsReachable() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppContextHolder.context);

        Object config = WsServiceContext.getService("WsConfigManager");
        assertTrue(config instanceof ConfigStore);
        // The same id asked for twice must give the same object, so the config service is held
        // once and not built anew on each lookup.
        assertSame(config, WsServiceContext.getService("WsConfigManager"));
        assertTrue(WsServiceContext.getService("WsBackground") instanceof BackgroundManager);
        assertTrue(WsServiceContext.getService("WsSocketServerCenter") instanceof SocketServerControl);
        assertTrue(WsServiceContext.getService("WsSocketClient") instanceof SocketClient);
        assertTrue(WsServiceContext.getService("WsHTTP") instanceof HttpService);
        // These ids are only checked for being present, not for their type.
        for (String id : new String[] {"SocketServerDelegate", "SocketClientDelegate", "WsHttpService",
                "WsProtocolService", "WsMatchingManager", "WsSoftUseInfoUploadService", "WsScheduleTask",
                "WsTransferEngine"}) {
            assertNotNull(id, WsServiceContext.getService(id));
        }
        // An id that was never registered gives null rather than throwing.
        assertNull(WsServiceContext.getService("NoSuchService"));
        // Every id from 8192 through 8198 inclusive, seven in all, must have a factory.
        for (int appId = 8192; appId <= 8198; appId++) {
            assertNotNull("app " + appId, BackgroundRegistry.getFactory(appId));
        }
    }
}
