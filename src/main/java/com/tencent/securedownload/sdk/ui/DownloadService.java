/*
 * Bound service that carries out download requests from clients reaching it through the binder.
 * getAndExecuteCmd builds one controller on first use, wires downloadListener in as its status
 * callback, then passes each request, together with a stored version setting, to reportStatus.
 * onCreate sets up the shared application context before any request can arrive. A package-added
 * receiver can be registered and is removed in onDestroy. Missing storage is reported to the
 * remote callback as code 100.
 */
package com.tencent.securedownload.sdk.ui;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.securedownload.sdk.base.AppContext;
import com.tencent.securedownload.sdk.base.exception.InsufficientStorageException;
import com.tencent.securedownload.sdk.core.LogicCtrlCenter;
import com.tencent.securedownload.sdk.notify.DownloadCallback;
import com.tencent.securedownload.sdk.notify.StatusCallback;
import com.tencent.securedownload.sdk.core.util.ByteUtil;
import com.tencent.securedownload.sdk.util2.SettingStore;
import com.tencent.securedownload.sdk.remote.RemoteCallback;
import com.tencent.securedownload.sdk.remote.RemoteServiceStub;
import com.tencent.wscl.crypto.MD5Util;
import com.tencent.wscl.common.PLog;

public class DownloadService extends Service {

	/**
	 * May be null, and errors are sent to the client only when it is set.
	 */
	RemoteCallback callback;
	DownloadCallback logicCtrl;
	PackageAddedReceiver packageReceiver;
	private final RemoteServiceStub binder = new DownloadServiceBinder(this);
	StatusCallback downloadListener = new DownloadStatusListener(this);

	/**
	 * Setting the field to null after unregistering lets registerPackageReceiver create a new
	 * receiver later, and stops a second unregister, which Android rejects with
	 * IllegalArgumentException.
	 */
	final void unregisterPackageReceiver() {
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}

	/**
	 * Does nothing until a controller has been installed by getAndExecuteCmd.
	 */
	void notifyResult(int code, String message) {
		if (logicCtrl != null) {
			logicCtrl.notifyResult(code, message);
		}
	}

	// digest of a fixed key, turned into a string
	String getSignKey() {
		return ByteUtil.bytesToString(MD5Util.encrypt2("SECRET_KEY_PLACEHOLDER".getBytes()));
	}

	final void registerPackageReceiver() {
		// The guard keeps repeated calls from registering a second receiver for the same
		// broadcasts.
		if (packageReceiver == null) {
			packageReceiver = new PackageAddedReceiver(this);

			IntentFilter filter = new IntentFilter();
			filter.addAction(android.content.Intent.ACTION_PACKAGE_ADDED);
			// ACTION_PACKAGE_ADDED intents carry a package: data URI, and without this scheme the
			// filter would not match them.
			filter.addDataScheme("package");
			registerReceiver(packageReceiver, filter);
		}
	}

	public void getAndExecuteCmd(final Map mapToSvr, final String url, final boolean isAutoInstall, final int apkVersionCode, final String apkName,
		final String apkIconUrl, final String downloadTaskDescription) {
		try {
			// The controller is kept once its install() succeeds, so only the first such call's url
			// and isAutoInstall go to install(); later calls only report status.
			if (logicCtrl == null) {
				// If install throws, logicCtrl stays null, so the next call tries again with its
				// own url.
				DownloadCallback ctrl = new LogicCtrlCenter();
				ctrl.install(getApplicationContext(), url,
						isAutoInstall);
				ctrl.setStatusCallback(downloadListener);
				logicCtrl = ctrl;
			}
			
			SettingStore ss = SettingStore.getInstance();
			// Falls back to an empty string when the setting has never been stored.
			String version = ss.getString("SDFLKSJNLSJHFIJFPWIEHGGS", "");
			
			logicCtrl.reportStatus(mapToSvr, url, version, apkVersionCode, apkName, apkIconUrl, downloadTaskDescription);
			
			PLog.i("DownloadService", "getAndExeCmd() end");

		} catch (InsufficientStorageException e) {
			// 没有SDcard
			PLog.e("DownloadService", "getAndExeCmd() e = NotSdcardException ");
			// A RemoteException from a client that has gone away is printed and swallowed, so the
			// service keeps running.
			try {
				if(callback != null) {
					callback.error(100, "没sdcard");
				}
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
		} catch (Throwable t) {
			PLog.e("DownloadService", "getAndExeCmd() t = " + t.toString());
		}
	
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override 
	public void onCreate() {
		// Turns off logcat output before the first log line below.
		PLog.setLogcatSwitch(false);
		PLog.i("DownloadService", "DownloadService onCreate");
		// Runs before any bound call can reach getAndExecuteCmd, so the controller sees an
		// initialised context.
		AppContext.init(getApplicationContext());
		AppContextHolder.context = getApplicationContext();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY has the system restart the service after it is killed, and the incoming
		// intent is ignored here.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		PLog.i("DownloadService", "DownloadService OnDestory");
		unregisterPackageReceiver();
	}
	
}
