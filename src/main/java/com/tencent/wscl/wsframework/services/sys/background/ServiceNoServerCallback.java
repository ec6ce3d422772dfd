/*
 * When onNoServerRun fires, feeds BackgroundServiceImpl a what-260 message straight into
 * handleMessage on the calling thread, not through the service messenger, so impl must already be
 * set.
 */
package com.tencent.wscl.wsframework.services.sys.background;

import android.os.Message;

import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.backgroundservice.NoServerCallback;

class ServiceNoServerCallback implements NoServerCallback {

	final WsBackgroundService service;

	ServiceNoServerCallback(WsBackgroundService service) {
		this.service = service;
	}

	@Override
	public void onNoServerRun() {
		PLog.i("WsBackgroundService", "onNoServerRun()");
		Message msg = Message.obtain();
		msg.what = 260;
		service.impl.handleMessage(msg);
	}
}
