package com.tencent.wscl.wsframework.services.sys.backgroundservice;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tencent.wscl.common.PLog;

/**
 * The way back from a background server to the manager that registered it.
 */
public class ClientMessenger {
	private final Messenger messenger;

	public ClientMessenger(Messenger messenger) {
		this.messenger = messenger;
	}

	public void send(Message msg) {
		try {
			messenger.send(msg);
		} catch (RemoteException e) {
			PLog.e("ClientMessenger", "send():" + e.toString());
		}
	}
}
