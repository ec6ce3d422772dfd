/*
 * Contract for creating, replacing and removing the QueuedTask entries that wrap tasks.
 */
package com.tencent.wscl.wsframework.services.sys.scheduler;

public interface TaskTracker {
	
	boolean remove(final QueuedTask taskItem);
	
	QueuedTask replaceTask(final QueuedTask taskItem, final Task task);
	
	QueuedTask createItem(final Task task);
}
