/*
 * Checks that the scheduler from WsServiceContext runs tasks in the order they were added. Each of
 * two tasks adds its name to a blocking queue, and the test takes the names back with a 5-second
 * timeout each.
 */
package com.tencent.wscl.wsframework.services.sys.task;

import static org.junit.Assert.assertEquals;

import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.base.BaseTask;
import com.tencent.wscl.wsframework.services.base.TaskListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTaskServiceTest {

    @Test
    public void tasksRunInTheOrderAdded() throws Exception {
        ScheduleTaskService scheduler = (ScheduleTaskService) WsServiceContext.getService("WsScheduleTask");
        final LinkedBlockingQueue<String> ran = new LinkedBlockingQueue<>();
        for (final String name : new String[] {"first", "second"}) {
            // No listener is given; the task only records that it ran.
            scheduler.addTask(new BaseTask((TaskListener) null) {
                @Override
                public void run() {
                    ran.add(name);
                }
            });
        }
        // A poll that times out returns null and fails the equality check, so a task that never
        // runs is also caught.
        assertEquals("first", ran.poll(5, TimeUnit.SECONDS));
        assertEquals("second", ran.poll(5, TimeUnit.SECONDS));
    }
}
