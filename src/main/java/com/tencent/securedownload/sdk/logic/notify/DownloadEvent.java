package com.tencent.securedownload.sdk.logic.notify;

import java.util.List;

/** One download event: its DownloadStatus code, the app and file, and the bytes so far. */
public class DownloadEvent {

    public int status;
    public String packageName;
    public String appName;
    public String filePath;
    public long totalSize;
    public long currentSize;
    /** The apps the download server commanded, with STATUS_GET_CMD_RESULT. */
    public List items;

    public DownloadEvent(DownloadStatus status, String packageName) {
        this.status = status.getValue();
        this.packageName = packageName;
    }
}
