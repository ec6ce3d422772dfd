/*
 * Worker loop: until shutdown marks it stopped, it pulls a task from its scheduler, runs it, and
 * pauses 30 ms between passes.
 */
package com.tencent.wscl.wsframework.services.sys.scheduler;

import com.tencent.wscl.common.PLog;

/**
 * 任务处理线程
 * 
 */
public class TaskProcessor extends WorkerThread {

	/**
	 * 
	 * @param group
	 * @param name
	 * @param strategy
	 */
	public TaskProcessor(final ThreadGroup group,
			final String name, final TaskScheduler strategy) {
		super(group, name, strategy);
	}

	/**
	 * 持续取任务然后执行
	 */
	@Override
	public void run() {
		while (!isStopped()) {
			try {
				// Thread.interrupted clears the flag, so an interrupt skips one pass; exceptions
				// from a task are logged and the loop goes on.
				if (!Thread.interrupted()) {
					processNext();
				}
			} catch (final InterruptedException e) {
				PLog.e("TaskProcessor", "run error = " + e.toString());
			} catch (final Throwable t) {
				PLog.e("TaskProcessor", "run t = " + t.toString());
			}
		}
	}

	private void processNext() throws InterruptedException {
		final Task task = getStrategy().pollTask(this);
		if (task != null) {
			task.run();
		}
		
		Thread.sleep(30);
	}

	public QueuedTask createItem(final Task params) {
		return null;
	}
}
