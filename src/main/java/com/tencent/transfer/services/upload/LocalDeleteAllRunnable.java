/*
 * Queued task that uploads all stored records using the lifecycle saved in the first record, logs
 * the outcome, then deletes the local records whether the upload returned 1, 0 or 2.
 */
package com.tencent.transfer.services.upload;

import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.base.TaskListener;

public class LocalDeleteAllRunnable extends UploadTaskBase {
    public LocalDeleteAllRunnable(TaskListener handler, boolean usePost) {
        super(handler, usePost);
    }

    @Override
    public void run() {
        try {
            int result = this.uploader.uploadAll(true);
            PLog.info("SoftUseInfoRunnableLocalDelAll", result == 1 ? "upload succ" : "upload fail");
            // If uploadAll throws, this clear is skipped and the exception is only logged.
            uploader.clearLocal();
        } catch (Exception e) {
            PLog.warn("SoftUseInfoRunnableLocalDelAll", e.toString());
        }
    }
}
