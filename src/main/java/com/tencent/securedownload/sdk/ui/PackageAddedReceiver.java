package com.tencent.securedownload.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells the service's download task of each app installed, so it can report its own. */
final class PackageAddedReceiver extends BroadcastReceiver {

    private final DownloadService service;

    PackageAddedReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service.logicCtrl != null && intent.getData() != null) {
            service.logicCtrl.onPackageEvent(0, intent.getData().getSchemeSpecificPart());
        }
    }
}
