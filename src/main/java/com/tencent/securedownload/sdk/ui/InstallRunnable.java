package com.tencent.securedownload.sdk.ui;

import com.tencent.securedownload.sdk.util.DeviceUtil;

/**
 * Installs a downloaded APK: silently through the root shell when asked and possible, else
 * through the package installer; after a silent install it can launch the app.
 */
final class InstallRunnable implements Runnable {

    private final ShortCutActivity activity;
    private final boolean autoInstall;
    private final String apkPath;
    private final boolean autoLaunch;
    private final String packageName;

    InstallRunnable(ShortCutActivity activity, boolean autoInstall, String apkPath, boolean autoLaunch,
            String packageName) {
        this.activity = activity;
        this.autoInstall = autoInstall;
        this.apkPath = apkPath;
        this.autoLaunch = autoLaunch;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (autoInstall && DeviceUtil.installSilently(apkPath)) {
            if (autoLaunch) {
                activity.handler.obtainMessage(2, packageName).sendToTarget();
            }
            return;
        }
        DeviceUtil.installApk(apkPath, activity);
    }
}
