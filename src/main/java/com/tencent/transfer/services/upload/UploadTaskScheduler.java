/*
 * Wraps each request in one of the upload tasks and queues it on the framework service looked up
 * as "WsScheduleTask". Every task is created with a null listener. scheduleRecord and
 * scheduleRecordWithPackage record operation type 1, while scheduleRecordWithType lets the caller
 * choose it.
 */
package com.tencent.transfer.services.upload;

import android.content.Context;

import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.task.ScheduleTaskService;

public class UploadTaskScheduler {
    /**
     * Static, so every instance shares the service fetched by the most recent constructor call.
     * The schedule methods need at least one instance to have been constructed first.
     */
    private static ScheduleTaskService taskScheduler = null;

    public UploadTaskScheduler() {
        taskScheduler = (ScheduleTaskService) WsServiceContext.getService("WsScheduleTask");
    }

    public void scheduleRecord(int id) {
        AddSoftUseInfoRunnable runnable = new AddSoftUseInfoRunnable(null, id);
        taskScheduler.addTask(runnable);
    }

    public void scheduleRecordWithPackage(int id, String packageName) {
        AddSoftUseInfoRunnable runnable = new AddSoftUseInfoRunnable(null, id, packageName);
        taskScheduler.addTask(runnable);
    }

    public void scheduleRecordWithType(int id, int opType, String packageName) {
        AddSoftUseInfoRunnable runnable = new AddSoftUseInfoRunnable(null, id, opType, packageName);
        taskScheduler.addTask(runnable);
    }

    public void scheduleInsert(int id, int opratetype, String packageName) {
        InsertSoftUseInfoRunnable runnable = new InsertSoftUseInfoRunnable(null, id, opratetype, packageName);
        taskScheduler.addTask(runnable);
    }

    public void scheduleDelayedUpload(boolean doDelay) {
        DelayedUploadRunnable runnable = new DelayedUploadRunnable(null, doDelay);
        taskScheduler.addTask(runnable);
    }

    public void scheduleUploadAfterExit(int retryTimes, int callFrom, Context context) {
        // true gives the task an upload client, which its run method needs for uploadAll.
        UploadAfterExitRunnable runnable = new UploadAfterExitRunnable(null, true, retryTimes, callFrom, context);
        taskScheduler.addTask(runnable);
    }

    public void scheduleLocalDeleteAll() {
        // true is needed here as well, since this task also calls uploadAll.
        LocalDeleteAllRunnable runnable = new LocalDeleteAllRunnable(null, true);
        taskScheduler.addTask(runnable);
    }

    public void scheduleUploadOnNetChange(boolean isNetWorkChange) {
        ImportantLogUploadTask runnable = new ImportantLogUploadTask(null, isNetWorkChange);
        taskScheduler.addTask(runnable);
    }

    public void scheduleSilentUpload() {
        UploadLogTask runnable = new UploadLogTask(null);
        taskScheduler.addTask(runnable);
    }
}
