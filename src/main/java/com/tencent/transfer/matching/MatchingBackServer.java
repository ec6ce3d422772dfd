/*
 * Background half of hotspot matching. onMessage maps each client code to one MatchingServiceApi
 * call, except code 4, which starts a ConnectApThread. The service reports back through the two
 * listener roles this class fills: onResult turns hotspot results into reply codes 6, 4 and 9, and
 * the onEvent overloads carry found devices (code 1), a local IP after connecting, or an error
 * code that is only logged. connectingSsid and connectThread tie a success report to the latest
 * request; codes 7 and 8 report connect success and timeout.
 */
package com.tencent.transfer.matching;

import android.content.Context;
import android.os.Message;

import com.tencent.transfer.services.matchingsrv.ConnectionResult;
import com.tencent.transfer.services.matchingsrv.EventCallback;
import com.tencent.transfer.services.matchingsrv.WifiStateListener;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

import java.util.List;

public class MatchingBackServer extends BaseBackServer implements WifiStateListener,
        EventCallback {
    /**
     * Package-visible so ConnectApThread can call connectAp and getLocalIp on it from its own
     * thread.
     */
    final MatchingServiceApi service;
    /**
     * SSID of the latest connect request; a success report is forwarded only if the connected SSID
     * contains it.
     */
    private String connectingSsid = null;
    private ConnectApThread connectThread = null;

    MatchingBackServer(Context context){
        PLog.d("MatchingBackServer","new MatchingBackServer()");
        service = new MatchingServiceImpl(context);
        // Registered here so service events reach this server before any code 10 message, which
        // registers the same pair again.
        service.setListeners(this, this);
    }


    /**
     * Called from ConnectApThread's thread once its 45-second wait expires.
     */
    final void onConnApTimeout() {
        PLog.d("MatchingBackServer", "connAPTimeout()");
        FileLogger.log("MatchingBackServer", "connAPTimeout()");
        Message msg = Message.obtain();
        msg.arg1 = 8; // CONN_AP_TIMEOUT
        sendToClient(msg);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.arg1) {
        case 1:
            PLog.d("MatchingBackServer", "handleForegroundMessage():OPEN_AP");
            service.openAp((String) msg.obj);
            break;
        case 5:
            PLog.d("MatchingBackServer", "handleForegroundMessage():CLOSE_AP");
            service.closeAp();
            break;
        case 4:
            PLog.d("MatchingBackServer", "handleForegroundMessage():CONN_AP " + msg.obj);
            connectAp((String) msg.obj, 0, null);
            break;
        case 6:
            PLog.d("MatchingBackServer", "handleForegroundMessage():DISCONNECT_AP");
            service.disconnectAp();
            break;
        case 2:
            PLog.d("MatchingBackServer", "handleForegroundMessage():OPEN_WIFI");
            service.openWifi();
            break;
        case 3:
            PLog.d("MatchingBackServer", "handleForegroundMessage():CLOSE_WIFI");
            service.closeWifi();
            break;
        case 7:
            PLog.d("MatchingBackServer", "handleForegroundMessage():ACQUIRE_WIFI_LOCK");
            service.acquireWifiLock();
            break;
        case 8:
            PLog.d("MatchingBackServer", "handleForegroundMessage():RELEASE_WIFI_LOCK");
            service.releaseWifiLock();
            break;
        case 9:
            PLog.d("MatchingBackServer", "handleForegroundMessage():RESET_WIFI_STATE");
            // The cast needs obj to be an Integer; MatchingBackClient.resetWifiState always boxes
            // its int status there.
            service.resetWifiState(msg.arg2 == 1, (Integer) msg.obj);
            break;
        case 10:
            PLog.d("MatchingBackServer", "handleForegroundMessage():START_LOGIC");
            service.setListeners(this, this);
            break;
        case 11:
            PLog.d("MatchingBackServer", "handleForegroundMessage():STOP_LOGIC");
            service.stopLogic();
            break;
        default:
            break;
        }
    }

    private void connectAp(String ssid, int networkId, String password) {
        PLog.d("MatchingBackServer", "connAP():" + ssid);
        // The old thread is only flagged, not joined: its poll loop ends at the next check without
        // a timeout report, and its success branch skips the report once running is false.
        if (connectThread != null && connectThread.isRunning()) {
            PLog.d("MatchingBackServer", "pre connecting, set stop");
            connectThread.setRunning(false);
        }
        // Set before the new thread starts so its success report is matched against this SSID, not
        // the previous one.
        connectingSsid = ssid;
        connectThread = new ConnectApThread(this, ssid, networkId, password);
        connectThread.start();
    }

    @Override
    public void onEvent(List devices) {
        Message msg = Message.obtain();
        msg.arg1 = 1; // RECEIVED_LEGAL_BROADCAST
        msg.obj = devices;
        sendToClient(msg);
    }


    /**
     * 连接AP成功代码
     *
     * @param localIp 本地IP地址
     */
    @Override
    public void onEvent(String localIp) {
        PLog.d("MatchingBackServer", "connAPSuccess() localIp = " + localIp);
        String ssidConnected = service.getSsid();
        PLog.d("MatchingBackServer", "ssidConnected = " + ssidConnected + ", ssidConnecting = " + connectingSsid);
        // contains, not equals, so a connected name of "xABCx" matches a request for "ABC"; a null
        // on either side drops the report.
        if (ssidConnected != null && connectingSsid != null && ssidConnected.contains(connectingSsid)) {
            postApConnected(localIp);
            if (connectThread != null) {
                // Success is already posted, so the connect thread is stopped to keep it from
                // later reporting a timeout.
                connectThread.setRunning(false);
            }
        }
    }

    @Override
    public void onEvent(int errCode) {
        // Authentication error codes are only logged; the client receives no message for them.
        PLog.d("MatchingBackServer", "authErr() errCode = " + errCode);
    }


    /**
     * 连接AP成功代码
     *
     * @param localIp 本地IP地址
     */
    private void postApConnected(String localIp) {
        Message msg = Message.obtain();
        msg.obj = localIp;
        msg.arg1 = 7; // CONN_AP_SUCCESS
        sendToClient(msg);
    }

    /**
     * 热点和WiFi状态变化的回调方法
     */
    @Override
    public void onResult(ConnectionResult result) {
        // Only AP enabled, AP state failure and AP real failure reach the client, as codes 6, 4
        // and 9; the Wi-Fi results and AP disabled are only logged.
        Message msg = null;
        switch (result) {
            case WIFI_ENABLED_SUCCESS:
                PLog.d("MatchingBackServer", "WIFI_ENABLED_SUCCESS.TEMPORARILY DO NOT NEED TO HANDLE");
                break;
            case WIFI_DISABLED_SUCCESS:
                PLog.d("MatchingBackServer", "WIFI_DISABLED_SUCCESS.TEMPORARILY DO NOT NEED TO HANDLE");
                break;
            case AP_ENABLED_SUCCESS:
                PLog.d("MatchingBackServer", "AP_ENABLED_SUCCESS");
                msg = Message.obtain();
                msg.arg1 = 6; // CREATE_AP_SUCCESS
                sendToClient(msg);
                break;
            case AP_DISABLED_SUCCESS:
                PLog.d("MatchingBackServer", "AP_DISABLED_SUCCESS.TEMPORARILY DO NOT NEED TO HANDLE");
                break;
            case AP_STATE_FAIL:
                PLog.d("MatchingBackServer", "AP_STATE_FAIL");
                msg = Message.obtain();
                msg.arg1 = 4; // CREATE_AP_FAIL
                sendToClient(msg);
                break;
            case AP_REAL_FAIL:
                PLog.d("MatchingBackServer", "AP_REAL_FAIL");
                msg = Message.obtain();
                msg.arg1 = 9; // CREATE_AP_REAL_FAIL
                sendToClient(msg);
                break;
            default:
                break;
        }
    }
}
