/*
 * Builds a new download task for the page's package and app name and routes its status to the
 * page's download listener. It stores the task on the page, then starts the download from the
 * shortcut's URL.
 */
package com.tencent.securedownload.sdk.ui;

import com.tencent.securedownload.sdk.base.exception.InsufficientStorageException;
import com.tencent.securedownload.sdk.core.LogicCtrlCenter;
import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;
import com.tencent.securedownload.sdk.logic.notify.DownloadStatus;

/**
 * Downloads the shortcut's app into the file getDownloadDir() names; the page checks and installs
 * it when the download finishes.
 */
final class DownloadRunnable implements Runnable {

    private final ShortCutActivity activity;

    DownloadRunnable(ShortCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogicCtrlCenter task = new LogicCtrlCenter();
        task.setTarget(activity.packageName, activity.shortCutInfo.appName);
        task.setStatusCallback(activity.downloadListener);
        // The task is stored before install is called, so the page already holds the task while
        // that call is still running.
        activity.downloadTask = task;
        try {
            task.install(activity, activity.shortCutInfo.url, false);
        } catch (InsufficientStorageException e) {
            // Lack of space is reported through the same listener as a single-task failure for
            // this package, so the page handles it like any other failed download.
            activity.downloadListener.onStatus(new DownloadEvent(DownloadStatus.STATUS_SINGLE_FAILED, activity.packageName));
        }
    }
}
