package com.tencent.wscl.wsframework.services.sys.socketclient;

import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.Message2;
import com.tencent.wscl.wsframework.services.sys.scheduler.TaskCallback;
import com.tencent.wscl.wsframework.services.sys.tcp.HeaderBuilder;
import com.tencent.wscl.wsframework.services.sys.tcp.socket.SendTask;
import com.tencent.wscl.wsframework.services.sys.tcp.socket.TcpNetTask;

import java.util.ArrayList;

/**
 * The WsSocketClient service: one TCP connection at a time, run by a TcpNetTask on its own thread;
 * packets carry the 4-byte big-endian length prefix that the socket server reads. The task's
 * events reach the observers as SocketClientEvents.
 */
public class SocketClient implements TaskCallback {
	private static final String TAG = "SocketClient";
	private static final int CONNECT_TIMEOUT_SECONDS = 15;

	private final ArrayList observers = new ArrayList();
	private volatile TcpNetTask task = null;
	/**
	 * Set once the running task has reported 4097 or 4098.
	 */
	private volatile boolean reported = false;

	public synchronized void addObserver(SocketClientObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	/**
	 * Starts connecting and returns at once; the outcome comes as event 3001 or 3002. A connection
	 * still open is closed first.
	 */
	public boolean connect(String host, int port) {
		disconnect();
		final TcpNetTask netTask = new TcpNetTask(this, new HeaderBuilder(host, port, CONNECT_TIMEOUT_SECONDS));
		task = netTask;
		reported = false;
		Thread thread = new Thread("SocketClient") {
			@Override
			public void run() {
				netTask.run();
				// TcpNetTask reports no failure when the host name does not resolve.
				if (!reported && task == netTask) {
					task = null;
					notifyObservers(new SocketClientEvent(3002, 257, "connect failed", null));
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		return true;
	}

	public boolean send(byte[] data) {
		TcpNetTask netTask = task;
		if (netTask == null || data == null) {
			return false;
		}
		return netTask.onMessage(new SendTask(data)) != null;
	}

	public void disconnect() {
		TcpNetTask netTask = task;
		task = null;
		if (netTask != null) {
			netTask.cancel();
		}
	}

	@Override
	public void onIdle() {
		notifyObservers(new SocketClientEvent(3006, 0, null, null));
	}

	@Override
	public void onEvent(Message2 msg) {
		PLog.v(TAG, "onEvent what:" + msg.what + " arg1:" + msg.arg1);
		switch (msg.what) {
		case 4097:
			reported = true;
			notifyObservers(new SocketClientEvent(3001, 0, null, null));
			break;
		case 4098:
			reported = true;
			task = null;
			notifyObservers(new SocketClientEvent(3002, msg.arg1, "connect failed", null));
			break;
		case 4099:
			notifyObservers(new SocketClientEvent(3003, 0, null, (byte[]) msg.obj));
			break;
		case 4100:
			task = null;
			notifyObservers(new SocketClientEvent(4096, msg.arg1, (String) msg.obj, null));
			break;
		default:
			break;
		}
	}

	@Override
	public void onReport(String host, String ip, int port) {
		PLog.i(TAG, "connected to " + host + " (" + ip + "):" + port);
	}

	private void notifyObservers(SocketClientEvent event) {
		Object[] current;
		synchronized (this) {
			current = observers.toArray();
		}
		for (Object observer : current) {
			((SocketClientObserver) observer).onSocketEvent(event);
		}
	}
}
