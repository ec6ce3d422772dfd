package com.tencent.wscl.wsframework.services.sys.background;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tencent.wscl.common.PLog;

public abstract class BaseBackClient {
	
	protected Messenger serviceMessenger = null;
	/**
	 * Stays -1 until register runs.
	 */
	private int appId = -1;
	
	/**
	 * Called by WsBackgroundManager on registration
	 */
	public final void register(Messenger messenger, int appid) {
		PLog.v("BaseBackClient", "onRegisterBackground backAppId:" + appid + " messenger is " + (messenger == null ? "null" : "ok"));
		this.serviceMessenger = messenger;
		this.appId = appid;
	}
	
	/**
	 * Handles messages dispatched to this client from the background service
	 */
	protected abstract void onMessage(Message msg);
	
	/**
	 * Send message to server
	 * @param msg
	 */
	protected boolean sendToServer(Message msg) {
		// Not registered yet, so nothing is sent.
		if (serviceMessenger == null) {
			PLog.v("BaseBackClient", "sendMessageToServer mServiceMessenger is null");
			return false;
		}

		// Logs what before it is overwritten below.
		PLog.v("BaseBackClient", "sendMessageToServer what:" + msg.what + " arg1:" + msg.arg1+ " arg2:" + msg.arg2);
		try {
			// what is always replaced by the app id. Callers therefore put their command in arg1,
			// as every send helper here does.
			msg.what = appId;
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			PLog.e("BaseBackClient", "sendMessageToServer():" + e.toString());
			return false;
		}
		return true;
	}
	
	/**
	 * Send message with arg1 to server
	 * @param what value for arg1
	 */
	protected boolean sendWhat(int what) {
		// The value goes into arg1, not into what.
		Message msg = Message.obtain();
		msg.arg1 = what;
		return sendToServer(msg);
	}
	
	/**
	 * Send message with arg1 and arg2 to server
	 * @param arg1
	 * @param arg2
	 */
	protected boolean sendArgs(int arg1, int arg2) {
		Message msg = Message.obtain();
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		return sendToServer(msg);
	}
	
	/**
	 * Send message with arg1 and obj to server
	 * @param arg1
	 * @param o
	 */
	protected boolean sendObject(int arg1, Object o) {
		Message msg = Message.obtain();
		msg.arg1 = arg1;
		msg.obj = o;
		return sendToServer(msg);
	}
	
	/**
	 * Send message with arg1, arg2 and obj to server
	 * @param what value for arg1
	 * @param arg2
	 * @param data
	 */
	protected boolean sendFull(int what, int arg2, Object data) {
		// what ends up in arg1, because sendToServer overwrites what with the app id.
		Message msg = Message.obtain();
		msg.arg1 = what;
		msg.arg2 = arg2;
		msg.obj = data;
		return sendToServer(msg);
	}
}
