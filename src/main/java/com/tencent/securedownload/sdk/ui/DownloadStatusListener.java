/*
 * Forwards each download event to the client callback the service currently holds, and drops
 * events while no client has set one.
 */
package com.tencent.securedownload.sdk.ui;

import android.os.RemoteException;

import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;
import com.tencent.securedownload.sdk.notify.StatusCallback;
import com.tencent.wscl.common.PLog;

/** Passes the service's download events on to its client. */
final class DownloadStatusListener implements StatusCallback {

    private final DownloadService service;

    DownloadStatusListener(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onStatus(DownloadEvent event) {
        if (service.callback != null) {
            try {
                service.callback.onEvent(event);
            } catch (RemoteException e) {
                // A failed cross-process call is only logged, and that event is not sent again.
                PLog.e("DownloadService", e.toString());
            }
        }
    }
}
