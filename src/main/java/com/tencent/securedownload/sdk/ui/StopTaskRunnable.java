package com.tencent.securedownload.sdk.ui;

/** Stops the shortcut page's download task when the page goes away, and reports it stopped. */
final class StopTaskRunnable implements Runnable {

    private final ShortCutActivity activity;

    StopTaskRunnable(ShortCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadTask.notifyResult(-1, "stopped");
    }
}
