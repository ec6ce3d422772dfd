/*
 * Runs one log-upload pass on the task executor and logs the numeric result it returns. With the
 * relocate flag set it uploads the current log; otherwise it lets LogFileManager handle the log
 * files. Any throwable is caught, so a failure never reaches the executor.
 */
package com.tencent.transfer.services.upload;

import com.tencent.transfer.tool.LogFileManager;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.base.BaseTask;
import com.tencent.wscl.crypto.TaskExecutor;

public class ImportantLogUploadTask extends BaseTask {
    
    private boolean failThenUpload = false;
    
    public ImportantLogUploadTask(TaskExecutor taskExecutor, boolean relocate) {
        super(taskExecutor);
        
        // The relocate argument is stored under this name and selects uploadCurrentLog over
        // handleLogFiles in run.
        failThenUpload = relocate;
    }
    
    @Override
    public void run() {
        try {
            LogFileManager manager = new LogFileManager();

            int result;
            if(failThenUpload){

                PLog.info("ImportantLogRunnableUpload", "failThenUploadAndDel()");
                result = manager.uploadCurrentLog();
            }else{
                PLog.info("ImportantLogRunnableUpload", "handleLogFileAndUpload()");
                result = manager.handleLogFiles();
            }
            
            // Going by the log strings, 0 means nothing was uploaded, 2 means the upload failed
            // and 1 means it succeeded; any other value logs nothing.
            if(result == 0){
                PLog.info("ImportantLogRunnableUpload", "handleLogFileAndUpload() result UPLOAD_NONE");
            }else if(result == 2){
                PLog.info("ImportantLogRunnableUpload", "handleLogFileAndUpload() result UPLOAD_FAIL");
            }else if(result == 1){
                PLog.info("ImportantLogRunnableUpload", "handleLogFileAndUpload() result SUCC");
            }
        } catch (Throwable t) {
            // failures are ignored
        }
    }
}
