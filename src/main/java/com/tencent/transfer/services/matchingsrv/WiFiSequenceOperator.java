/*
 * Serializes Wi-Fi, hotspot and connect operations so only one radio change runs at a time.
 * currentState holds the step in flight and nextState the latest goal; a public request records
 * its goal and starts a step only when currentState is IDLE, otherwise the running step picks the
 * goal up when it ends. Broadcast events enter through handleWifiEvent, whose success handlers
 * chain the next inner step or report to wifiStateObserver, and whose fail handlers restart the
 * goal. Scan results drive a self-rescheduling scan loop through ScanHandler, and removing the
 * receiver waits until both states are IDLE.
 */
package com.tencent.transfer.services.matchingsrv;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.wscl.common.PLog;

import java.util.List;

/**
 * 操作WIFi的时序控制类
 */
public class WiFiSequenceOperator extends MatchingState implements WifiEventListener{

	private static final String TAG = "WiFiSequenceOperator";
	/**
	 * Step waiting for completion; every success or fail handler resets it to IDLE before choosing
	 * what to do next.
	 */
	private volatile OperationState currentState = OperationState.IDLE;
	/**
	 * Latest requested goal; a newer request overwrites one still queued (openAp then closeAp
	 * makes onOpenApSuccess close the hotspot), and it returns to IDLE only when a goal is
	 * reported or a connect success is handled.
	 */
	private volatile OperationState nextState = OperationState.IDLE;

	private final WifiController wifiAdmin;
	private EventCallback wifiStateObserver;
	/**
	 * Target of the last connAp, kept with encryptType and connPassword so innerConnAp and the
	 * fail handlers can reissue the join later.
	 */
	private String connApName;
	private int encryptType;
	private String connPassword;
	/**
	 * Hotspot name from the last openAp, used when a completion or fail handler starts the hotspot
	 * step.
	 */
	private String pendingApName = null;
	// 解注册标记
	private volatile boolean unRegPending = false;

    private final Context context;

	private WifiStateListener listener;


	/**
	 * Built in the field initialiser, so the Handler binds to the looper of the thread that
	 * constructs this operator and scans are started there.
	 */
	private final Handler handler = new ScanHandler(this);

	private WiFiBroadcastReceiver wifiReceiver;

	WiFiSequenceOperator(Context ctx){
		this.context = ctx;
		this.wifiAdmin = WifiController.getInstance(ctx);
	}


	/** 注册wifi广播监听器 **/
	synchronized void regWifiReceiver(final WifiStateListener listener, final EventCallback wifiStateObserver) {
		// Stores the callbacks used by later events, then registers one receiver for Wi-Fi,
		// supplicant, scan, RSSI, network-id and hotspot state broadcasts.
		PLog.info(TAG, "regWifiBroadcastReceiver");

		this.listener = listener;
		this.wifiStateObserver = wifiStateObserver;
		// A new registration cancels any deferred unregistration.
		this.unRegPending = false;

		final IntentFilter filterWifi = new IntentFilter();

		filterWifi.addAction("android.net.wifi.NETWORK_IDS_CHANGED");


		filterWifi.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filterWifi.addAction(android.net.wifi.WifiManager.RSSI_CHANGED_ACTION);
		filterWifi.addAction(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filterWifi.addAction(android.net.wifi.WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);

		filterWifi.addAction(android.net.wifi.WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

		filterWifi.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);

		filterWifi.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");

		// The receiver object is kept across registrations and gets this operator as its event
		// listener, so broadcasts come back through handleWifiEvent and the other listener
		// methods.
		if (wifiReceiver == null) {
			wifiReceiver = new WiFiBroadcastReceiver(this);
		}

		this.context.registerReceiver(wifiReceiver, filterWifi);

	}

	/**
	 * Removal happens now only if no step is running or queued; otherwise the event that leaves
	 * both states IDLE removes it via handleWifiEvent.
	 */
	synchronized void unregWifiReceiver() {
		PLog.debug(TAG, "unRegWifiBroadcastReceiver()");
		this.unRegPending = true;
		doUnregWifiReceiver();
	}

	private synchronized void doUnregWifiReceiver() {
		// If wifiReceiver is already null the flag stays set until the next regWifiReceiver clears
		// it.
		if (unRegPending) {
			if (currentState == OperationState.IDLE && nextState == OperationState.IDLE) {
				PLog.info(TAG, "doUnRegWifiBroadcastReceiver mCurrent = " + currentState
						+ " mNext = " + nextState);
				this.currentState = OperationState.IDLE;
				this.nextState = OperationState.IDLE;

				if (wifiReceiver != null) {
					this.context.unregisterReceiver(wifiReceiver);
					wifiReceiver = null;
					unRegPending = false;
					PLog.debug(TAG, "doUnRegWifiBroadcastReceiver() finish");
				}
			}
		}
	}

	/**
	 * true joins saved network configIdx through openWifiNetwork, false runs the closeWifi
	 * sequence; both queue like the public requests.
	 */
	synchronized void resetWifiState(final boolean enable, final int configIdx) {
		PLog.info(TAG, "resetWifiState mCurrent = " + currentState + " mNext = " + nextState);
		if (enable) {
			this.openWifiNetwork(configIdx);
		} else {
			this.closeWifi();
		}
		
		PLog.debug(TAG, "resetWifiState() finish");
	}


    /**
     * Each mapped event finishes the current step through its handler; the unregister check runs
     * after every event, mapped or not, since that is when both states may have returned to IDLE.
     */
    @Override
    public void handleWifiEvent(WifiEvent event) {
        PLog.debug(TAG, "onReceive():" + event);
        switch (event) {
            case AP_ENABLED_SUCCESS:
                onOpenApSuccess();
                break;
            case AP_DISABLED_SUCCESS:
                onCloseApSuccess();
                break;
            case AP_STATE_FAIL:
                onApStateFail();
                break;
            case WIFI_ENABLED_SUCCESS:
                onOpenWifiSuccess();
                break;
            case WIFI_DISABLED_SUCCESS:
                onCloseWifiSuccess();
                break;
            case WIFI_FAIL:
                onWifiFail();
                break;

            case CONN_AP_SUCCESS:
                onConnApSuccess();
                break;
            default:
                break;
        }

        doUnregWifiReceiver();
    }

    /**
     * listener is set only by regWifiReceiver; the error code is passed on unchanged.
     */
    @Override
    public void onSupplicantError(int error) {
        listener.onEvent(error);
    }

    /**
     * A goal queued during the join starts its first step instead of being reported; with CONN_AP
     * or no goal the join is reported to listener.
     */
    private synchronized void onConnApSuccess() {
        PLog.debug(TAG, "connAPSuccess() mCurrent = " + currentState
                + ", preNext = " + nextState);

            this.currentState = OperationState.IDLE;
            switch (nextState) {
                case OPEN_WIFI:
                    innerOpenWifi();
                    break;
                case CLOSE_WIFI:
                    innerCloseWifi();
                    break;
                case OPEN_AP:
                    innerOpenAp(pendingApName);
                    break;
                case CLOSE_AP:
                    innerCloseAp();
                    break;
                case CONN_AP:
                    this.nextState = OperationState.IDLE;
                    notifyConnApSuccess();
                    break;
                case IDLE:
                    notifyConnApSuccess();
                    break;
                default:
                    break;
            }

    }


    private final synchronized void notifyConnApSuccess() {
        final String localIp = wifiAdmin.getIpAddress();

        if (TextUtils.isEmpty(localIp)) {
            PLog.error(TAG, "notifyConnAPSuccess localIp is empty");
            return;
        }
        final String ssid = wifiAdmin.getConnectedSsid();

        if (TextUtils.isEmpty(ssid)) {
            PLog.error(TAG, "notifyConnAPSuccess ssid is empty");
            return;
        }

        PLog.debug(TAG, "notifyConnAPSuccess():Connect AP:" + ssid + " ,local ip:"+localIp);

        if (localIp.startsWith("0")) {
            PLog.debug(TAG, "notifyConnAPSuccess() invalid ip");
            return;
        }

        if (TextUtils.isEmpty(connApName)) {
            PLog.error(TAG, "notifyConnAPSuccess(): mConnAPName is " + connApName);
            return;
        }

        // A substring test: with connApName "abc", a connected SSID "abc_5G" still triggers the
        // report.
        if (ssid.contains(connApName)) {
            listener.onEvent(localIp);
        }
    }


	@Override
	public void onScanResultsAvailable() {
		PLog.debug(TAG, "onScanResultAvailable()");

		// A non-null list, even an empty one, goes to listener; a null list only reschedules after
		// 1 s.
		final List<String> netNames = wifiAdmin.getScanSsids();
		if (netNames != null && netNames.size() >= 0) {

            listener.onEvent(netNames);

			scheduleScan(netNames.size());

		} else {
			scheduleScan(0);
		}

	}

	/** 控制扫描的定时器函数 **/
	// Message 1 makes ScanHandler call scanWifi()
	private void scheduleScan(final int size) {
		// Delay grows with networks seen: 0 gives 1 s, 1 gives 3 s, 2 or more give 5 s; removing
		// pending message 1 first keeps at most one scan queued.
		if (size == 0) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 1 * 1000);
		} else if (size == 1) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 3 * 1000);
		} else {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5 * 1000);
		}
	}

	/*package*/ final void scanWifi() {
		// Starts one scan; the loop continues only when onScanResultsAvailable is called with the
		// results and schedules the next one.
		wifiAdmin.startScan();
		PLog.debug(TAG, "scanWifi");
	}

	/**
	 * Turns both radios off: with Wi-Fi on it closes Wi-Fi, with the hotspot on it closes it and
	 * onCloseApSuccess then closes Wi-Fi, with both off it reports WIFI_DISABLED_SUCCESS at once.
	 */
	public synchronized void closeWifi() {
		PLog.debug(TAG, "closeWifi() mCurrent = " + currentState + ", preNext = " + nextState);
		

		this.nextState = OperationState.CLOSE_WIFI;
		if (currentState == OperationState.IDLE) {
			this.currentState = OperationState.CLOSE_WIFI;
			
			if (wifiAdmin.isWifiEnabled()) {
				innerCloseWifi();
			} else if (wifiAdmin.isHotspotEnabled()) {
				innerCloseAp();
			
			} else {
				onCloseWifiSuccess();
			}
		}
		
	}

	/**
	 * With Wi-Fi on: Wi-Fi closes first, onCloseWifiSuccess opens the hotspot with pendingApName,
	 * and onOpenApSuccess reports AP_ENABLED_SUCCESS. If the hotspot is already on, success is
	 * reported at once and apName is not applied.
	 */
	public synchronized void openAp(final String apName) {
		PLog.debug(TAG, "openAP() mCurrent = " + currentState + ", preNext = "
				+ nextState);
		

		this.nextState = OperationState.OPEN_AP;
		this.pendingApName = apName;
		if (this.currentState == OperationState.IDLE) {
			this.currentState = OperationState.OPEN_AP;
			if (this.wifiAdmin.isWifiEnabled()) {
				PLog.debug(TAG, "openAP(): Wifi enable");
				innerCloseWifi();
			} else if (wifiAdmin.isHotspotEnabled()) {
				onOpenApSuccess();
			} else {
				innerOpenAp(apName);
			}
		}
		
	}

	/**
	 * With the hotspot already off, AP_DISABLED_SUCCESS is reported synchronously through
	 * onCloseApSuccess.
	 */
	public synchronized void closeAp() {
		PLog.debug(TAG, "closeAP() mCurrent = " + currentState + ", preNext = "
				+ nextState);
		

		this.nextState = OperationState.CLOSE_AP;
		if (this.currentState == OperationState.IDLE) {
			this.currentState = OperationState.CLOSE_AP;
			if (wifiAdmin.isHotspotEnabled()) {
				PLog.debug(TAG, "closeAP(): AP is on");
				innerCloseAp();
			} else {
				onCloseApSuccess();
			}
		}
		
	}


	/**
	 * The hotspot must go off first, then onCloseApSuccess opens Wi-Fi; if Wi-Fi is already on,
	 * onOpenWifiSuccess scans and reports at once.
	 */
	public synchronized void openWifi() {
		PLog.debug(TAG, "openWifi() mCurrent = " + currentState + ", preNext = " + nextState);

		this.nextState = OperationState.OPEN_WIFI;
		if (currentState == OperationState.IDLE) {
			this.currentState = OperationState.OPEN_WIFI;
			if (wifiAdmin.isHotspotEnabled()) {
				innerCloseAp();
			} else if (wifiAdmin.isWifiEnabled()) {
				onOpenWifiSuccess();
			} else {
				innerOpenWifi();
			}
		}
		
	}


	/**
	 * configIdx is not stored, so only the two branches below use it; after a hotspot close,
	 * onCloseApSuccess opens Wi-Fi with innerOpenWifi. With Wi-Fi on, the openNetwork result
	 * decides success or failure at once; with it off, the result is ignored and completion waits
	 * for a Wi-Fi event.
	 */
	public synchronized void openWifiNetwork(final int configIdx) {
		PLog.debug(TAG, "openWifi() mCurrent = " + currentState
				+ ", preNext = " + nextState +", networkId = " + configIdx);
		
		this.nextState = OperationState.OPEN_WIFI;
		if (currentState == OperationState.IDLE) {
			this.currentState = OperationState.OPEN_WIFI;
			if (wifiAdmin.isHotspotEnabled()) {
				innerCloseAp();
			} else if (wifiAdmin.isWifiEnabled()) {
				if (innerOpenWifiNetwork(configIdx)) {
					onOpenWifiSuccess();
				} else {
					onWifiFail();
				}
			} else {
				innerOpenWifiNetwork(configIdx);
			}
		}
		
		
	}

	/**
	 * Restarts the whole public request for the queued goal, so the radios are checked again from
	 * scratch; with nextState IDLE nothing happens. E.g. a failed openNetwork with Wi-Fi on leads
	 * to openWifi, which finds Wi-Fi on and reports WIFI_ENABLED_SUCCESS.
	 */
	private synchronized void onWifiFail() {
		PLog.error(TAG, "wifiFail() mCurrent = " + currentState + ", preNext = " + nextState);
		
		this.currentState = OperationState.IDLE;
		switch (nextState) {
		case OPEN_WIFI:
			openWifi();
			break;
		case CLOSE_WIFI:
			closeWifi();
			break;
		case OPEN_AP:
			openAp(pendingApName);
			break;
		case CLOSE_AP:
			closeAp();
			break;
		case CONN_AP:
			connAp(this.connApName, this.encryptType, this.connPassword);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Same restart as onWifiFail, taken on hotspot state failures.
	 */
	private synchronized void onApStateFail() {
		PLog.error(TAG, "apStateFail() mCurrent = " + currentState + ", preNext = " + nextState);
		
		this.currentState = OperationState.IDLE;
		switch (nextState) {
		case OPEN_WIFI:
			openWifi();
			break;
		case CLOSE_WIFI:
			closeWifi();
			break;
		case OPEN_AP:
			openAp(pendingApName);
			break;
		case CLOSE_AP:
			closeAp();
			break;
		case CONN_AP:
			connAp(this.connApName, this.encryptType, this.connPassword);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Reports AP_REAL_FAIL without touching either state, so a queued goal is not affected.
	 */
	synchronized void notifyApRealFail() {
		PLog.error(TAG, "apRealFail");

		if (wifiStateObserver != null) {
			wifiStateObserver.onResult(ConnectionResult.AP_REAL_FAIL);
		} else {
			PLog.error(TAG, "mWifiStateObs == null");
		}
		
	}

	/**
	 * For OPEN_AP with Wi-Fi on, closing Wi-Fi was the first step and the hotspot opens now; only
	 * a CLOSE_WIFI goal is reported here.
	 */
	synchronized void onCloseWifiSuccess() {
		PLog.debug(TAG, "closeWifiSuccess() mCurrent = " + currentState
				+ ", preNext = " + nextState);
		

		this.currentState = OperationState.IDLE;
		switch (nextState) {
		case OPEN_WIFI:
			innerOpenWifi();
			break;
		case CLOSE_WIFI:
			if (wifiStateObserver != null) {
				wifiStateObserver.onResult(ConnectionResult.WIFI_DISABLED_SUCCESS);
			} else {
				PLog.error(TAG, "mWifiStateObs == null");
			}
			this.nextState = OperationState.IDLE;
			break;
		case OPEN_AP:
			innerOpenAp(pendingApName);
			break;
		case CLOSE_AP:
			innerCloseAp();
			break;
		case CONN_AP:
			innerConnAp();
			break;
		default:
			break;
		}
		
	}

	/**
	 * An OPEN_WIFI goal starts a scan before reporting, which begins the loop driven by
	 * onScanResultsAvailable; an OPEN_AP goal closes Wi-Fi again so the hotspot can follow.
	 */
	synchronized void onOpenWifiSuccess() {
		PLog.debug(TAG, "openWifiSuccess() mCurrent = " + currentState + ",next = " + nextState);
		
		this.currentState = OperationState.IDLE;
		switch (nextState) {
		case OPEN_WIFI:
			this.wifiAdmin.startScan();
			if (wifiStateObserver != null) {
				wifiStateObserver.onResult(ConnectionResult.WIFI_ENABLED_SUCCESS);
			} else {
				PLog.error(TAG, "mWifiStateObs == null");
			}
			this.nextState = OperationState.IDLE;
			break;
		case CLOSE_WIFI:
			innerCloseWifi();
			break;
		case OPEN_AP:
			innerCloseWifi();
			break;
		case CLOSE_AP:
			innerCloseAp();
			break;
		case CONN_AP:
			innerConnAp();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Closing the hotspot is the first step for OPEN_WIFI, CLOSE_WIFI and CONN_AP when it was on,
	 * so those goals continue here; only CLOSE_AP is reported.
	 */
	synchronized void onCloseApSuccess() {
		PLog.debug(TAG, "closeAPSuccess() mCurrent = " + currentState + ", preNext = "
				+ nextState);
		

		this.currentState = OperationState.IDLE;
		switch (nextState) {
		case OPEN_WIFI:
			innerOpenWifi();
			break;
		case CLOSE_WIFI:
			innerCloseWifi();
			break;
		case OPEN_AP:
			innerOpenAp(pendingApName);
			break;
		case CLOSE_AP:
			if (wifiStateObserver != null) {
				wifiStateObserver.onResult(ConnectionResult.AP_DISABLED_SUCCESS);
			} else {
				PLog.error(TAG, "mWifiStateObs == null");
			}
			this.nextState = OperationState.IDLE;
			break;
		case CONN_AP:
			innerConnAp();
			break;
		default:
			break;
		}
		
	}

	/**
	 * A goal queued while the hotspot was starting undoes or follows it: OPEN_WIFI and CLOSE_AP
	 * close the hotspot, and CONN_AP tries the join directly.
	 */
	synchronized void onOpenApSuccess() {
		PLog.debug(TAG, "openAPSuccess() mCurrent = " + currentState
				+ ", preNext = " + nextState);
		

		this.currentState = OperationState.IDLE;
		switch (nextState) {
		case OPEN_WIFI:
			innerCloseAp();
			break;
		case CLOSE_WIFI:
			innerCloseWifi();
			break;
		case OPEN_AP:
			if (wifiStateObserver != null) {
				wifiStateObserver.onResult(ConnectionResult.AP_ENABLED_SUCCESS);
				PLog.debug(TAG, "openAPSuccess");
			} else {
				PLog.error(TAG, "mWifiStateObs == null");
			}
			this.nextState = OperationState.IDLE;
			break;
		case CLOSE_AP:
			innerCloseAp();
			break;
		case CONN_AP:
			innerConnAp();
			break;
		default:
			break;
		}
		
	}

	private boolean isAirplaneModeOn(Context context) {
	 // A missing setting counts as off.
	 return Settings.System.getInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}
	
	void acquireWifiLock() {
		PLog.debug(TAG, "acquireWifiLock()");
		// Skipped entirely while airplane mode is on; releaseWifiLock applies the same check.
		if (isAirplaneModeOn(context)) {
			PLog.debug(TAG, "acquireWifiLock() AirModeOn");
			return;
		} else {
			PLog.debug(TAG, "acquireWifiLock() AirModeOff");
		}
		wifiAdmin.acquireWifiLock();
	}

	void releaseWifiLock() {
		PLog.debug(TAG, "releaseWifiLock()");
		
		if (isAirplaneModeOn(context)) {
			PLog.debug(TAG, "acquireWifiLock() AirModeOn");
			return;
		} else {
			PLog.debug(TAG, "acquireWifiLock() AirModeOff");
		}
		wifiAdmin.releaseWifiLock();
	}

	/**
	 * Returns 1 unless it calls connectToSsid itself. With the hotspot on it returns 1 after
	 * starting a hotspot close, and onCloseApSuccess later calls innerConnAp with the stored
	 * values; while another step runs it also returns 1 and that step's handler starts the join.
	 */
	public synchronized int connAp(final String ssid, final int encrypt, final String pwd) {
		PLog.debug(TAG, "connAP():" + ssid + ",Encrypt:" + encrypt);
		

		this.connApName = ssid;
		this.encryptType = encrypt;
		this.connPassword = pwd;
		this.nextState = OperationState.CONN_AP;
		int returnValue = 1;
		if (currentState == OperationState.IDLE) {
			this.currentState = OperationState.CONN_AP;
			if (wifiAdmin.isHotspotEnabled()) {
				innerCloseAp();
			} else {
				returnValue = wifiAdmin.connectToSsid(ssid, encrypt, pwd);
			}
		}
		return returnValue;
	}

	void cancelScan() {
		// Leaves the scan handler alone; it only asks wifiAdmin to disconnect from the current
		// access point.
		wifiAdmin.disconnectAp();
	}

	String getLocalIp() {
		return wifiAdmin.getIpAddress();
	}

	String getSsid() {
		
		return wifiAdmin.getConnectedSsid();
	}

	/* 以下是WIFI操作*/
	/**
	 * 打开 WIFI
	 */
	protected void innerOpenWifi() {
		PLog.debug(TAG, "innerOpenWifi");
		// Each inner step sets currentState itself, because the handlers calling it have just
		// reset it to IDLE; without this a new request could start a parallel step.
		this.currentState = OperationState.OPEN_WIFI;
		this.wifiAdmin.openWifi();
	}

	/**
	 * open selected WIFI
	 **/
	protected boolean innerOpenWifiNetwork(final int networkId) {
		PLog.debug(TAG, "innerOpenWifi");
		this.currentState = OperationState.OPEN_WIFI;
		return wifiAdmin.openNetwork(networkId);
	}

	protected void innerOpenAp(String apName) {
		PLog.debug(TAG, "innerOpenAP");

		this.currentState = OperationState.OPEN_AP;
		wifiAdmin.setHotspotEnabled(true, apName);
	}

	/**
	 * 连接特定的热点，若热点名称为空则不连接
	 */
	protected synchronized void innerConnAp() {
		PLog.debug(TAG, "innerConnAP");
		this.currentState = OperationState.CONN_AP;
		if (TextUtils.isEmpty(connApName)) {
			PLog.error(TAG, "innerConnAP(): mConnAPName is " + connApName);
			return;
		}

		wifiAdmin.connectToSsid(connApName, encryptType, connPassword);
	}

	/**
	 * 关闭Wifi
	 */
	protected void innerCloseWifi() {
		PLog.debug(TAG, "innerCloseWifi");
		this.currentState = OperationState.CLOSE_WIFI;
		// If Wi-Fi is already off no completion event is expected, so the success handler runs
		// directly and may chain the next step synchronously.
		if (wifiAdmin.isWifiEnabled()) {
			wifiAdmin.closeWifi();
		} else {
			onCloseWifiSuccess();
		}
	}

	protected void innerCloseAp() {
		PLog.debug(TAG, "innerCloseAP");
		this.currentState = OperationState.CLOSE_AP;
		// A false flag with a null name turns the hotspot off; completion is awaited through
		// handleWifiEvent.
		this.wifiAdmin.setHotspotEnabled(false, null);
	}

	
}
