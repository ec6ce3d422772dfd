package com.tencent.securedownload.sdk.notify;

import android.content.Context;

import com.tencent.securedownload.sdk.base.exception.InsufficientStorageException;

import java.util.Map;

/** A download task: downloads and installs apps and reports them to the download server. */
public interface DownloadCallback {

    void install(Context context, String url, boolean autoInstall) throws InsufficientStorageException;

    void setStatusCallback(StatusCallback callback);

    void reportStatus(Map mapToSvr, String url, String userId, int apkVersionCode, String apkName,
            String apkIconUrl, String description);

    void notifyResult(int code, String message);

    void onPackageEvent(int type, String packageName);
}
