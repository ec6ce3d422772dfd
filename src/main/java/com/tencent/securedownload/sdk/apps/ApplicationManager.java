/*
 * Turns the device's installed-application list into AppInfo records and splits them into user and
 * system lists. collectApps asks the PackageManager for every application entry, toAppInfo
 * resolves each one's package details and APK size, and entries that cannot be resolved are
 * dropped. The PackageManager is taken from the Context once in the constructor and reused for
 * every lookup.
 */
package com.tencent.securedownload.sdk.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ApplicationManager {
	private static final String TAG = "ApplicationManager";
	private PackageManager packageManager = null;
	private Context context = null;

	public ApplicationManager(Context paramContext) {
		this.context = paramContext;
		this.packageManager = paramContext.getPackageManager();
		try {
			CertificateFactory.getInstance("X.509");
		} catch (CertificateException localCertificateException) {
			Log.i(TAG, localCertificateException.getLocalizedMessage());
		}
	}

	/**
	 * Returns null when the package details cannot be loaded, and callers must skip such entries.
	 * The label is trimmed of surrounding whitespace, and the size is the byte length of the APK
	 * at sourceDir, which File.length reports as 0 if that file cannot be read.
	 */
	private AppInfo toAppInfo(ApplicationInfo paramApplicationInfo) {
		PackageInfo localPackageInfo = null;
		try {
			localPackageInfo = this.packageManager.getPackageInfo(
					paramApplicationInfo.packageName, 1);
		} catch (Exception localException) {
			Log.i(TAG, localException.getMessage());
		}
		AppInfo localAppInfo = null;
		if (localPackageInfo != null) {
			localAppInfo = new AppInfo();
			localAppInfo.setAppName(this.packageManager
					.getApplicationLabel(paramApplicationInfo).toString()
					.trim());
			localAppInfo.setPackageName(localPackageInfo.packageName);
			String apkUrl = paramApplicationInfo.sourceDir;
			localAppInfo.setVersionName(localPackageInfo.versionName);
			localAppInfo.setVersionCode(localPackageInfo.versionCode);
			File f = new File(paramApplicationInfo.sourceDir);
			localAppInfo.setSize(f.length());
		}
		return localAppInfo;
	}

	/**
	 * Appends user apps to userApps and system apps to systemApps without clearing either. Each
	 * list must be non-null if an app of its kind is found.
	 */
	public final void collectApps(boolean paramBoolean1, boolean paramBoolean2,
			List<AppInfo> userApps, List<AppInfo> systemApps,
			boolean paramBoolean3, boolean paramBoolean4) {
		// GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept.
		List<ApplicationInfo> localList = this.packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		if (localList != null) {
			List localArrayList = new ArrayList();
			Object localObject1 = localList.iterator();
			while (((Iterator) localObject1).hasNext()) {
				ApplicationInfo localApplicationInfo = (ApplicationInfo) ((Iterator) localObject1)
						.next();
				AppInfo localAppInfo1 = toAppInfo(localApplicationInfo);
				if (localAppInfo1 != null) {
					// FLAG_SYSTEM is one bit in flags, so any nonzero AND marks the app as a
					// system app whatever the other bits are.
					localAppInfo1.setSystemApp((ApplicationInfo.FLAG_SYSTEM & localApplicationInfo.flags) != 0);
					localArrayList.add(localAppInfo1);
				}
			}
			// The second pass only routes records that are already built, so each output list
			// keeps the installed-applications order.
			Iterator localObject2 = localArrayList.iterator();
			while (localObject2.hasNext()) {
				AppInfo localAppInfo1 = (AppInfo) localObject2
						.next();
				if (localAppInfo1.isSystemApp()) {
					systemApps.add(localAppInfo1);
				} else {
					userApps.add(localAppInfo1);
				}
			}
		}
	}
}
