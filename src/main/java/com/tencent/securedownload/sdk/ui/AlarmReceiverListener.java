package com.tencent.securedownload.sdk.ui;

import com.tencent.securedownload.sdk.controller.StateListener;
import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;
import com.tencent.securedownload.sdk.logic.notify.DownloadStatus;

/** Releases the retry's controller once its download service has finished all work. */
final class AlarmReceiverListener implements StateListener {

    private final AlarmReceiver receiver;

    AlarmReceiverListener(AlarmReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onEvent(DownloadEvent event) {
        if (event.status == DownloadStatus.STATUS_ALL_FINISH.getValue()) {
            receiver.releaseDownloadTask();
        }
    }
}
