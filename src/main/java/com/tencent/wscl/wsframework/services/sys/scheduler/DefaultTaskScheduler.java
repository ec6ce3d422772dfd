/*
 * Front end of the task scheduler: it owns two queues and lends them to a ScheduleStrategy, which
 * decides which queue a task enters and which one a worker drains. It also tells a
 * SchedulerListener about submits and cancels. Worker threads pull through pollTask, which may
 * block inside the strategy.
 */
package com.tencent.wscl.wsframework.services.sys.scheduler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 任务调度器
 *
 */
public class DefaultTaskScheduler implements TaskScheduler {

	/** 任务监听器 */
	private SchedulerListener listener = null;

	/** 任务调度器 */
	private ScheduleStrategy strategy = null;

	/** 任务队列 */
	private BlockingQueue primaryQueue = new LinkedBlockingQueue();
	
	/** 任务队列 */
	private BlockingQueue secondaryQueue = new LinkedBlockingQueue();
	
	/**
	 * 构造方法
	 * @param listener 任务监听器
	 * @param strategy 任务调度器
	 */
	public DefaultTaskScheduler(final SchedulerListener listener,
			final ScheduleStrategy strategy) {
		this.listener = listener;
		this.strategy = strategy;
		// Argument order matters: primaryQueue becomes the strategy's low queue and secondaryQueue
		// its high queue.
		this.strategy.setQueues(primaryQueue, secondaryQueue);
	}

	/**
	 * 主要是调用任务调度器的添加任务方法
	 */
	public QueuedTask submit(final Task task) {
		 QueuedTask taskItem = null;
		// A null task yields null with no queue or listener call.
		if (task == null) {
		} else {
			this.strategy.addTask(task);
			taskItem = QueuedTask.create(task);
			if (listener != null) {
				listener.onTaskAdded(taskItem);
			}
		}
		return taskItem;
	}
	
	/**
	 * 调用任务调度器的获取任务方法
	 */
	public Task pollTask(final WorkerThread workerThread) {
		return this.strategy.pollTask(workerThread);
	}
	
	/**
	 * 取消任务
	 */
	public boolean cancel(final QueuedTask taskItem) {
		boolean result = false;
		if (taskItem != null) {
			final Task task = taskItem.getTask();
			if (task != null) {
				// Matches by equals; a task a worker already took is in neither queue, so cancel
				// returns false.
				boolean isSucc = this.primaryQueue.remove(task);
				if (!isSucc) {
					isSucc = this.secondaryQueue.remove(task);
				}
				if (isSucc) {
					if (listener != null) {
						listener.onTaskRemoved(taskItem);
						if (isEmpty()) {
							listener.onQueueEmpty();
						}
					}
					result = true;
				}
			}
		}
		return result;
	}
	
	private boolean isEmpty() {
		return (this.primaryQueue.isEmpty() && this.secondaryQueue.isEmpty());
	}
}
