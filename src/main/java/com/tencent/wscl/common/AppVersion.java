/*
 * Reads the app's own version name and code from the package manager once and caches each in a
 * static field. It also derives the major and minor parts of the version by splitting the name on
 * dots.
 */
package com.tencent.wscl.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;

public class AppVersion {

	private static String	cachedVersionName	= null;
	private static int		cachedVersionCode	= -1;

	public static String getVersionName() {
		// null means "not yet read". A failed lookup caches "" instead, so the lookup is never
		// retried.
		if (cachedVersionName == null) {
			try {
				PackageInfo packageInfo = AppContextHolder.context.getPackageManager().getPackageInfo(
						AppContextHolder.context.getPackageName(), 0);
				cachedVersionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				PLog.error("SoftVersionUtil", e.toString());
				cachedVersionName = "";
			}
		}
		return cachedVersionName;

	}

	public static int getVersionCode() {
		// -1 means "not yet read". A failed lookup caches 0, so later calls return 0 without
		// retrying.
		if (-1 == cachedVersionCode) {
			try {
				PackageInfo packageInfo = AppContextHolder.context.getPackageManager().getPackageInfo(
						AppContextHolder.context.getPackageName(), 0);
				cachedVersionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				PLog.error("SoftVersionUtil", e.toString());
				cachedVersionCode = 0;
			}
		}
		return cachedVersionCode;

	}

	/** First part of the version name ("2" of "2.1.0"), or null when there is none. */
	public static String getMajorVersion() {
		String[] parts = getVersionName().split("\\.");
		// An empty name splits into one empty part, so a cached "" gives null here.
		return parts[0].length() > 0 ? parts[0] : null;
	}

	/** Second part of the version name ("1" of "2.1.0"), or "0" when there is none. */
	public static String getMinorVersion() {
		String[] parts = getVersionName().split("\\.");
		// A name without dots, such as "2", splits into one part, so the minor part is "0".
		return parts.length > 1 ? parts[1] : "0";
	}
}
