package com.tencent.transfer.services.matchingsrv;

/**
 * Help enum for the result of connection action.
 *
 */
public enum ConnectionResult {
    AP_ENABLED_SUCCESS, AP_DISABLED_SUCCESS, WIFI_ENABLED_SUCCESS, WIFI_DISABLED_SUCCESS, AP_STATE_FAIL, WIFI_FAIL, AP_REAL_FAIL,
}
