/*
 * Queued task that, when run, overwrites the most recent stored software-use record with a fresh
 * one built from the given id, operation type and package name. No upload client is created and
 * nothing is sent.
 */
package com.tencent.transfer.services.upload;

import com.tencent.wscl.wsframework.services.base.TaskListener;

/**
 * Update the last software use info record with a new one.
 *
 */
public class InsertSoftUseInfoRunnable extends UploadTaskBase {
    int softwareId;
    int operationType;
    String packageName;

    public InsertSoftUseInfoRunnable(TaskListener handler, int softwareId, int operationType, String packageName) {
        super(handler, false);
        this.softwareId = softwareId;
        this.operationType = operationType;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        uploader.insertRecord(softwareId, operationType, packageName);
    }
}
