/*
 * Receives derived Wi-Fi events, supplicant error codes and scan-ready notices from
 * WiFiBroadcastReceiver.
 */
package com.tencent.transfer.services.matchingsrv;

public interface WifiEventListener {
    void handleWifiEvent(WifiEvent event);

    void onSupplicantError(int error);

    void onScanResultsAvailable();
}
