/*
 * Observer of SilentInstallManager: per-item states 1 installing, 2 succeeded and 3 failed, plus
 * clean results and an empty queue.
 */
package com.tencent.transfer.silentinstall;

import com.tencent.transfer.services.dataprovider.entity.OperateDetail;

public interface SilentInstallListener {
	public void onInstallProgress(OperateDetail installedItem, int mResultPkgState);

	public void onCleanFinished(boolean isSucc);

	public void onQueueEmpty();
}
