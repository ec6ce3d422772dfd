package com.tencent.securedownload.sdk.controller;

import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;

/** Told the events of the download service a Controller started. */
public interface StateListener {

    void onEvent(DownloadEvent event);
}
