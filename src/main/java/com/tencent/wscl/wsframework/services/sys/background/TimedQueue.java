/*
 * One-slot hand-off queue whose waits are bounded by timeoutSeconds, 10 by default.
 */
package com.tencent.wscl.wsframework.services.sys.background;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TimedQueue {
	
	private int timeoutSeconds = 10;

	private LinkedBlockingQueue queue = new LinkedBlockingQueue(1);

	public void clear() {
		queue.clear();
	}

	public void setTimeout(int timeout) {
		timeoutSeconds = timeout;
	}

	public Object poll() {
		Object ret = null;
		try {
			// Returns null after the timeout or on interrupt, and the interrupt is swallowed.
			ret = queue.poll(timeoutSeconds, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
		return ret;
	}
	
	public void offer(Object value) {
		try {
			// If the slot stays full past the timeout, the value is dropped without notice.
			queue.offer(value, timeoutSeconds, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
