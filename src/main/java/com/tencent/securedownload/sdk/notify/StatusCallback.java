package com.tencent.securedownload.sdk.notify;

import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;

/** Told each event of a download task. */
public interface StatusCallback {

    void onStatus(DownloadEvent event);
}
