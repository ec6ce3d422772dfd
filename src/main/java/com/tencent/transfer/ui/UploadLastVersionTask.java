/*
 * Runnable that calls the static SoftUseInfoUploadLogic.uploadLastVersion when run, without taking
 * any input from the activity.
 */
package com.tencent.transfer.ui;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;

class UploadLastVersionTask implements Runnable {
    final FirstActivity firstActivity;
    
    UploadLastVersionTask(FirstActivity act) {
        this.firstActivity = act;
    }
    
    public void run() {
        SoftUseInfoUploadLogic.uploadLastVersion();
    }
}
