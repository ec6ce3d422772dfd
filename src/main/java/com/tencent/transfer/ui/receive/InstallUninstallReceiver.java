/*
 * Keeps SoftwareCache in step with package installs, removals and updates, but only while
 * ChooseActivity.wifiStateSaved is true. The package name is cut from the intent's data string
 * after the "package:" prefix and handled by action. An add looks up the package in the
 * PackageManager and refreshes its cache entry, and a removal drops the entry by name. A
 * replacement does a removal and then an add. Broadcasts with no action, with data lacking the
 * "package:" prefix, or with any other action are ignored.
 */
package com.tencent.transfer.ui.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.dataprovider.entity.AppItem;
import com.tencent.transfer.services.dataprovider.media.dao.ApplicationManager;
import com.tencent.transfer.services.dataprovider.media.dao.SoftwareCache;
import com.tencent.transfer.ui.ChooseActivity;
import com.tencent.wscl.common.PLog;

/**
 * Install and uninstall broadcast receiver
 *
 */
public class InstallUninstallReceiver extends BroadcastReceiver {
    /** TAG */
    private static final String TAG = InstallUninstallReceiver.class.getSimpleName();

    /**
     * 实现onReceiver函数
     * 
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                PLog.info(TAG, action);
                // While this flag is false, package changes are only logged and never reach the
                // cache.
                if (ChooseActivity.wifiStateSaved) {
                    String dataStr = intent.getDataString();
                    String pkgName = null;
                    if (!TextUtils.isEmpty(dataStr) && dataStr.startsWith("package:")) {
                        // For example, "package:com.example.app" yields "com.example.app".
                        pkgName = dataStr.substring("package:".length(), dataStr.length());
                        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                            onPackageAdded(pkgName);
                        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                            onPackageRemoved(pkgName);
                        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                            onPackageReplaced(pkgName);
                        }
                    }
                }
            }
        }

    }

    private void onPackageReplaced(String packageName) {
        // Removing first and then adding rebuilds the entry from current package info. If the
        // lookup in onPackageAdded fails, the package stays out of the cache.
        onPackageRemoved(packageName);
        onPackageAdded(packageName);
    }

    private void onPackageRemoved(String packageName) {
        // The item carries only the package name, since nothing else about a removed package can
        // be read from the PackageManager.
        AppItem appInfo = new AppItem();
        appInfo.setName(packageName);
        SoftwareCache.getInstance().removeSoftware(appInfo);
    }

    private void onPackageAdded(String packageName) {
        AppItem appInfo = new AppItem();
        appInfo.setName(packageName);
        PackageInfo pi = null;
        try {
            // The lookup throws if the package is no longer installed by the time the broadcast is
            // handled. The exception is only logged, and pi stays null.
            pi = AppContextHolder.context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            PLog.info(TAG, e.getMessage());
        }
        ApplicationManager manager = new ApplicationManager(AppContextHolder.context);
        // The cache is refreshed only when both the package info and its applicationInfo exist.
        // The name-only item is then replaced by the one built with the icon.
        if (pi != null && pi.applicationInfo != null) {
            appInfo = manager.buildSoftwareInfoWithIcon(pi.applicationInfo);
            SoftwareCache.getInstance().refreshSoftware(appInfo);
        }
    }

}
