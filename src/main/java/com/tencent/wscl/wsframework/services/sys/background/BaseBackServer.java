package com.tencent.wscl.wsframework.services.sys.background;

import android.os.Message;

import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.backgroundservice.ClientMessenger;

public abstract class BaseBackServer {
	
	protected ClientMessenger   clientMessenger = null;
	/**
	 * Stays -1 until register runs.
	 */
	private int appId = -1;

	/**
	 * Sets the client messenger and the app id
	 */
	public final void register(ClientMessenger messenger, int appid) {
		this.clientMessenger = messenger;
		this.appId = appid;
	}

	/**
	 * Handles messages from the client
	 */
	public abstract void onMessage(Message msg);

	/**
	 * Send message to client
	 * 
	 * @param msg
	 */
	public boolean sendToClient(Message msg) {
		if (clientMessenger == null) {
			PLog.e("BaseBackServer", "sendMessageToClient mClinetMessenger is null");
			return false;
		}

		PLog.v("BaseBackServer", "sendMessageToClient what:"
				+ msg.what + " arg1:" + msg.arg1 + " arg2:" + msg.arg2);

		// Overwrites what with the app id. Callers pass their command in arg1, as the helpers
		// below do.
		msg.what = appId;
		clientMessenger.send(msg);
		// True means the message was handed to clientMessenger, not that it was delivered.
		return true;
	}

	/**
	 * Send message with arg1 and arg2 to client
	 * 
	 * @param arg1
	 * @param arg2
	 */
	protected boolean sendArgs(int arg1, int arg2) {
		Message msg = Message.obtain();
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		return sendToClient(msg);
	}

	protected boolean sendObject(int arg1, Object o) {
		Message msg = Message.obtain();
		msg.arg1 = arg1;
		msg.obj = o;
		return sendToClient(msg);
	}
	
	protected boolean sendFull(int what, int arg2, Object data) {
		Message msg = Message.obtain();
		// what goes into arg1.
		msg.arg1 = what;
		msg.arg2 = arg2;
		msg.obj = data;
		return sendToClient(msg);
	}
}
