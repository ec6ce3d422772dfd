package com.tencent.transfer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.configsrv.ConfigStore;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundRegistry;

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
        assertTrue(WsServiceContext.getService("WsConfigManager") instanceof ConfigStore);
        for (int appId = 8192; appId <= 8198; appId++) {
            assertNotNull("app " + appId, BackgroundRegistry.getFactory(appId));
        }
    }
}
