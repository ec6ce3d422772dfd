/*
 * Mutable snapshot of the overall sync position, failure count and whether syncing has finished.
 */
package com.tencent.transfer.services.sync.model;

public class SyncStatus {
	public int total;
	public int current;
	public int failed;
	public boolean finished;
}
