/*
 * Schedulable unit with an int priority, default 0, that picks its queue and drives compareTo.
 */
package com.tencent.wscl.wsframework.services.sys.scheduler;

/**
 * 任务抽象类
 */
public abstract class Task implements Comparable {

	/** 任务优先级 */
	private int priority = 0;

	public int compareTo(final Object object) {
		return comparePriority((Task) object);
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int comparePriority(final Task anotherTask) {
		// A null peer counts as smaller; otherwise this returns the difference, so 12 against 5
		// gives 7.
		return anotherTask == null ? 1 : priority
				- anotherTask.getPriority();
	}

	/**
	 * 任务被调度执行的接口
	 */
	public abstract void run();

	/**
	 * 取消任务接口
	 */
	public abstract void cancel();

	/**
	 * 处理传入的任务，返回对应的 QueuedTask
	 */
	public abstract QueuedTask onMessage(Task task);
}
