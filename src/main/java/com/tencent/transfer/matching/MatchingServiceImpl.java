/*
 * Adapts MatchingServiceApi onto the WifiApController registered as WsMatchingManager: the
 * constructor looks it up and initialises it with the Context, and each method then forwards to
 * one controller method, returning its value where there is one. Most targets carry names
 * different from the interface methods (connectAp calls createAp, getSsid calls getDeviceName), so
 * follow each operation by the call in its body.
 */
package com.tencent.transfer.matching;

import android.content.Context;

import com.tencent.transfer.services.matchingsrv.EventCallback;
import com.tencent.transfer.services.matchingsrv.WifiApController;
import com.tencent.transfer.services.matchingsrv.WifiStateListener;
import com.tencent.wscl.wsframework.access.WsServiceContext;

/**
 * 代理类，把调用转发给配对服务 WsMatchingManager
 *
 */
class MatchingServiceImpl implements MatchingServiceApi {

    /**
     * Cast from the registry lookup; a result of another type fails the cast, and a null result
     * makes the init call throw.
     */
    private WifiApController service = null;

    public MatchingServiceImpl(Context context){
        service = (WifiApController)WsServiceContext.getService("WsMatchingManager");
        service.init(context);
    }
    @Override
    public void openWifi() {
        service.release();
    }

    @Override
    public void closeWifi() {
        service.checkState();
    }

    @Override
    public void openAp(String ssid) {
        service.connectWifi(ssid);
    }

    @Override
    public void closeAp() {
        service.startScan();
    }

    @Override
    public int connectAp(String ssid, int networkId, String password) {
        // The int returned is the code ConnectApThread checks: 0 means connected, anything else
        // starts its wait.
        return service.createAp(ssid, networkId, password);
    }

    @Override
    public void disconnectAp() {
        service.openAp();
    }

    @Override
    public String getLocalIp() {
        return service.getLocalIp();
    }

    @Override
    public String getSsid() {
        return service.getDeviceName();
    }


    @Override
    public void acquireWifiLock() {
        service.closeAp();
    }

    @Override
    public void releaseWifiLock() {
        service.startWifi();
    }

    @Override
    public void setListeners(WifiStateListener wifiStateListener, EventCallback eventCallback) {
        service.setListener(wifiStateListener, eventCallback);
    }

    @Override
    public void stopLogic() {
        service.stopWifi();
    }

    @Override
    public void resetWifiState(boolean isChecked, int mAPStatus) {
        service.setApEnabled(isChecked, mAPStatus);
    }
}
