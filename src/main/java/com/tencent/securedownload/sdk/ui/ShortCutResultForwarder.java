/*
 * The download task calls this, possibly off the UI thread. Each event is wrapped as a what-1
 * message to the page's handler, which applies it on the main thread.
 */
package com.tencent.securedownload.sdk.ui;

import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;
import com.tencent.securedownload.sdk.notify.StatusCallback;

/** Passes the download task's events to the shortcut page's thread. */
final class ShortCutResultForwarder implements StatusCallback {

    private final ShortCutActivity activity;

    ShortCutResultForwarder(ShortCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(DownloadEvent event) {
        activity.handler.obtainMessage(1, event).sendToTarget();
    }
}
