/*
 * Root status helpers backed by PrefsStore. hasRootPermission runs a live check through
 * RootChecker only while key_silent_install is 0, and otherwise returns the answer stored by an
 * earlier check. checkSystemRootAsync starts RootCheckTask, whose stored result isSystemRooted
 * later reads.
 */
package com.tencent.transfer.tool;

import com.root.shell.core.RootChecker;
import com.root.shell.core.RootCheckerFactory;
import com.tencent.wscl.common.PLog;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;

public class RootUtil {
	public static final String TAG = RootUtil.class.getSimpleName();

	public static boolean hasRootPermission() {
		boolean result = false;
		int silentInstallState = PrefsStore.getInt("key_silent_install", 0);
		switch (silentInstallState) {
		case 0:
			PLog.i(TAG, "is first time");
			RootChecker rootHit = RootCheckerFactory.getInstance();
			try {
				// If the checker throws, result stays false and is then stored and reported like a
				// normal negative.
				result = rootHit.isRootGranted(true);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			PLog.i(TAG, "isAppHasRootPermission()?result:" + result);
			if (result == true) {
				SoftUseInfoUploadLogic.add(90113);
			} else {
				SoftUseInfoUploadLogic.add(90114);
			}
			PrefsStore.setBoolean("key_is_app_has_root_permission", result);
			break;
		default:
			PLog.i(TAG, "not first time");
			result = PrefsStore.getBoolean("key_is_app_has_root_permission",
					false);
			PLog.i(TAG, "KEY_IS_APP_HAS_ROOT_PERMISSION=" + result);
			break;
		}
		return result;
	}

	public static boolean isSystemRooted() {
		// Returns false until a RootCheckTask run has stored a value.
		PLog.i(TAG, "isSystemHasRoot()?result:" + PrefsStore.getBoolean("key_system_has_root", false));
		return PrefsStore.getBoolean("key_system_has_root", false);
	}

	static final String[] SU_PATHS = new String[] { "/system/bin/su",
			"/system/xbin/su", "/sbin/su" };

	/**
	 * 异步方式判断系统是否已root
	 */
	public static void checkSystemRootAsync() {
		PLog.i(TAG, "checkSystemHasRootAsync()");
		// Each call starts a new thread, even if an earlier check is still running.
		new Thread(new RootCheckTask()).start();
	}
};
