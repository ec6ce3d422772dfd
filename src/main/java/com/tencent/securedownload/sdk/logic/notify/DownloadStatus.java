package com.tencent.securedownload.sdk.logic.notify;

/** The kinds of download event, with the codes listeners switch on. */
public enum DownloadStatus {
    STATUS_ALL_BEGIN(1), STATUS_PROCESS(2), STATUS_GET_CMD_RESULT(3), STATUS_SINGLE_FINSH(6),
    STATUS_SINGLE_FAILED(7), STATUS_ALL_FINISH(8);

    private final int value;

    DownloadStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
