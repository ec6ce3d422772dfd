/*
 * Reads an APK file's label, icon, version, package name and size without installing it, and
 * starts installs either through the system installer screen or silently on a background thread.
 * getApkInfo picks one of two reflective parsers by Android version. Both load the hidden
 * PackageParser, read fields of its result, then build a Resources object over the APK's own
 * assets, so the label and icon resolve from the archive rather than from this app. Installs
 * return at once: installApp reports only whether the installer could be launched, and
 * installAppSilent reports through its callback.
 */
package com.tencent.transfer.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tencent.transfer.services.dataprovider.entity.OperateDetail;
import com.tencent.transfer.silentinstall.SilentInstallCallback;
import com.tencent.wscl.common.PLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * apk操作工具类
 */

public class ApkUtil {

    private static final Object lock = new Object();

    public static OperateDetail getApkInfo(Context context, String absPath) {
        // Below API 21 the parser is built with the path and parsePackage takes four arguments.
        // From 21 on it has a no-argument constructor and a two-argument parsePackage, so each
        // version needs its own reflective lookup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return parseApkInfoLegacy(context, absPath);
        } else {
            return parseApkInfo(context, absPath);
        }
    }

    /**
     * 对于5.0之前的设备做的解析
     */
    public static OperateDetail parseApkInfoLegacy(Context context, String archiveFilePath) {
        OperateDetail operateDetail = null;
        try {
            Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
            Constructor<?> constructor = pkgParserCls.getConstructor(String.class);
            Object pkgParser = constructor.newInstance(archiveFilePath);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            // Flags 0 and default display metrics are passed. The returned package object exposes
            // applicationInfo, mVersionCode and mVersionName, which are read below as declared
            // fields.
            Method pkgParser_parsePackageMethod = pkgParserCls.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
            Object pkgParserPkg = pkgParser_parsePackageMethod.invoke(pkgParser, new File(archiveFilePath), archiveFilePath, displayMetrics, 0);
            Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
            ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);
            Field versionCodeFld = pkgParserPkg.getClass().getDeclaredField("mVersionCode");
            int versionCode = (int) versionCodeFld.get(pkgParserPkg);
            Field versionNameFld = pkgParserPkg.getClass().getDeclaredField("mVersionName");
            String versionName = (String) versionNameFld.get(pkgParserPkg);
            Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
            // A fresh AssetManager with the archive added through addAssetPath lets resource ids
            // from the APK be looked up. The Resources built from it reuse the device's display
            // metrics and configuration, so text resolves for the current configuration.
            Object assetMag = assetMagCls.getConstructor((Class[]) null).newInstance((Object[]) null);
            Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", String.class);
            assetMag_addAssetPathMtd.invoke(assetMag, archiveFilePath);
            Resources res = context.getResources();
            Class<?>[] typeArgs = new Class[3];
            typeArgs[0] = assetMag.getClass();
            typeArgs[1] = res.getDisplayMetrics().getClass();
            typeArgs[2] = res.getConfiguration().getClass();
            Constructor<?> resCtor = Resources.class.getConstructor(typeArgs);
            Object[] valueArgs = new Object[3];
            valueArgs[0] = assetMag;
            valueArgs[1] = res.getDisplayMetrics();
            valueArgs[2] = res.getConfiguration();
            res = (Resources) resCtor.newInstance(valueArgs);
            CharSequence label = null;
            // The label comes from the resource id when one is set, else from the plain
            // nonLocalizedLabel, else stays null. The icon is loaded only for a non-zero id.
            if (info.labelRes != 0) {
                label = res.getText(info.labelRes).toString();
            } else if (info.nonLocalizedLabel != null) {
                label = info.nonLocalizedLabel.toString();
            }
            Drawable icon = null;
            if (info.icon != 0) {
                icon = res.getDrawable(info.icon);
            }
            //使用四舍五入的方法获取apk的体积
            File file = new File(archiveFilePath);
            // US symbols force a '.' decimal separator so Double.valueOf can parse the text in any
            // locale. The pattern rounds to two places: for example 1,100,000 bytes is 1.0490 MiB,
            // formatted as "1.05" and stored as 1.05.
            DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
            double sizeM = Double.valueOf(decimalFormat.format((file.length() / 1024.0 / 1024.0)));
            operateDetail = new OperateDetail((String) label, archiveFilePath, sizeM, icon, versionName, versionCode, info.packageName, "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return operateDetail;
    }

    /**
     * 适用于5.0设备的解析
     */
    public static OperateDetail parseApkInfo(Context context, String filePath) {
        OperateDetail operateDetail = null;
        try {
            Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
            // Same steps as parseApkInfoLegacy except for how the parser is constructed and the
            // two-argument parsePackage call. Label, icon, size rounding and null on failure
            // behave identically.
            Constructor<?> constructor = pkgParserCls.getConstructor();
            Object pkgParser = constructor.newInstance(new Object[]{});
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            Method pkgParser_parsePackageMethod = pkgParserCls.getDeclaredMethod("parsePackage", File.class, int.class);
            Object pkgParserPkg = pkgParser_parsePackageMethod.invoke(pkgParser, new File(filePath), 0);
            Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
            ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);
            Field versionCodeFld = pkgParserPkg.getClass().getDeclaredField("mVersionCode");
            int versionCode = (int) versionCodeFld.get(pkgParserPkg);
            Field versionNameFld = pkgParserPkg.getClass().getDeclaredField("mVersionName");
            String versionName = (String) versionNameFld.get(pkgParserPkg);
            Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
            Object assetMag = assetMagCls.getConstructor((Class[]) null).newInstance((Object[]) null);
            Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", String.class);
            assetMag_addAssetPathMtd.invoke(assetMag, filePath);
            Resources res = context.getResources();
            Class<?>[] typeArgs = new Class[3];
            typeArgs[0] = assetMag.getClass();
            typeArgs[1] = res.getDisplayMetrics().getClass();
            typeArgs[2] = res.getConfiguration().getClass();
            Constructor<?> resCtor = Resources.class.getConstructor(typeArgs);
            Object[] valueArgs = new Object[3];
            valueArgs[0] = assetMag;
            valueArgs[1] = res.getDisplayMetrics();
            valueArgs[2] = res.getConfiguration();
            res = (Resources) resCtor.newInstance(valueArgs);
            CharSequence label = null;
            if (info.labelRes != 0) {
                label = res.getText(info.labelRes).toString();
            } else if (info.nonLocalizedLabel != null) {
                label = info.nonLocalizedLabel.toString();
            }
            Drawable icon = null;
            if (info.icon != 0) {
                icon = res.getDrawable(info.icon);
            }
            //使用四舍五入的方法获取apk的体积
            File file = new File(filePath);
            DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
            double sizeM = Double.valueOf(decimalFormat.format((file.length() / 1024.0 / 1024.0)));
            operateDetail = new OperateDetail((String) label, filePath, sizeM, icon, versionName, versionCode, info.packageName, "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return operateDetail;
    }

    /**
     * 安装应用
     *
     * @param apkPath       安装包路径
     * @param context       上下文
     * @param shouldReturn  安装结束后是否返回程序
     * @param actionCode    标识代码
     * @return true:开启安装程序成功;false:安装程序启动失败
     */
    public static boolean installApp(String apkPath, Activity context, boolean shouldReturn, int actionCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file URI with the APK MIME type hands the archive to whichever installer handles
        // ACTION_VIEW.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        if (shouldReturn) {
            try {
                // With shouldReturn, the result comes back to the activity's onActivityResult
                // under actionCode. A true return only means the installer was started, not that
                // installation succeeded.
                context.startActivityForResult(intent, actionCode);
            } catch (Exception e) {
                PLog.error("ApkUtil", "installApp():" + e.toString());
                return false;
            }
        } else {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                PLog.error("ApkUtil", "installApp():" + e.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * 静默安装接口
     *
     * @param pkgPath     安装包路径
     * @param pkgName     安装包包名
     * @param cb          安装结果通知的回调
     */
    public static void installAppSilent(String pkgPath,final String pkgName,final SilentInstallCallback cb) {
        PLog.info("ApkUtil","installAppSilent");
        // Each call starts a new thread and returns at once. The outcome arrives through cb on
        // that new thread, not the caller's.
        Thread thread = new Thread(new SilentInstallRunnable(pkgName, cb, pkgPath));
        thread.start();
    }
}
