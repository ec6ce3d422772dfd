/*
 * Shared base for the client and server socket delegates: it keeps the port, callback and
 * connected flag that subclasses set, and hands each DelegateMessage to the single registered
 * listener. notifyAllListeners waits for a listener if none is set yet, then calls the subclass's
 * dispatchMessage.
 */
package com.tencent.transfer.services.socketdelegate;

import com.tencent.wscl.common.PLog;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds one listener only: setListener replaces any earlier one and ignores null.
 */
public class BaseSocketDelegate {
	protected int port = 0;
	protected DelegateCallback callback = null;
	protected boolean connected = false;

	private DelegateListener listener;
	/**
	 * setListener writes under the write lock and dispatch runs under the read lock, so a listener
	 * change waits until a dispatch in progress returns.
	 */
	private ReadWriteLock listenerLock = new ReentrantReadWriteLock();

	BaseSocketDelegate() {
	}

	protected void setConnected(boolean connected) {
		this.connected = connected;
	}

	protected void setListener(DelegateListener listener) {
		if (listener != null) {
			PLog.verbose("BaseSocketDelegate", "addToListeners listener is:"
					+ listener.getClass().getName());
			try {
				listenerLock.writeLock().lock();
				this.listener = listener;
			} finally {
				listenerLock.writeLock().unlock();
			}
		}
	}

	protected void notifyAllListeners(final DelegateMessage msg) {
		// wait for a listener to be registered, at most about 400 * 200ms
		int count = 400;
		while (listener == null) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The count is checked after each sleep, so with no listener the loop sleeps 401
			// times, about 80.2 seconds, and then the message goes to no one.
			if (--count < 0) {
				break;
			}
		}
		try {
			listenerLock.readLock().lock();
			if (listener != null) {
				PLog.verbose("BaseSocketDelegate", "notifyAllListeners listener"
						+ " is:" + listener.getClass().getName()
						+ " msg:" + msg.type + " retcode:"
						+ msg.resultCode);
				dispatchMessage(listener, msg);
			}
		} finally {
			listenerLock.readLock().unlock();
		}
	}

	/**
	 * Empty hook; each subclass chooses which listener method receives the message.
	 */
	protected void dispatchMessage(DelegateListener l, DelegateMessage data) {
	}
}
