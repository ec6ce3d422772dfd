/*
 * Bound service behind the background framework: onBind returns the binder of a Messenger whose
 * ServiceHandler forwards each client message to the lazily built BackgroundServiceImpl. onCreate,
 * onStart and onUnbind only log and call super, while onDestroy also drops impl.
 */
package com.tencent.wscl.wsframework.services.sys.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.backgroundservice.BackgroundServiceImpl;
import com.tencent.wscl.wsframework.services.sys.backgroundservice.NoServerCallback;

public class WsBackgroundService extends Service {
	
	BackgroundServiceImpl impl;
	final Messenger messenger = new Messenger(new ServiceHandler(this));

	final NoServerCallback callback = new ServiceNoServerCallback(this);
	
	/**
	 * Returns the binder of the messenger through which clients send
	 * messages to this service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		PLog.d("WsBackgroundService", "onBind");
		return this.messenger.getBinder();
	}
	
	@Override
	public void onCreate() {
		PLog.d("WsBackgroundService", "onCreate");
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		PLog.d("WsBackgroundService", "onStart");
		super.onStart(intent, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		PLog.d("WsBackgroundService", "onUnbind");
		return super.onUnbind(intent);
	}
	
	/**
	 * Releases the service implementation.
	 */
	@Override
	public void onDestroy() {
		PLog.d("WsBackgroundService", "onDestroy");
		// A message arriving after this makes ServiceHandler build a fresh BackgroundServiceImpl,
		// so nothing from the old one carries over.
		impl = null;
		super.onDestroy();
	}
}
