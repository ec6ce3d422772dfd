package com.tencent.wscl.wsframework.services.base;

/**
 * Handed to a BaseTask by whoever queues it; the tasks here are all queued without one.
 */
public interface TaskListener {
}
