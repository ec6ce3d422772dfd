/*
 * A process-wide singleton holding the last package list ApplicationManager built, split into
 * flagged entries, other entries, this app's own entry and the unresolved packages. updateCache
 * fills the lists from a fresh list, and getSoftwareList builds a result from them, returning null
 * while nothing is cached, which tells ApplicationManager to query PackageManager again. Getters
 * return new AppItem copies made with copyFrom, and clear drops the lists to force a rebuild.
 * Every instance method except getSoftwareList is synchronized; ApplicationManager calls
 * getSoftwareList under its own class lock.
 */
package com.tencent.transfer.services.dataprovider.media.dao;

import android.content.pm.ApplicationInfo;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.dataprovider.entity.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SoftwareCache {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private volatile static SoftwareCache instance = null;
	private List systemSoftware = null;
	private List userSoftware = null;
	private AppItem selfSoftware;
	private List unresolvedList = null;

	private SoftwareCache() {
	}

	public static SoftwareCache getInstance() {
		if (instance == null) {
			synchronized (SoftwareCache.class) {
				if (instance == null) {
					instance = new SoftwareCache();
				}
			}
		}

		return instance;
	}

	public List getSoftwareList(boolean ignoreSystem, boolean ignoreSelf, boolean needIcon,
			ApplicationManager applicationManager) {
		List softList = null;
		// ignoreSystem true returns flagged entries first, then the others. If either list is
		// missing, the result is null, the same as for an empty cache.
		if (ignoreSystem) // 包含系统软件
		{
			softList = getSystemSoftware(needIcon, applicationManager);
			List userS = getUserSoftware(needIcon, applicationManager);

			if (softList != null && userS != null) {
				softList.addAll(userS);
				// ignoreSelf true appends this app's entry. If updateCache never saw that entry,
				// for example because ApplicationManager skipped it while building, it is built
				// here and stored in selfSoftware.
				if (ignoreSelf) // 包含自己
				{
					AppItem mySelfEntity = getSelfSoftware(needIcon, applicationManager);
					if (mySelfEntity == null) {
						ApplicationInfo myselfInfo = applicationManager
								.getApplicationInfo(AppContextHolder.context.getPackageName());
						if (myselfInfo != null) {
							selfSoftware = applicationManager.buildSoftwareInfoWithIcon(myselfInfo);
							if (selfSoftware != null) {
								mySelfEntity = new AppItem();
								mySelfEntity.copyFrom(selfSoftware);
							}
						}
					}

					if (mySelfEntity != null) {
						softList.add(mySelfEntity);
					}
				}
			} else {
				softList = null;
			}
		} else // 不包含系统软件
		{
			// Returns only the non-flagged entries, or null when the cache is empty.
			softList = getUserSoftware(needIcon, applicationManager);
			if (softList == null) {
				softList = null;
			} else {
				if (ignoreSelf) // 包含自己
				{
					AppItem mySelfEntity = getSelfSoftware(needIcon, applicationManager);
					if (mySelfEntity == null) {
						ApplicationInfo myselfInfo = applicationManager
								.getApplicationInfo(AppContextHolder.context.getPackageName());
						if (myselfInfo != null) {
							selfSoftware = applicationManager.buildSoftwareInfoWithIcon(myselfInfo);
							if (selfSoftware != null) {
								mySelfEntity = new AppItem();
								mySelfEntity.copyFrom(selfSoftware);
							}
						}
					}

					if (mySelfEntity != null) {
						softList.add(mySelfEntity);
					}
				}
			}
		}
		return softList;
	}

	public synchronized void updateCache(List softList) {
		// A null or empty list leaves the cache as it was, so it stays unfilled until a non-empty
		// list arrives.
		if (softList != null && softList.size() > 0) {
			if (systemSoftware == null) {
				systemSoftware = Collections.synchronizedList(new ArrayList());
			}
			systemSoftware.clear();

			if (userSoftware == null) {
				userSoftware = Collections.synchronizedList(new ArrayList());
			}
			userSoftware.clear();

			String myselfName = AppContextHolder.context.getPackageName();

			for (Object obj : softList) {
				// The copy is kept only for this app's own entry; the two lists hold the caller's
				// own objects, split by the installed flag.
				AppItem item = new AppItem();
				AppItem tmpItem = (AppItem) obj;
				if (tmpItem != null) {
					item.copyFrom(tmpItem);
					if (myselfName.equals(item.getName())) {
						selfSoftware = item;
					} else {
						if (tmpItem.getInstalled()) {
							systemSoftware.add(tmpItem);
						} else {
							userSoftware.add(tmpItem);
						}
					}
				}
			}
		}
	}

	/**
	 * Replaces the previous unresolved entries. Null elements are dropped, and the stored elements
	 * are the caller's objects.
	 */
	public synchronized void setUnresolvedList(List softList) {
		if (this.unresolvedList == null) {
			unresolvedList = Collections.synchronizedList(new ArrayList());
		}

		unresolvedList.clear();

		for (Object obj : softList) {
			AppItem item = new AppItem();
			AppItem tmpItem = (AppItem) obj;
			if (tmpItem != null) {
				item.copyFrom(tmpItem);
				unresolvedList.add(tmpItem);
			}
		}
	}

	/**
	 * 获取用户程序列表
	 */
	public synchronized List getUserSoftware(boolean needIcon,
			ApplicationManager applicationManager) {
		List softwares = null;
		if (userSoftware == null) {
			softwares = null;
		} else {
			// Missing icons are loaded into the cached items themselves, so later calls reuse
			// them; a failed load stays null and is retried next time.
			if (needIcon) {
				for (Object obj : userSoftware) {
					AppItem item = (AppItem) obj;
					if (item != null && item.getIcon() == null) {
						item.setIcon(applicationManager.getApplicationIcon(item.getName())); // pkgName
					}
				}
			}

			// Each call returns a new list of copies.
			softwares = new ArrayList();
			for (Object obj : userSoftware) {
				AppItem tmpItem = new AppItem();
				AppItem item = (AppItem) obj;
				if (item != null) {
					tmpItem.copyFrom(item);
					softwares.add(tmpItem);
				}
			}
		}

		return softwares;
	}

	public synchronized AppItem getSelfSoftware(boolean needIcon,
			ApplicationManager applicationManager) {
		AppItem appItem = null;
		if (selfSoftware == null) {
			appItem = null;
		} else {
			if (needIcon && selfSoftware.getIcon() == null) {
				selfSoftware
						.setIcon(applicationManager.getApplicationIcon(selfSoftware.getName()));
			}

			appItem = new AppItem();
			appItem.copyFrom(selfSoftware);
		}

		return appItem;
	}

	/**
	 * 获取系统程序列表
	 */
	public synchronized List getSystemSoftware(boolean needIcon,
			ApplicationManager applicationManager) {
		List softwares = null;
		if (systemSoftware == null) {
			softwares = null;
		} else {
			if (needIcon) {
				for (Object obj : systemSoftware) {
					AppItem item = (AppItem) obj;
					if (item != null && item.getIcon() == null) {
						item.setIcon(applicationManager.getApplicationIcon(item.getName())); // pkgName
					}
				}
			}

			softwares = new ArrayList();
			for (Object obj : systemSoftware) {
				AppItem tmpItem = new AppItem();
				AppItem item = (AppItem) obj;
				if (item != null) {
					tmpItem.copyFrom(item);
					softwares.add(tmpItem);
				}
			}
		}

		return softwares;
	}

	public synchronized List getUnresolvedList() {
		List softwares = null;
		if (unresolvedList == null) {
			softwares = null;
		} else {
			softwares = new ArrayList();
			for (Object obj : unresolvedList) {
				AppItem tmpItem = new AppItem();
				AppItem item = (AppItem) obj;
				if (item != null) {
					tmpItem.copyFrom(item);
					softwares.add(tmpItem);
				}
			}
		}
		return softwares;
	}

	public synchronized void updateUserSoftware(AppItem appItem) {
		if (userSoftware != null && appItem != null) {
			AppItem tmpAppItem = new AppItem();
			tmpAppItem.copyFrom(appItem);

			// remove matches by AppItem's equals, and the copy is then appended at the end of the
			// list.
			userSoftware.remove(tmpAppItem);
			userSoftware.add(tmpAppItem);
		}
	}

	public synchronized void refreshSoftware(AppItem appEntity) {
		// Re-reads the package's flags to decide which list gets the item. Nothing happens when
		// the cache is unfilled or the package is not installed.
		if (systemSoftware != null && userSoftware != null) {
			ApplicationManager applicationManager = new ApplicationManager(
					AppContextHolder.context);
			ApplicationInfo appInfo = applicationManager.getApplicationInfo(appEntity.getName());
			if (appInfo != null) {
				boolean isInstalled = (appInfo.flags & 1) != 0;
				appEntity.setInstalled(isInstalled);
				if (isInstalled) {
					updateSystemSoftware(appEntity);
				} else {
					updateUserSoftware(appEntity);
				}
			}
		}
	}

	public synchronized void updateSystemSoftware(AppItem appItem) {
		if (systemSoftware != null && appItem != null) {
			AppItem tmpAppItem = new AppItem();
			tmpAppItem.copyFrom(appItem);

			systemSoftware.remove(tmpAppItem);
			systemSoftware.add(tmpAppItem);
		}
	}

	public synchronized void removeSoftware(AppItem appItem) {
		// Removes by equals from both lists; selfSoftware and the unresolved entries stay.
		if (systemSoftware != null) {
			systemSoftware.remove(appItem);
		}
		if (userSoftware != null) {
			userSoftware.remove(appItem);
		}
	}

	public synchronized void clear() {
		// After clear, getSoftwareList returns null and the next ApplicationManager call queries
		// PackageManager again; selfSoftware is kept.
		if (systemSoftware != null) {
			systemSoftware.clear();
			systemSoftware = null;
		}

		if (userSoftware != null) {
			userSoftware.clear();
			userSoftware = null;
		}

		if (unresolvedList != null) {
			unresolvedList.clear();
			unresolvedList = null;
		}
	}
}
