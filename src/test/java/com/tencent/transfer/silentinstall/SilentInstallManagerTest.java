/*
 * Drives one APK through the silent-install queue under Robolectric and checks the states it
 * reports. The listener records each progress state and opens a latch when the queue drains, so
 * the test thread waits for the manager's own work to finish. The item's operateType is read only
 * after that.
 */
package com.tencent.transfer.silentinstall;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.dataprovider.entity.OperateDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SilentInstallManagerTest {

    @Test
    public void withoutRootTheSilentInstallFailsAndTheQueueEmpties() throws Exception {
        // Set before the manager is fetched, so any app code that reads this static holder sees
        // the Robolectric application.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        // Written from the listener callback and read only after the latch opens.
        final List<Integer> states = new ArrayList<Integer>();
        final CountDownLatch done = new CountDownLatch(1);
        SilentInstallManager manager = SilentInstallManager.getInstance();
        manager.addListener(new SilentInstallListener() {
            public void onInstallProgress(OperateDetail item, int state) {
                states.add(state);
            }

            public void onCleanFinished(boolean isSucc) {
            }

            public void onQueueEmpty() {
                done.countDown();
            }
        });
        OperateDetail apk = new OperateDetail("Demo", "/sdcard/transfer/software/demo.apk", 1.0, null, "1.0", 1,
                "com.example.demo", "");
        manager.addToQueue(apk);
        // The wait is capped at twenty seconds. A false result means onQueueEmpty never fired, so
        // the test fails here instead of hanging.
        assertEquals(true, done.await(20, TimeUnit.SECONDS));
        // Started (1), then failed (3): this phone has no su, so the UI takes the installer path.
        assertEquals("[1, 3]", states.toString());
        // After the failed attempt, the item is expected to be left with operateType 0.
        assertEquals(0, apk.operateType);
    }
}
