package com.tencent.wscl.wsframework.services.sys.scheduler;

import java.util.concurrent.BlockingQueue;

/**
 * 任务调度策略，管理低优先级与高优先级两个任务队列
 */
public abstract class ScheduleStrategy {

	/** 低优先级队列 */
	private BlockingQueue lowQueue = null;

	/** 高优先级队列 */
	private BlockingQueue highQueue = null;

	/**
	 * 配置任务队列
	 * @param lowQueue 低优先级队列
	 * @param highQueue 高优先级队列
	 */
	public void setQueues(final BlockingQueue lowQueue, 
			final BlockingQueue highQueue) {
		// Both queues must be set before addTask or pollTask runs. DefaultTaskScheduler does this
		// in its constructor.
		this.lowQueue = lowQueue;
		this.highQueue = highQueue;
	}

	/**
	 * 获取低优先级队列
	 * @return
	 */
	protected BlockingQueue getLowQueue() {
		return lowQueue;
	}

	/**
	 * 获取高优先级队列
	 * @return
	 */
	protected BlockingQueue getHighQueue() {
		return highQueue;
	}

	/**
	 * 获取队列中的任务
	 * @param workerThread 对应的工作线程
	 * @return
	 */
	public abstract Task pollTask(WorkerThread workerThread);

	/**
	 * 给任务队列中添加任务
	 * @param task 根据优先级不同，该任务将会加入高优先级队列或者低优先级队列中
	 * @return
	 */
	public abstract boolean addTask(Task task);
}
