/*
 * Posting here moves download status updates and app launches from worker threads onto the main
 * thread, where the shortcut page's views can be touched.
 */
package com.tencent.securedownload.sdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;

/** Applies download events (what 1) and app launches (what 2) on the shortcut page's thread. */
final class ShortCutHandler extends Handler {

    private final ShortCutActivity activity;

    ShortCutHandler(ShortCutActivity activity) {
        // The handler is bound to the main looper explicitly, so it also works when created on a
        // thread without a looper.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ShortCutActivity.handleDownloadStatus(activity, (DownloadEvent) msg.obj);
        } else if (msg.what == 2) {
            ShortCutActivity.launchApp(activity, (String) msg.obj);
        }
    }
}
