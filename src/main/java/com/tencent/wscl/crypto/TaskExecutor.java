/*
 * Wraps a fixed-size thread pool. The constructor creates a pool of capacity threads, and execute
 * queues each task for the next free worker in arrival order. A capacity below 1 makes
 * newFixedThreadPool throw IllegalArgumentException.
 */
package com.tencent.wscl.crypto;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池任务调度控制器
 */
public class TaskExecutor {

	private ExecutorService executor = null;

	/**
	 * @param capacity 线程池并发数
	 */
	public TaskExecutor(int capacity) {
		executor = Executors.newFixedThreadPool(capacity);
	}

	/**
	 * 接收最近发布的任务，并根据先进先出的规则启动相应线程的run函数
	 * @param task 列入executor调度队列的任务
	 */
	public void execute(Runnable task) {
        if (executor != null) {
            executor.execute(task);
        }
	}
}
