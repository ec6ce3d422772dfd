/*
 * Mutable counters for one task's progress: total, done, failed, updated and added.
 */
package com.tencent.transfer.services.sync.model;

public class SyncProgress {
	public int total;
	public int done;
	public int failed;
	public int updated;
	public int added;
}
