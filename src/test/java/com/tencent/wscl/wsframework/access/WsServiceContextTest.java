package com.tencent.wscl.wsframework.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.transfer.services.TransferServiceInit;
import com.tencent.transfer.services.configsrv.ConfigStore;
import com.tencent.wscl.wsframework.services.base.BaseTask;
import com.tencent.wscl.wsframework.services.base.TaskListener;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;
import com.tencent.wscl.wsframework.services.sys.http.HttpService;
import com.tencent.wscl.wsframework.services.sys.socketclient.SocketClient;
import com.tencent.wscl.wsframework.services.sys.socketserver.SocketServerControl;
import com.tencent.wscl.wsframework.services.sys.task.ScheduleTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WsServiceContextTest {

    @Test
    public void servicesAreFoundByIdAndStartedOnce() {
        new TransferServiceInit().init();

        Object config = WsServiceContext.getService("WsConfigManager");
        assertTrue(config instanceof ConfigStore);
        assertSame(config, WsServiceContext.getService("WsConfigManager"));
        assertTrue(WsServiceContext.getService("WsBackground") instanceof BackgroundManager);
        assertTrue(WsServiceContext.getService("WsSocketServerCenter") instanceof SocketServerControl);
        assertTrue(WsServiceContext.getService("WsSocketClient") instanceof SocketClient);
        assertTrue(WsServiceContext.getService("WsHTTP") instanceof HttpService);
        assertNull(WsServiceContext.getService("NoSuchService"));
    }

    @Test
    public void scheduledTasksRunInTheOrderAdded() throws Exception {
        ScheduleTaskService scheduler = (ScheduleTaskService) WsServiceContext.getService("WsScheduleTask");
        final LinkedBlockingQueue<String> ran = new LinkedBlockingQueue<>();
        for (final String name : new String[] {"first", "second"}) {
            scheduler.addTask(new BaseTask((TaskListener) null) {
                @Override
                public void run() {
                    ran.add(name);
                }
            });
        }
        assertEquals("first", ran.poll(5, TimeUnit.SECONDS));
        assertEquals("second", ran.poll(5, TimeUnit.SECONDS));
    }
}
