/*
 * Background job that decides whether the device is rooted by looking for an su binary at each
 * path in RootUtil.SU_PATHS and checking its permissions through a shell ls -l. The verdict is
 * stored in PrefsStore under key_system_has_root, where RootUtil.isSystemRooted reads it.
 */
package com.tencent.transfer.tool;

import android.text.TextUtils;

import com.root.shell.core.Shell;
import com.root.shell.core.ShellFactory;
import com.root.shell.core.ShellResult;
import com.tencent.wscl.common.PLog;

import java.io.File;

final class RootCheckTask implements Runnable {
	@Override
	public void run() {
		boolean hasRoot = false;
		Shell shell = ShellFactory.getInstance();
		String[] files =  RootUtil.SU_PATHS ;
		for (String fileName : files) {
			File file = new File(fileName);
			PLog.i(RootUtil.TAG, "fileName:" + fileName);
			if (file.exists()) {
				PLog.i(RootUtil.TAG, "file.exists");
				ShellResult result = shell.execute("ls -l " + fileName);
				PLog.i(RootUtil.TAG, "fuck out result=" + result.getOutput());
				PLog.i(RootUtil.TAG, "fuck error result=" + result.getError());
				if (result.isSuccess()) {
					PLog.i(RootUtil.TAG, "result.success()");
					String lsResult = result.getOutput();
					// Requiring more than 10 characters keeps the charAt(3) and charAt(6) reads in
					// range; a line such as "-rwsr-xr-x root root" passes on the 's' at index 3.
					if (TextUtils.isEmpty(lsResult) == false
							&& lsResult.length() > 10) {
						PLog.i(RootUtil.TAG, "lsResult=" + lsResult);
						// regular file whose owner or group permission holds setuid or execute
						if (lsResult.charAt(0) == '-'
								&& (lsResult.charAt(3) == 's'
										|| lsResult.charAt(6) == 's'
										|| lsResult.charAt(3) == 'x' || lsResult
											.charAt(6) == 'x')) {
							PLog.i(RootUtil.TAG, "hasRoot=true");
							hasRoot = true;
							PrefsStore.setBoolean("key_system_has_root", true);
							break;
						}
					}
				}
			}
		}
		// Setting key_silent_install back to 0 makes the next RootUtil.hasRootPermission call run
		// its live check again.
		if (!hasRoot) {
			PLog.i(RootUtil.TAG, "hasRoot = false");
			PrefsStore.setBoolean("key_system_has_root", false);
			PrefsStore.setInt("key_silent_install", 0);
		}

	}

};
