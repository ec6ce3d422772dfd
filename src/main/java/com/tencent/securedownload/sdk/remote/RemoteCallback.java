package com.tencent.securedownload.sdk.remote;

import android.os.RemoteException;

import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;

/** The download service's client, told its events and errors across the binder. */
public interface RemoteCallback {

    void onEvent(DownloadEvent event) throws RemoteException;

    void error(int code, String message) throws RemoteException;
}
