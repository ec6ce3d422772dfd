/*
 * Base for the upload tasks: each task gets its own SoftUseInfoUploader, built with or without an
 * upload client according to usePost.
 */
package com.tencent.transfer.services.upload;

import com.tencent.wscl.wsframework.services.base.BaseTask;
import com.tencent.wscl.wsframework.services.base.TaskListener;

abstract class UploadTaskBase extends BaseTask {
    SoftUseInfoUploader uploader;

    public UploadTaskBase(TaskListener handler, boolean usePost) {
        super(handler);
        uploader = new SoftUseInfoUploader(usePost);
    }
}
