/*
 * Routes tasks by their own priority and workers by their thread priority; each thread drains only
 * one queue and blocks in take until a task arrives.
 */
package com.tencent.wscl.wsframework.services.sys.scheduler;

import java.util.concurrent.BlockingQueue;

import com.tencent.wscl.common.PLog;

/**
 * 普通调度策略：优先级不低于 10 的任务和线程使用高优先级队列，其余使用低优先级队列
 */
public class NormalScheduleStrategy extends ScheduleStrategy {

	/**
	 * @see ScheduleStrategy#addTask
	 * @param task
	 * @return true succ
	 */
	public boolean addTask(final Task task) {
		boolean isSucc = false;
		@SuppressWarnings("unchecked")
		final BlockingQueue targetQueue = isHighPriority(task) ?
				this.getHighQueue() : this.getLowQueue();
		try {
			targetQueue.put(task);
			isSucc = true;		
		} catch(InterruptedException e) {		
			isSucc = false;
		}

		return isSucc;
	}

	/**
	 * @see ScheduleStrategy#pollTask
	 * @return
	 */
	public Task pollTask(final WorkerThread workerThread) {
		final BlockingQueue targetQueue = isHighPriority(workerThread) ?
				this.getHighQueue() : this.getLowQueue();
		Task task = null;
		try {		
			task = (Task)targetQueue.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
			PLog.e("NormalScheduleStrategy", "pollTask():" + e.toString());
		}
		return task;
	}
	
	private static boolean isHighPriority(final Task task) {
		// A task priority of 10 or more goes to the high queue, so the default of 0 goes low.
		return (10 <= task.getPriority());
	}
	
	private static boolean isHighPriority(final WorkerThread workerThread) {
		// Thread priorities run 1 to 10, so only a thread at MAX_PRIORITY (10) serves the high
		// queue.
		return (10 <= workerThread.getPriority());
	}
}
