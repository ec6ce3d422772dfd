/*
 * Binder side of the download service. Each call writes into the service, which keeps the client's
 * callback in a shared field and runs the client's commands.
 */
package com.tencent.securedownload.sdk.ui;

import com.tencent.securedownload.sdk.remote.RemoteCallback;
import com.tencent.securedownload.sdk.remote.RemoteServiceStub;

import java.util.Map;

/** The download service's binder: takes the client's callback and its commands. */
final class DownloadServiceBinder extends RemoteServiceStub {

    private final DownloadService service;

    DownloadServiceBinder(DownloadService service) {
        this.service = service;
    }

    @Override
    public void setCallback(RemoteCallback callback) {
        // Any earlier callback is replaced. The status listener reads this field for every event,
        // so events go to the client that set it last.
        service.callback = callback;
    }

    @Override
    public void getAndExecuteCmd(Map mapToSvr, String url, boolean isAutoInstall, int apkVersionCode,
            String apkName, String apkIconUrl, String description) {
        // The receiver is registered before the command starts, so it is already in place for any
        // install the command leads to.
        service.registerPackageReceiver();
        service.getAndExecuteCmd(mapToSvr, url, isAutoInstall, apkVersionCode, apkName, apkIconUrl, description);
    }
}
