package com.tencent.wscl.wsframework.services.sys.scheduler;

/**
 * 任务调度器接口
 */
public interface TaskScheduler {

	/** 从队列中拿到任务 */
	public Task pollTask(WorkerThread workerThread);

	/** 提交任务 */
	public QueuedTask submit(final Task task);

	/** 取消任务 */
	public boolean cancel(final QueuedTask taskItem);
}
