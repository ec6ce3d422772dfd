package com.tencent.wscl.wsframework.services.sys.scheduler;

/**
 * The handle of a task handed to a scheduler or a send queue.
 */
public class QueuedTask {
	private final Task task;

	private QueuedTask(Task task) {
		this.task = task;
	}

	public static QueuedTask create(Task task) {
		return new QueuedTask(task);
	}

	public static QueuedTask wrap(Task task) {
		return create(task);
	}

	public Task getTask() {
		return task;
	}
}
