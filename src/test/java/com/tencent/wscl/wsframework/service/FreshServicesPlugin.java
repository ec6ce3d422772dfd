package com.tencent.wscl.wsframework.service;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric starts the app anew for every test, in one JVM: the service registry and the
 * connection logic's singletons left by the test before are dropped here, as a new process of the
 * app starts without them.
 */
public class FreshServicesPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = ServiceManager.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            for (String type : new String[] {"com.tencent.transfer.sdk.clientshift.ClientShiftLogic",
                    "com.tencent.transfer.sdk.clientshift.ServerShiftLogic",
                    "com.tencent.transfer.services.matchingsrv.WifiController"}) {
                instance = Class.forName(type).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
