package com.tencent.securedownload.sdk.ui;

/** The last known state of one app's download: 1 downloading (code = percent), 2 done (message = file), 3 failed. */
final class ActionResult {

    int code;
    int success;
    String message;
}
