package com.tencent.securedownload.sdk.remote;

import android.os.Binder;

import java.util.Map;

/** What the download service's binder offers its clients. */
public abstract class RemoteServiceStub extends Binder {

    public abstract void setCallback(RemoteCallback callback);

    public abstract void getAndExecuteCmd(Map mapToSvr, String url, boolean isAutoInstall,
            int apkVersionCode, String apkName, String apkIconUrl, String description);
}
