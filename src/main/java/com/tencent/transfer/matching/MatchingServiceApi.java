/*
 * Operations MatchingBackServer calls on the matching service from its message handler;
 * ConnectApThread also calls connectAp and getLocalIp from its own thread.
 */
package com.tencent.transfer.matching;

import com.tencent.transfer.services.matchingsrv.EventCallback;
import com.tencent.transfer.services.matchingsrv.WifiStateListener;

/**
 * 热点配对服务
 *
 */
interface MatchingServiceApi {
    void openWifi();

    void closeWifi();

    void openAp(String ssid);

    void closeAp();

    /**
     * ConnectApThread treats 0 as connected and any other value as pending, then waits up to 45
     * seconds.
     */
    int connectAp(String ssid, int networkId, String password);

    void disconnectAp();

    String getLocalIp();

    String getSsid();

    void acquireWifiLock();

    void releaseWifiLock();

    void setListeners(WifiStateListener wifiStateListener,
            EventCallback eventCallback);

    void stopLogic();

    void resetWifiState(boolean isChecked, int mAPStatus);
}
