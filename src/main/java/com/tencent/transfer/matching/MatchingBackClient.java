/*
 * Foreground half of hotspot matching. Each request becomes a Message with an arg1 code (1 open
 * AP, 2 open Wi-Fi, 4 connect, 5 close AP, 6 disconnect, 7 and 8 acquire and release the Wi-Fi
 * lock, 9 reset, 10 start, 11 stop), and MatchingBackServer.onMessage switches on these codes; an
 * SSID or status rides in obj. Replies arrive in onMessage with a separate set of codes chosen by
 * the server and become MatchingCallback calls. With no callback set every reply is dropped, and
 * reply codes 4 and 5 are only logged.
 */
package com.tencent.transfer.matching;

import android.os.Message;

import com.tencent.transfer.sdk.state.ConnectMessage;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;

import java.util.List;

public class MatchingBackClient extends BaseBackClient implements MatchingClientApi {
    /**
     * Set by setCallback and read on every reply; while it is null, replies are discarded, not
     * held for later.
     */
    private MatchingCallback mCallback;

    MatchingBackClient(){
        PLog.d("MatchingBackClient", "new MatchingBackClient()");
    }

    @Override
    protected void onMessage(Message msg) {
        if(mCallback != null) {
            switch (msg.arg1) {
                case 1:
                    PLog.d("MatchingBackClient", "RECEIVED_LEGAL_BROADCAST");
                    // obj holds the device list that the server received in its onEvent(List)
                    // overload.
                    mCallback.onLegalDevicesReceived((List) msg.obj);
                    break;
                case 4:
                    PLog.d("MatchingBackClient", "CREATE_AP_FAIL");
                    break;
                case 5:
                    PLog.d("MatchingBackClient", "SCAN_WIFI_FAIL");
                    break;
                case 6:
                    PLog.d("MatchingBackClient", "CREATE_AP_SUCCESS");
                    mCallback.onApCreated();
                    break;
                case 7:
                    PLog.d("MatchingBackClient", "CONN_AP_SUCCESS");
                    // The port is fixed at 8124; only the local IP comes from the server.
                    mCallback.onApConnected((String) msg.obj, 8124);
                    break;
                case 8:
                    PLog.d("MatchingBackClient", "CONN_AP_TIMEOUT");
                    // The timeout reply carries no payload, so the client passes the fixed
                    // ConnectMessage constant.
                    mCallback.onConnectApTimeout(ConnectMessage.MSG_CONN_AP_TIMEOUT);
                    break;
                case 9:
                    PLog.d("MatchingBackClient", "CREATE_AP_REAL_FAIL");
                    mCallback.onApRealFail();
                    break;
                default:
                    PLog.d("MatchingBackClient", "handleBackgroundMessage default");
                    break;
            }
        }
    }
    @Override
    public boolean setCallback(MatchingCallback callback) {
        mCallback = callback;
        // Always returns true; a null callback is accepted and silences all replies.
        return true;
    }


    @Override
    public void openAp(String ssid) {
        PLog.d("MatchingBackClient", "openAP()");
        Message msg = Message.obtain();
        msg.arg1 = 1; // OPEN_AP
        // The SSID travels in obj and the server casts it back to String.
        msg.obj = ssid;
        sendToServer(msg);
    }

    @Override
    public void closeAp() {
        PLog.d("MatchingBackClient", "closeAP()");
        Message msg = Message.obtain();
        msg.arg1 = 5; // CLOSE_AP
        sendToServer(msg);
    }

    @Override
    public void requestApConnection(String ssid) {
        PLog.d("MatchingBackClient", "requestAPConnection():" + ssid);
        Message msg = Message.obtain();
        msg.arg1 = 4; // CONN_AP
        // The server answers this with a new ConnectApThread for the SSID, using network id 0 and
        // no password, and flags any connect still running to stop.
        msg.obj = ssid;
        sendToServer(msg);
    }

    @Override
    public void openWifi() {
        PLog.d("MatchingBackClient", "openWifi()");
        Message msg = Message.obtain();
        msg.arg1 = 2; // OPEN_WIFI
        sendToServer(msg);
    }

    @Override
    public void disconnectAp() {
        PLog.d("MatchingBackClient", "disConnectAP()");
        Message msg = Message.obtain();
        msg.arg1 = 6; // DISCONNECT_AP
        sendToServer(msg);
    }

    @Override
    public void acquireWifiLock() {
        PLog.d("MatchingBackClient", "acquireWifiLock()");
        Message msg = Message.obtain();
        msg.arg1 = 7; // ACQUIRE_WIFI_LOCK
        sendToServer(msg);
    }

    @Override
    public void releaseWifiLock() {
        PLog.d("MatchingBackClient", "releaseWifiLock()");
        Message msg = Message.obtain();
        msg.arg1 = 8; // RELEASE_WIFI_LOCK
        sendToServer(msg);
    }

    @Override
    public void startLogic() {
        PLog.d("MatchingBackClient", "startLogic()");
        Message msg = Message.obtain();
        // Code 10 makes the server register itself with the service again as both listeners.
        msg.arg1 = 10; // START_LOGIC
        sendToServer(msg);
    }

    @Override
    public void stopLogic() {
        PLog.d("MatchingBackClient", "stopLogic()");
        Message msg = Message.obtain();
        msg.arg1 = 11; // STOP_LOGIC
        sendToServer(msg);
    }

    @Override
    public void resetWifiState(boolean isChecked, int mAPStatus) {
        PLog.d("MatchingBackClient", "resetWifiState()");
        Message msg = Message.obtain();
        msg.arg1 = 9; // RESET_WIFI_STATE
        // The boolean travels as arg2 (1 or 0) and the int status is boxed into obj; the server
        // treats only arg2 == 1 as true and unboxes obj with an Integer cast.
        msg.arg2 = isChecked ? 1 : 0;
        msg.obj = mAPStatus;
        sendToServer(msg);
    }
}
