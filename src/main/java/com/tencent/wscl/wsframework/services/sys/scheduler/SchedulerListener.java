/*
 * Notified by DefaultTaskScheduler of submits, of cancels, and of both queues emptying after a
 * cancel.
 */
package com.tencent.wscl.wsframework.services.sys.scheduler;

public interface SchedulerListener {

	void onTaskRemoved(final QueuedTask taskItem);
	
	void onTaskAdded(final QueuedTask taskItem);
	
	void onQueueEmpty();
}
