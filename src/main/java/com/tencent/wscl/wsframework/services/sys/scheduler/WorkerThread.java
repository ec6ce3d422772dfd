package com.tencent.wscl.wsframework.services.sys.scheduler;

/**
 * 任务处理线程抽象类
 *
 */
public abstract class WorkerThread extends Thread {

	/** 任务执行停止标识 */
	private volatile boolean stopped = false;

	/** 任务执行开启标识 */
	private boolean running = true;

	/** 任务调度器 */
	private TaskScheduler strategy = null;

	/** 任务 */
	private Task task = null;

	/**
	 * 构造方法，并设置任务开启以及任务调度器
	 * @param group
	 * @param name
	 * @param strategy
	 */
	protected WorkerThread(ThreadGroup group, 
			final String name, final TaskScheduler strategy) {
		// The thread starts out not stopped, and it takes its tasks from the given scheduler.
		super(group, name);
		reset();

		setStrategy(strategy);
	}

	/**
	 * 设置任务开启
	 */
	protected void reset() {
		setRunning(true);
		setStopped(false);
	}

	/**
	 * 设置任务停止并释放资源，中断任务
	 */
	public void shutdown() {
		// The stop flag is set before the interrupt, so a worker woken from a blocking take sees
		// it on its next loop check.
		setStopped(true);
		setStrategy(null);
		// Wakes a worker that is blocked in a queue take or in its sleep.
		interrupt();
	}

	/**
	 * 任务是否停止
	 * @return
	 */
	public boolean isStopped() { return this.stopped; }

	/**
	 * 设置任务执行停止标识
	 * @param stopped true 则说明任务将会被停止
	 */
	private void setStopped(boolean stopped) { this.stopped = stopped; }

	/**
	 * 设置任务的开启标识
	 * @param running
	 */
	public void setRunning(boolean running) { this.running = running; }

	/**
	 * 获取任务调度器
	 * @return
	 */
	protected TaskScheduler getStrategy() { return this.strategy; }

	/**
	 * 设置任务调度器
	 * @param strategy
	 */
	private void setStrategy(final TaskScheduler strategy) {
		this.strategy = strategy;
	}

	/**
	 * 获取任务
	 * @return
	 */
	public Task getTask() {
		return task;
	}

	/**
	 * 设置任务
	 * @param task
	 */
	public void setTask(Task task) {
		this.task = task;
	}

	/**
	 * 为给定任务创建 QueuedTask
	 */
	public abstract QueuedTask createItem(final Task params);
}
