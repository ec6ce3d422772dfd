package com.tencent.wscl.wsframework.services.base;

import com.tencent.wscl.crypto.TaskExecutor;
import com.tencent.wscl.wsframework.services.sys.scheduler.QueuedTask;
import com.tencent.wscl.wsframework.services.sys.scheduler.Task;

/**
 * A task for the WsScheduleTask service (ScheduleTaskService.addTask); subclasses give run(). The
 * listener or executor given to the constructor is not kept: every caller passes null.
 */
public abstract class BaseTask extends Task implements Runnable {

	public BaseTask(TaskListener listener) {
	}

	public BaseTask(TaskExecutor executor) {
	}

	@Override
	public void cancel() {
	}

	@Override
	public QueuedTask onMessage(Task task) {
		return null;
	}
}
