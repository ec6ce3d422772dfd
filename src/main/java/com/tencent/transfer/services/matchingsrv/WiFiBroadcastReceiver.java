/*
 * Turns system Wi-Fi broadcasts into callbacks on a WifiEventListener. Scan-complete and
 * supplicant-error broadcasts are forwarded directly. Wi-Fi and soft-AP state changes become
 * success or failure events, and a completed network connection becomes CONN_AP_SUCCESS only when
 * the SSID contains the AP name prefix. Transitional states such as enabling or disabling are only
 * logged; terminal states always produce an event, and an unexpected previous state is merely
 * logged as an error. The Context of the latest broadcast is kept because the network handler
 * needs it to query WifiManager.
 */
package com.tencent.transfer.services.matchingsrv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;

public class WiFiBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "WiFiBroadcastReceiver";

    /**
     * Matched with contains, so the prefix may appear anywhere in the reported SSID, including
     * after a leading quote character.
     */
    private static final String AP_NAME_PREFIX = "tCTf1-";

    // Soft AP states as broadcast by the hidden WifiManager AP API
    private static final int WIFI_AP_STATE_DISABLING = 10;
    private static final int WIFI_AP_STATE_DISABLED = 11;
    private static final int WIFI_AP_STATE_ENABLING = 12;
    private static final int WIFI_AP_STATE_ENABLED = 13;
    private static final int WIFI_AP_STATE_FAILED = 14;

    /**
     * Replaced on every broadcast before dispatch; handleNetworkStateChanged relies on it to get
     * the WifiManager.
     */
    private Context context;

    /**
     * Receives every event this receiver derives; it is fixed at construction.
     */
    private final WifiEventListener listener;

    public WiFiBroadcastReceiver(WifiEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Must be stored before the handlers run, since the network-state branch reads it.
        this.context = context;
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {

            this.listener.onScanResultsAvailable();

        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {

            NetworkInfo networkInfo =
                    (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            handleNetworkStateChanged(networkInfo);

        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {

            int currentState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);
            int previousState = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);
            handleWifiStateChanged(currentState, previousState);

        } else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {

            // The AP action and its extras use literal names; missing extras default to
            // WIFI_AP_STATE_FAILED before conversion.
            int currentState = intent.getIntExtra("wifi_state",
                    WIFI_AP_STATE_FAILED);
            int previousState = intent.getIntExtra("previous_wifi_state",
                    WIFI_AP_STATE_FAILED);
            handleWifiApStateChanged(currentState, previousState);

        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {

            // -1 means the broadcast carried no error, so only real error codes reach the
            // listener.
            int error = intent.getIntExtra(
                    WifiManager.EXTRA_SUPPLICANT_ERROR,
                    -1);
            if (error != -1) {
                this.listener.onSupplicantError(error);
                PLog.error(TAG, "WIFI auth err");
            }

        } else {

            // Actions not matched above are only logged, so no event is raised for them.
            PLog.debug(TAG, "onReceive action：" + action);
            FileLogger.log(TAG, "onReceive action：" + action);
        }
    }

    /**
     * Both raw states go through WifiApUtil.convertApState and the results are compared with the
     * constants above. For example, a previous state of ENABLING followed by ENABLED reports
     * AP_ENABLED_SUCCESS with no error log, while ENABLED after any other state reports the same
     * event and also logs an error.
     */
    private void handleWifiApStateChanged(int currentState, int previousState) {

        int tmpState = WifiApUtil.convertApState(currentState);
        int tmpPreviousState = WifiApUtil.convertApState(previousState);

        switch (tmpState) {
            case WIFI_AP_STATE_DISABLING:
                PLog.debug(TAG, "currentState WIFI_AP_STATE_DISABLING");
                FileLogger.log(TAG, "currentState WIFI_AP_STATE_DISABLING");
                if (tmpPreviousState != WIFI_AP_STATE_ENABLED) {
                    PLog.error(TAG, "WIFI_AP_STATE_DISABLING ERR previousState " + tmpPreviousState);
                }
                break;
            case WIFI_AP_STATE_DISABLED:
                PLog.debug(TAG, "currentState WIFI_AP_STATE_DISABLED");
                FileLogger.log(TAG, "currentState WIFI_AP_STATE_DISABLED");
                if (tmpPreviousState == WIFI_AP_STATE_DISABLING) {
                    this.listener.handleWifiEvent(WifiEvent.AP_DISABLED_SUCCESS);
                } else {
                    this.listener.handleWifiEvent(WifiEvent.AP_DISABLED_SUCCESS);
                    PLog.error(TAG, "WIFI_AP_STATE_DISABLED ERR previousState " + tmpPreviousState);
                }

                break;
            case WIFI_AP_STATE_ENABLING:
                PLog.error(TAG, "currentState WIFI_AP_STATE_ENABLING");
                FileLogger.log(TAG, "currentState WIFI_AP_STATE_ENABLING");
                if (tmpPreviousState != WIFI_AP_STATE_DISABLED) {
                    PLog.error(TAG, "WIFI_AP_STATE_ENABLING ERR previousState " + tmpPreviousState);
                }
                break;
            case WIFI_AP_STATE_ENABLED:
                PLog.error(TAG, "currentState WIFI_AP_STATE_ENABLED");
                FileLogger.log(TAG, "currentState WIFI_AP_STATE_ENABLED");
                if (tmpPreviousState == WIFI_AP_STATE_ENABLING) {
                    this.listener.handleWifiEvent(WifiEvent.AP_ENABLED_SUCCESS);
                } else {
                    this.listener.handleWifiEvent(WifiEvent.AP_ENABLED_SUCCESS);
                    PLog.error(TAG, "WIFI_AP_STATE_ENABLED ERR previousState " + tmpPreviousState);
                }
                break;
            case WIFI_AP_STATE_FAILED:
                PLog.error(TAG, "currentState WIFI_AP_STATE_FAILED");
                FileLogger.log(TAG, "currentState WIFI_AP_STATE_FAILED");
                this.listener.handleWifiEvent(WifiEvent.AP_STATE_FAIL);
                break;
            // Any converted value outside the five known states is reported as AP_STATE_FAIL.
            default:
                PLog.error(TAG, "handleWifiApStateChanged() currentState " + tmpState
                        + ", previousState " + tmpPreviousState);
                FileLogger.log(TAG, "handleWifiApStateChanged() currentState " + tmpState
                        + ", previousState " + tmpPreviousState);
                this.listener.handleWifiEvent(WifiEvent.AP_STATE_FAIL);
                break;
        }
    }

    /**
     * Same pattern as the AP handler but with the public WifiManager constants: DISABLED and
     * ENABLED always report success, and only a previous state other than DISABLING or ENABLING is
     * logged as an error.
     */
    private void handleWifiStateChanged(int currentState, int previousState) {
        switch (currentState) {
            case WifiManager.WIFI_STATE_DISABLING:
                PLog.debug(TAG, "currentState WIFI_STATE_DISABLING");
                FileLogger.log(TAG, "currentState WIFI_STATE_DISABLING");
                if (previousState != WifiManager.WIFI_STATE_ENABLED) {
                    PLog.error(TAG, "WIFI_STATE_DISABLING ERR previousState " + previousState);
                }
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                PLog.debug(TAG, "currentState WIFI_STATE_DISABLED");
                FileLogger.log(TAG, "currentState WIFI_STATE_DISABLED");
                if (previousState == WifiManager.WIFI_STATE_DISABLING) {
                    this.listener.handleWifiEvent(WifiEvent.WIFI_DISABLED_SUCCESS);
                } else {
                    this.listener.handleWifiEvent(WifiEvent.WIFI_DISABLED_SUCCESS);
                    PLog.error(TAG, "WIFI_STATE_DISABLED ERR previousState " + previousState);
                }
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                PLog.debug(TAG, "currentState WIFI_STATE_ENABLING");
                FileLogger.log(TAG, "currentState WIFI_STATE_ENABLING");
                if (previousState != WifiManager.WIFI_STATE_DISABLED) {
                    PLog.error(TAG, "WIFI_STATE_ENABLING ERR previousState " + previousState);
                }
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                PLog.debug(TAG, "currentState WIFI_STATE_ENABLED");
                FileLogger.log(TAG, "currentState WIFI_STATE_ENABLED");
                if (previousState == WifiManager.WIFI_STATE_ENABLING) {
                    this.listener.handleWifiEvent(WifiEvent.WIFI_ENABLED_SUCCESS);
                } else {
                    this.listener.handleWifiEvent(WifiEvent.WIFI_ENABLED_SUCCESS);
                    PLog.error(TAG, "WIFI_STATE_ENABLED ERR previousState " + previousState);
                }
                break;
            // A broadcast without EXTRA_WIFI_STATE also lands here, because onReceive defaults the
            // current state to WIFI_STATE_UNKNOWN.
            case WifiManager.WIFI_STATE_UNKNOWN:
                PLog.error(TAG, "currentState WIFI_STATE_UNKNOWN");
                FileLogger.log(TAG, "currentState WIFI_STATE_UNKNOWN");
                this.listener.handleWifiEvent(WifiEvent.WIFI_FAIL);
                break;
            default:
                PLog.error(TAG, "handleWifiStateChangedAction() ERR currentState " + currentState
                        + ", previousState " + previousState);
                FileLogger.log(TAG, "handleWifiStateChangedAction() ERR currentState " + currentState
                        + ", previousState " + previousState);
                this.listener.handleWifiEvent(WifiEvent.WIFI_FAIL);
                break;
        }
    }

    /**
     * Acts only on a non-null, CONNECTED and available network; every other state returns without
     * an event.
     */
    private void handleNetworkStateChanged(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            PLog.error(TAG, "handleNetworkStateChangedAction() NetworkInfo is null");
            return;
        }
        PLog.debug(TAG, "network state change - detailedState=" + networkInfo.getDetailedState()
                + ": " + networkInfo.toString());
        FileLogger.log(TAG,
                "network state change - detailedState=" + networkInfo.getDetailedState() + ": "
                        + networkInfo.toString());
        if (networkInfo.getDetailedState() != NetworkInfo.DetailedState.CONNECTED
                || !networkInfo.isAvailable()) {
            return;
        }
        WifiManager manager = (WifiManager) this.context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        String ssid = null;
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        }
        // A null WifiInfo or SSID, or an SSID without the prefix, reports WIFI_FAIL because the
        // device joined some other network.
        if (ssid != null && ssid.contains(AP_NAME_PREFIX)) {
            PLog.debug(TAG, "连接上了AP");
            this.listener.handleWifiEvent(WifiEvent.CONN_AP_SUCCESS);
        } else {
            this.listener.handleWifiEvent(WifiEvent.WIFI_FAIL);
            PLog.debug(TAG, "连接上了别的wifi");
        }
    }
}
