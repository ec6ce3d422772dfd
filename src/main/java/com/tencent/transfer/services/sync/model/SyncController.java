/*
 * Callbacks a sync run uses to report mode, range, progress, running state and task count, or to
 * stop.
 */
package com.tencent.transfer.services.sync.model;

public interface SyncController {
	void setMode(int mode);
	void setRange(int protocol, int type, int count);
	void setProgress(int index, SyncProgress progress);
	void setRunning(boolean running);
	void setCount(int numTasks);
	void stop();
}
