/*
 * Starts a download service from a secure-download SDK for an activity, passing the release key
 * and the app's own version code. download skips a null activity and catches any Throwable.
 * downloadShortcut creates and configures a controller and starts it. A shared
 * DownloadStatusListener receives the controller's events.
 */
package com.tencent.transfer.services.download2;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.securedownload.sdk.controller.Controller;
import com.tencent.securedownload.sdk.controller.ControllerFactory;
import com.tencent.securedownload.sdk.controller.StateListener;
import com.tencent.transfer.tool.ReleaseConfig;
import com.tencent.wscl.common.PLog;

import java.util.HashMap;

public class DownloadSdkLogic {
    /**
     * One listener instance is shared by every controller this object creates.
     */
    private final StateListener statusListener = new DownloadStatusListener(this);

    public void download(Activity activity) {
        if (activity != null) {
            try {
                downloadShortcut(activity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    private void downloadShortcut(Activity activity) {
        PLog.info("DownloadSdkLogic", "downloadShortcut");
        try {
            Controller downloadController = ControllerFactory.create();
            downloadController.init(activity);
            downloadController.setListener(statusListener);
            downloadController.setAutoInstall(true);
            // Stays 0 if the package lookup fails, and 0 is then sent as the version code.
            int currentVersionCode = 0;
            PackageManager packageManager = activity.getPackageManager();
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                currentVersionCode = packInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Parameters are sent as strings: lc carries the release key and versioncode the
            // decimal version, so 57 becomes "57".
            HashMap paramsMap = new HashMap();
            paramsMap.put("lc", ReleaseConfig.getKey());
            paramsMap.put("versioncode", String.valueOf(currentVersionCode));
            downloadController.startService(paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
            PLog.error("DownloadSdkLogic", "downloader error");
        }
    }
}
