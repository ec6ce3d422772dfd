/*
 * Lists installed packages as AppItem entries, going through a process-wide cache.
 * getSoftwareListInto first asks SoftwareCache for a list. Only when the cache has none does it
 * query PackageManager, turn each ApplicationInfo into an AppItem with buildSoftwareInfo or
 * buildSoftwareInfoWithIcon, optionally reorder them, and write both the result and the packages
 * that could not be resolved back into the cache. Calls are serialized on the ApplicationManager
 * class lock, so instances built from different contexts still share one cache and one lock.
 */
package com.tencent.transfer.services.dataprovider.media.dao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.transfer.services.dataprovider.entity.AppItem;
import com.tencent.wscl.common.PLog;

import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

public class ApplicationManager {

	private PackageManager packageManager = null;
	private Context context = null;
	private CertificateFactory certificateFactory = null;

	public ApplicationManager(Context context) {
		this.context = context;
		packageManager = this.context.getPackageManager();
		// If the X.509 factory can't be created, the failure is only logged and certificateFactory
		// stays null.
		try {
			certificateFactory = CertificateFactory.getInstance("X.509");
		} catch (CertificateException certificateException) {
			PLog.info("ApplicationManager", certificateException.getLocalizedMessage());
		}
	}

	/**
	 * Same result as getSoftwareListInto, but with no list to collect unresolved packages into.
	 */
	public List getSoftwareList(boolean ignoreSystem, boolean putSysInstalledLast,
			boolean ignoreSelf, boolean needIcon) {
		return getSoftwareListInto(ignoreSystem, putSysInstalledLast, ignoreSelf, needIcon, null);
	}

	public List getSoftwareListInto(boolean ignoreSystem, boolean putSysInstalledLast,
			boolean ignoreSelf, boolean needIcon, List outList) {
		// Holding the class lock makes the cache check, the package query and the cache update one
		// step, so two threads can't both miss the cache and rebuild it at once.
		synchronized (ApplicationManager.class) {
			// A non-null result means the cache was filled earlier; that list is returned as
			// SoftwareCache built it, and the sorting below never runs on it.
			List softList = SoftwareCache.getInstance().getSoftwareList(ignoreSystem, ignoreSelf,
					needIcon, this);
			if (softList == null) {
				List<ApplicationInfo> appInfos = null;
				try {
					appInfos = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				// When the query failed, an empty list is returned and the cache stays unfilled,
				// so the next call queries again.
				if (appInfos == null) {
					softList = new ArrayList();
				} else {
					softList = new ArrayList();
					for (ApplicationInfo appInfo : appInfos) {
						// As written, ignoreSelf == false drops this app's own package, and true
						// keeps it.
						if (!ignoreSelf
								&& appInfo.packageName.equals(this.context.getPackageName())) {
							continue;
						}
						// ignoreSystem == false drops entries whose flags have bit 1
						// (ApplicationInfo.FLAG_SYSTEM) set, and true keeps them.
						if (!ignoreSystem && (appInfo.flags & 1) != 0) {
							continue;
						}

						AppItem appEntity = null;
						if (needIcon) {
							appEntity = buildSoftwareInfoWithIcon(appInfo);
						} else {
							appEntity = buildSoftwareInfo(appInfo);
						}
						if (appEntity != null) {
							// The installed field holds that same flag bit, and
							// SoftwareCache.updateCache later uses it to split entries between its
							// two lists.
							appEntity.setInstalled((appInfo.flags & 1) != 0);
							softList.add(appEntity);
						} else if (outList != null) {
							AppItem unresolvedItem = new AppItem();
							unresolvedItem.setName(appInfo.packageName);
							outList.add(unresolvedItem);
						}
					}
					// 不显示系统应用时无需排序
					if (putSysInstalledLast && ignoreSystem) {
						// This is a stable partition: entries with installed set move after the
						// rest, and each group keeps its order. For example, [A flagged, B, C
						// flagged] becomes [B, A, C].
						List tmpList = new ArrayList();
						List adds = new ArrayList();
						for (Object obj : softList) {
							AppItem app = (AppItem) obj;
							if (app.getInstalled()) {
								adds.add(app);
							} else {
								tmpList.add(app);
							}
						}
						softList.clear();
						softList.addAll(tmpList);
						softList.addAll(adds);
					}
					// updateCache ignores an empty list, so a device yielding no entries is
					// queried again on the next call.
					SoftwareCache.getInstance().updateCache(softList);
					if (outList != null) {
						// Unresolved entries are cached only when a caller asked for them; a later
						// cache hit copies them into outList below.
						SoftwareCache.getInstance().setUnresolvedList(outList);
					}
				}
			} else {
				if (outList != null) {
					List unresovledList = SoftwareCache.getInstance().getUnresolvedList();
					if (unresovledList != null && unresovledList.size() > 0) {
						outList.addAll(unresovledList);
					}
				}
			}

			return softList;
		}
	}

	/**
	 * Returns null, after printing the stack trace, when the package is not installed.
	 */
	public ApplicationInfo getApplicationInfo(String packageName) {
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = this.packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return applicationInfo;
	}

	/**
	 * Builds an AppItem without an icon. The whitespace-trimmed label goes into path, the package
	 * name into name, sourceDir into version, versionName into extra, versionCode into status, and
	 * the APK file length into size. Returns null when getPackageInfo fails, which the list
	 * builder treats as unresolved.
	 */
	public AppItem buildSoftwareInfo(ApplicationInfo appInfo) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = this.packageManager.getPackageInfo(appInfo.packageName,
					PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			PLog.info("ApplicationManager", e.getMessage());
		}
		if (packageInfo != null) {
			AppItem appEntity = new AppItem();
			CharSequence label = null;
			try {
				label = this.packageManager.getApplicationLabel(appInfo);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (label != null) {
				appEntity.setPath(label.toString().trim());
			} else {
				appEntity.setPath("");
			}
			appEntity.setName(packageInfo.packageName);
			appEntity.setVersion(appInfo.sourceDir);
			appEntity.setExtra(packageInfo.versionName);
			appEntity.setStatus(packageInfo.versionCode);
			// Size is set only for an existing APK file; otherwise the item's size is left
			// untouched.
			if (!TextUtils.isEmpty(appInfo.sourceDir)) {
				File file = new File(appInfo.sourceDir);
				if (file.exists()) {
					appEntity.setSize(file.length());
				}
			}
			return appEntity;
		}
		return null;
	}

	/**
	 * Fills the same fields as buildSoftwareInfo, plus the icon, and passes the label through
	 * trimLabel so leading symbols are removed too. A failing icon load leaves the icon unset but
	 * still returns the item.
	 */
	public AppItem buildSoftwareInfoWithIcon(ApplicationInfo appInfo) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = this.packageManager.getPackageInfo(appInfo.packageName,
					PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			PLog.info("ApplicationManager", e.getMessage());
		}
		if (packageInfo == null) {
			return null;
		}
		AppItem appEntity = new AppItem();
		try {
			appEntity.setIcon(this.packageManager.getApplicationIcon(appInfo));
		} catch (Throwable e) {
			// 乎略掉计算图标问题
		}
		appEntity.setPath(trimLabel(this.packageManager.getApplicationLabel(appInfo)));
		appEntity.setName(packageInfo.packageName);
		appEntity.setVersion(appInfo.sourceDir);
		appEntity.setExtra(packageInfo.versionName);
		appEntity.setStatus(packageInfo.versionCode);
		if (!TextUtils.isEmpty(appInfo.sourceDir)) {
			File file = new File(appInfo.sourceDir);
			if (file.exists()) {
				appEntity.setSize(file.length());
			}
		}
		return appEntity;
	}

	// 去掉标签开头到第一个数字/字母字符之前的部分
	private String trimLabel(CharSequence label) {
		if (label == null) {
			return "";
		}
		String str = label.toString().trim();
		for (int i = 0; i < str.length(); i++) {
			// isLetterOrDigit is true for any letter or digit, Chinese characters included, so
			// only leading symbols and spaces are dropped: "★ Maps" gives
			// "Maps". A label with no such character is kept whole.
			if (Character.isLetterOrDigit(str.charAt(i))) {
				if (i != 0) {
					str = str.substring(i);
				}
				break;
			}
		}

		return str;
	}

	/**
	 * Looks up the icon by package name, and any failure yields null. SoftwareCache stores that
	 * null, and because it checks getIcon() == null, the icon is tried again on the next request.
	 */
	public Drawable getApplicationIcon(String name) {
		Drawable d = null;
		try {
			d = this.packageManager.getApplicationIcon(name);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return d;
	}

}
