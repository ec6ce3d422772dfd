/*
 * Package and APK helpers for the download code. getApkPath locates a cached APK, isValidApk reads
 * it through as a zip, and getInstallState and installApp combine these with the PackageManager's
 * view of the archive, deleting files that fail to read or name a different package. installApp
 * then hands a matching APK to the system installer through an ACTION_VIEW intent, and
 * isAppRunning checks running tasks for a package.
 */
package com.tencent.transfer.services.download;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.ui.util.ToastUtil;
import com.tencent.wscl.common.PLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SoftwareUtil {

    private static PackageManager packageManager = null;

    /**
     * Looks for packageName plus .apk first under the external qqtransfer/apks directory when
     * external storage is mounted, then directly in the app's files directory; returns the first
     * existing path or null. For com.tencent.qqpim with external storage this matches the file
     * ApkDownloader saves.
     */
    public static String getApkPath(String packageName) {
        String returnValue = null;
        String apkDirPath = null;

        String externalPath = DownloadUtil.getExternalStoragePath();
        if (externalPath == null) {
            apkDirPath = AppContextHolder.context.getFilesDir().getAbsolutePath() + File.separator;
        } else {
            apkDirPath = externalPath + File.separator
                    + "qqtransfer/apks" + File.separator;
            File file = new File(apkDirPath + packageName + ".apk");
            if (file.exists()) {
                returnValue = apkDirPath + packageName + ".apk";
                return returnValue;
            }
            apkDirPath = AppContextHolder.context.getFilesDir().getAbsolutePath() + File.separator;
        }
        File file = new File(apkDirPath + packageName + ".apk");
        if (file.exists()) {
            returnValue = apkDirPath + packageName + ".apk";
        }
        return returnValue;
    }

    /**
     * Returns only INSTALLED, NOT_INSTALL or NOT_EXIST. An installed package wins; otherwise a
     * cached APK that reads as a zip and either names this package or yields no archive info is
     * NOT_INSTALL.
     */
    public static InstallState getInstallState(String packageName) {
        InstallState returnValue = null;

        PackageInfo packageInfo = getPackageInfo(packageName);
        if (packageInfo == null) {
            String apkPath = getApkPath(packageName);
            if (apkPath != null && apkPath.length() > 0) {
                if (isValidApk(apkPath)) {
                    PackageManager pm = AppContextHolder.context.getPackageManager();
                    PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                    if (info != null) {
                        // A cached APK for another package is treated as absent and deleted.
                        if (!TextUtils.equals(info.applicationInfo.packageName, packageName)) {
                            returnValue = InstallState.NOT_EXIST;
                            DownloadUtil.deleteFile(apkPath);
                        } else {
                            returnValue = InstallState.NOT_INSTALL;
                        }
                    } else {
                        returnValue = InstallState.NOT_INSTALL;
                    }
                } else {
                    // An unreadable archive is deleted so the next check finds no file.
                    returnValue = InstallState.NOT_EXIST;
                    DownloadUtil.deleteFile(apkPath);
                }
            } else {
                returnValue = InstallState.NOT_EXIST;
            }
        } else {
            returnValue = InstallState.INSTALLED;
        }
        return returnValue;
    }

    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        packageManager = AppContextHolder.context.getPackageManager();

        try {
            // A package that is not installed makes getPackageInfo throw; every exception is
            // swallowed and null returned, which getInstallState reads as not installed.
            packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);

        } catch (Exception e) {

        }

        return packageInfo;
    }

    /** The name the screens call installApp by. */
    public static void installApp2(String packageName, String apkPath, Activity context,
            boolean isStartActForResult, int reqCode) {
        installApp(packageName, apkPath, context, isStartActForResult, reqCode);
    }

    public static void installApp(String packageName, String apkPath, Activity context,
            boolean isStartActForResult, int reqCode) {

        // Three checks guard the install: the file reads as a zip, the PackageManager can parse
        // it, and its package name equals packageName; failing any shows the same error toast and
        // deletes the file.
        if (isValidApk(apkPath)) {
            PackageManager pm = AppContextHolder.context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                if (!TextUtils.equals(info.applicationInfo.packageName, packageName)) {
                    ToastUtil.showToastRes(R.string.more_recommend_install_file_error, Toast.LENGTH_LONG);
                    DownloadUtil.deleteFile(apkPath);
                } else {
                    // ACTION_VIEW on the file URI with the package-archive MIME type opens the
                    // system installer.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                            "application/vnd.android.package-archive");
                    // With isStartActForResult the installer is started for a result with reqCode;
                    // in both branches a launch exception is only logged.
                    if (isStartActForResult) {
                        try {
                            context.startActivityForResult(intent, reqCode);
                        } catch (Exception e) {
                            PLog.error("SoftwareUtil", "installApp():" + e.toString());
                        }
                    } else {
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            PLog.error("SoftwareUtil", "installApp():" + e.toString());
                        }
                    }

                }
            } else {
                ToastUtil.showToastRes(R.string.more_recommend_install_file_error, Toast.LENGTH_LONG);
                DownloadUtil.deleteFile(apkPath);
            }
        } else {
            ToastUtil.showToastRes(R.string.more_recommend_install_file_error, Toast.LENGTH_LONG);
            DownloadUtil.deleteFile(apkPath);
        }

    }

    /**
     * Returns true only if the whole archive is walked without an exception; a missing file or a
     * read error gives false.
     */
    public static boolean isValidApk(String apkPath) {

        boolean ret = false;

        FileInputStream fileStream = null;
        ZipInputStream inZip = null;

        try {
            fileStream = new FileInputStream(apkPath);
            inZip = new ZipInputStream(new BufferedInputStream(fileStream));
            ZipEntry zipEntry = null;
            while (null != (zipEntry = inZip.getNextEntry())) {
                // At most 8192 bytes of each entry are read here; getNextEntry reads past the rest
                // before returning the next header.
                inZip.read(new byte[8192], 0, 8192);
            }
            ret = true;

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            // Both streams are closed even after a failure; close errors are logged and do not
            // change the result.
            if (null != fileStream) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    PLog.error("SoftwareUtil", "checkZipfile():" + e.toString());
                }
            }

            if (null != inZip) {
                try {
                    inZip.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    PLog.error("SoftwareUtil", "checkZipfile():" + e.toString());
                }
            }

        }

        return ret;
    }

    public static boolean isAppRunning(String packageName) {
        boolean result = false;
        ActivityManager am = (ActivityManager) (AppContextHolder.context
                .getSystemService(Context.ACTIVITY_SERVICE));
        // Only the first 100 running tasks are examined.
        List<RunningTaskInfo> pids = am.getRunningTasks(100);
        for (RunningTaskInfo info : pids) {
            String pkgName = info.topActivity.getPackageName();
            String pkgName2 = info.baseActivity.getPackageName();
            // A task matches only when both its top and base activities belong to packageName, so
            // a task merely showing another app's screen on top does not count.
            if (pkgName.equals(packageName) && pkgName2.equals(packageName)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
