/*
 * Queued task that uploads every stored record tagged with the current lifecycle key, optionally
 * waiting two seconds first, and deletes the local records only when the upload reports 1
 * (success).
 */
package com.tencent.transfer.services.upload;

import com.tencent.wscl.wsframework.services.base.TaskListener;

class DelayedUploadRunnable extends UploadTaskBase {
    boolean delayBeforeUpload = false;

    public DelayedUploadRunnable(TaskListener handler, boolean delayBeforeUpload) {
        super(handler, true);
        this.delayBeforeUpload = delayBeforeUpload;
    }

    @Override
    public void run() {
        if (delayBeforeUpload) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // An interrupted wait is only printed and the upload still runs. Results 0 and 2 leave the
        // local store as it is.
        if (1 == uploader.uploadAll(false)) {
            uploader.clearLocal();
        }
    }
}
