/*
 * A thin DAO over ApplicationManager and PackageManager that returns the app lists and this app's
 * own APK details; DataDaoFactory reaches it reflectively through the static getIDao. The lists
 * come from the shared SoftwareCache through ApplicationManager, while getSelfSoftewareInfo
 * queries PackageManager directly on every call.
 */
package com.tencent.transfer.services.dataprovider.media.dao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.dataprovider.entity.AppItem;

import java.io.File;
import java.util.List;

public class SYSSoftwareDAO {

    private PackageManager mPackageManager = null;
    private Context context;
    private ApplicationManager mApplicationManager;

    public SYSSoftwareDAO(Context context) {
        this.context = context;
        // The ApplicationManager uses the global AppContextHolder context. The context passed in
        // only supplies mPackageManager and this app's own package name.
        mApplicationManager = new ApplicationManager(AppContextHolder.context);
        mPackageManager = context.getPackageManager();
    }

    /**
     * With all flags false, ApplicationManager leaves out this app and every flagged package and
     * loads no icons; the next method returns the same.
     */
    public List getAllSoftewareEntityId() {
        return mApplicationManager.getSoftwareList(false, false, false, false);
    }

    public List getAllSoftewareEntityIdBase() {
        return mApplicationManager.getSoftwareList(false, false, false, false);
    }

    public List getUserSoftware() {
        // A fresh manager on each call still shares the cache and the class lock. needIcon true
        // also fills missing icons in cached entries.
        ApplicationManager manager = new ApplicationManager(AppContextHolder.context);
        return manager.getSoftwareList(false, false, false, true);
    }

    public AppItem getSelfSoftewareInfo() {
        List<ApplicationInfo> apps = mPackageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        if (apps != null) {
            for (ApplicationInfo applicationInfo : apps) {
                if (applicationInfo.packageName.equals(context.getPackageName())) {
                    return convertAppInfo(applicationInfo);
                }
            }
        }
        return null;
    }

    /**
     * Sets only the APK path (as version), its file name (as description) and its length;
     * File.length gives 0 for a missing file.
     */
    private AppItem convertAppInfo(ApplicationInfo appInfo) {
        AppItem appItem = new AppItem();
        appItem.setVersion(appInfo.sourceDir);
        appItem.setDescription(new File(appInfo.sourceDir).getName());
        appItem.setSize(new File(appInfo.sourceDir).length());
        return appItem;
    }

    public static SYSSoftwareDAO getIDao(Context context) {
        return new SYSSoftwareDAO(context);
    }

}
