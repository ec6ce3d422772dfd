/*
 * Events that WiFiBroadcastReceiver derives from system broadcasts and passes to its listener.
 */
package com.tencent.transfer.services.matchingsrv;

public enum WifiEvent {
    WIFI_ENABLED_SUCCESS, WIFI_DISABLED_SUCCESS, WIFI_FAIL, AP_ENABLED_SUCCESS, AP_DISABLED_SUCCESS,
    AP_STATE_FAIL, CONN_AP_SUCCESS
}
