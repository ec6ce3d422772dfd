/*
 * Starts a fresh download controller each time a retry broadcast arrives, with auto-install turned
 * off and a listener that keeps a reference back to this receiver.
 */
package com.tencent.securedownload.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.securedownload.sdk.controller.Controller;
import com.tencent.securedownload.sdk.controller.ControllerFactory;
import com.tencent.securedownload.sdk.controller.StateListener;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Holds only the controller from the latest retry broadcast, because each broadcast replaces
	 * it, so releaseDownloadTask acts on whichever one is stored at that moment.
	 */
	Controller downloadTask = null;
	StateListener retryListener = new AlarmReceiverListener(this);

	// releases the current retry task, if any
	void releaseDownloadTask() {
		if (downloadTask != null) {
			downloadTask.release();
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(null != intent) {
			String act = intent.getAction();
			
			// The isEmpty check also rejects a null action, so act.equals can never throw on an
			// intent that has no action.
			if(!TextUtils.isEmpty(act) && act.equals("com.tencent.securedownload.request.again")) {
				downloadTask = ControllerFactory.create();
				downloadTask.init(context);
				
				downloadTask.setAutoInstall(false);
				downloadTask.setListener(retryListener);
				downloadTask.startService(null);
			}
		}
	}

}
