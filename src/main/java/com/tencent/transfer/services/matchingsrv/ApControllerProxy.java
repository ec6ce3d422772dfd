/*
 * Adapts the WifiApController calls onto one WiFiSequenceOperator built in init(), which must run
 * first because every other method uses that field. Each method forwards to a single operator
 * call, and that operator call decides the effect. For example, release() opens Wi-Fi,
 * connectWifi() opens a hotspot, createAp() joins a network and setListener() registers the
 * broadcast receiver.
 */
package com.tencent.transfer.services.matchingsrv;

import android.content.Context;

import com.tencent.wscl.common.DeviceInfo;

public class ApControllerProxy implements WifiApController{

    private WiFiSequenceOperator sequenceOperator;

    /*package*/ ApControllerProxy(){
    }

    @Override
    public void init(Context ctx) {
        sequenceOperator = new WiFiSequenceOperator(ctx);
    }

    @Override
    public void release() {
        sequenceOperator.openWifi();
    }

    @Override
    public void checkState() {
        sequenceOperator.closeWifi();
    }

    @Override
    public void connectWifi(String ssid) {
        // Unsupported models never start the hotspot; the operator reports AP_REAL_FAIL to its
        // observer instead.
        boolean isDeviceSupported = DeviceFilter.isModelSupported(DeviceInfo.getModel());
        if (isDeviceSupported) {
            sequenceOperator.openAp(ssid);
        } else {
            sequenceOperator.notifyApRealFail();
        }
    }

    @Override
    public void startScan() {
        sequenceOperator.closeAp();
    }

    @Override
    public int createAp(String ssid, int encryptionType, String psd) {
        // Returns 1 when the join is deferred behind another step or a hotspot close, otherwise
        // the result of connectToSsid.
        return sequenceOperator.connAp(ssid, encryptionType, psd);
    }

    @Override
    public void openAp() {
        sequenceOperator.cancelScan();
    }

    @Override
    public String getLocalIp() {
        return sequenceOperator.getLocalIp();
    }

    @Override
    public String getDeviceName() {
        return sequenceOperator.getSsid();
    }

    @Override
    public void closeAp() {
        sequenceOperator.acquireWifiLock();
    }

    @Override
    public void startWifi() {
        sequenceOperator.releaseWifiLock();
    }

    @Override
    public void setListener(WifiStateListener listener, EventCallback callback) {
        sequenceOperator.regWifiReceiver(listener, callback);
    }

    @Override
    public void stopWifi() {
        sequenceOperator.unregWifiReceiver();
    }

    @Override
    public void setApEnabled(boolean enable, int configIdx) {
        sequenceOperator.resetWifiState(enable, configIdx);
    }
}
