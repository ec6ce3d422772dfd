/*
 * Task contract: receive items, take a controller to report through, and start.
 */
package com.tencent.transfer.services.sync.model;

import java.util.List;

public interface SyncTaskListener {
	void start();
	void addItems(List items);
	public void setListener(SyncController listener);
}
