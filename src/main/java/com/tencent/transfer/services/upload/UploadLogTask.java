/*
 * Runs on the task executor to clear the log directory through LogFileManager, catching any
 * throwable so a failure never reaches the executor.
 */
package com.tencent.transfer.services.upload;

import com.tencent.transfer.tool.LogFileManager;
import com.tencent.wscl.wsframework.services.base.BaseTask;
import com.tencent.wscl.crypto.TaskExecutor;

public class UploadLogTask extends BaseTask {

    public UploadLogTask(TaskExecutor taskExecutor){
        super(taskExecutor);
    }
    
    @Override
    public void run() {
        try {
            LogFileManager manager = new LogFileManager();
            manager.clearLogDirectory();
        } catch (Throwable t) {
            // failures are ignored
        }
    }

}
