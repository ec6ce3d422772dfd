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

	/**
	 * A missing X.509 certificate factory is only logged, so construction never fails on it.
	 */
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
	 * Returns null when the package info lookup throws, so callers must skip null results.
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
			// Size is the length of the base APK at sourceDir; File.length gives 0 if the file is
			// missing or unreadable.
			File f = new File(paramApplicationInfo.sourceDir);
			localAppInfo.setSize(f.length());
		}
		return localAppInfo;
	}

	/**
	 * Appends user apps to paramList1 and system apps to paramList2 without clearing either. Each
	 * list must be non-null if an app of its kind is found.
	 */
	public final void collectApps(boolean paramBoolean1, boolean paramBoolean2,
			List<AppInfo> paramList1, List<AppInfo> paramList2,
			boolean paramBoolean3, boolean paramBoolean4) {
		// 8192 is PackageManager.GET_UNINSTALLED_PACKAGES, so packages removed with their data
		// kept are listed too.
		int i = 8192;
		List<ApplicationInfo> localList = this.packageManager.getInstalledApplications(i);

		if (localList != null) {
			List localArrayList = new ArrayList();
			Object localObject1 = localList.iterator();
			while (((Iterator) localObject1).hasNext()) {
				ApplicationInfo localApplicationInfo = (ApplicationInfo) ((Iterator) localObject1)
						.next();
				AppInfo localAppInfo1 = toAppInfo(localApplicationInfo);
				if (localAppInfo1 != null) {
					// flag 1 marks a system application
					localAppInfo1.setSystemApp((1 & localApplicationInfo.flags) != 0);
					localArrayList.add(localAppInfo1);
				}
			}
			Iterator localObject2 = localArrayList.iterator();
			while (((Iterator) localObject2).hasNext()) {
				AppInfo localAppInfo1 = (AppInfo) ((Iterator) localObject2)
						.next();
				if (localAppInfo1.isSystemApp()) {
					paramList2.add(localAppInfo1);
				} else {
					paramList1.add(localAppInfo1);
				}
			}
		}
	}
}
