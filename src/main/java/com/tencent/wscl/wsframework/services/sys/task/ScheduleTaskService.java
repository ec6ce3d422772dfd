package com.tencent.wscl.wsframework.services.sys.task;

import com.tencent.wscl.wsframework.services.base.BaseTask;
import com.tencent.wscl.wsframework.services.sys.scheduler.DefaultTaskScheduler;
import com.tencent.wscl.wsframework.services.sys.scheduler.NormalScheduleStrategy;
import com.tencent.wscl.wsframework.services.sys.scheduler.TaskProcessor;

/**
 * The WsScheduleTask service: tasks run one after another, in the order added, on one worker
 * thread of a DefaultTaskScheduler.
 */
public class ScheduleTaskService {
	private final DefaultTaskScheduler scheduler = new DefaultTaskScheduler(null, new NormalScheduleStrategy());

	public ScheduleTaskService() {
		TaskProcessor worker = new TaskProcessor(null, "WsScheduleTask", scheduler);
		worker.setDaemon(true);
		worker.start();
	}

	public void addTask(BaseTask task) {
		scheduler.submit(task);
	}
}
