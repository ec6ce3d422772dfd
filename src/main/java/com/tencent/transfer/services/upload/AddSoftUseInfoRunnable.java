/*
 * Queued task that, when run, appends one software-use record to the local store through its
 * uploader and sends nothing to the server. The two shorter constructors fill in operation type 1,
 * and the first also passes a null package name.
 */
package com.tencent.transfer.services.upload;

import com.tencent.wscl.wsframework.services.base.TaskListener;

/**
 * Add software use info record.
 *
 */
class AddSoftUseInfoRunnable extends UploadTaskBase {
    int softwareId;
    int operationType;
    String packageName;

    public AddSoftUseInfoRunnable(TaskListener handler, int softwareId) {
        this(handler, softwareId, 1, null);
    }

    public AddSoftUseInfoRunnable(TaskListener handler, int softwareId, String params) {
        this(handler, softwareId, 1, params);
    }

    public AddSoftUseInfoRunnable(TaskListener handler, int softwareId, int operationType, String packageName) {
        // No upload client is needed, because run only calls addRecord.
        super(handler, false);
        this.softwareId = softwareId;
        this.operationType = operationType;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        uploader.addRecord(softwareId, operationType, packageName);
    }
}
