/*
 * Drives a receiver's reconnect to a sender's access point. reconnectToSenderAp asks the matching
 * client to join the AP named by setSenderApName. ReceiverMatchListener then calls connectToSender
 * with the local address, which sends the receiver info to the sender's HTTP server on port 8088,
 * and ReceiverInfoListener reports the reply. Results reach the ReceiverStateListener through
 * onApResult: reason 0 on success, 1 on AP timeout, 3 on a failed info request. The AP name and IP
 * are static and shared by all instances.
 */
package com.tencent.transfer.apps.reconnect;

import com.tencent.transfer.apps.apconnect.ReceiverStateListener;
import com.tencent.transfer.apps.connect.ClientListenerAdapter;
import com.tencent.transfer.apps.connect.HttpClientConnector;
import com.tencent.transfer.apps.receiver.MatchAdapter;
import com.tencent.transfer.matching.MatchingClientApi;
import com.tencent.transfer.sdk.state.AccountNameStore;
import com.tencent.transfer.sdk.state.ConnectMessage;
import com.tencent.transfer.sdk.state.RequestState;
import com.tencent.transfer.tool.util.SdCardUtil;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

import protocol.ReceiverDeviceInfo;

public class ReceiverReconnect {

    private static String senderApName;
    private static String apIp;
    /**
     * Set to REQUESTING by reconnectToSenderAp and to SUCCESS by ReceiverMatchListener. A new
     * reconnectToSenderAp call sets REQUESTING again, so the next onApConnected is acted on.
     */
    RequestState connStatus = RequestState.BEFORE_REQUEST;
    private HttpClientConnector interactor = null;
    private volatile MatchingClientApi apConnectService;
    private final ClientListenerAdapter interactListener = new ReceiverInfoListener(this);
    private final MatchAdapter matchListener = new ReceiverMatchListener(this);
    private ReceiverStateListener stateListener;

    public static void setSenderApName(String name) {
        ReceiverReconnect.senderApName = name;
    }

    public static void setApIp(String apIp) {
        ReceiverReconnect.apIp = apIp;
    }

    public void setStateListener(ReceiverStateListener listener) {
        stateListener = listener;
    }

    public boolean isApReachable() {
        if (apIp == null) {
            return false;
        }
        return new IpReachableChecker(null).isReachable(apIp);
    }

    public void reconnectToSenderAp() {
        PLog.i("ReceiverReconnect", "reconnectToSenderAp");
        // Fetched before the name check, so the match callback is registered even when the method
        // then returns early.
        apConnectService = getApConnectService();
        if (null == senderApName) {
            PLog.e("ReceiverReconnect", "null == mSenderApName");
            return;
        }
        // If no matching client is available, nothing is requested and connStatus stays as it was.
        if (null != apConnectService) {
            PLog.i("ReceiverReconnect", "mSenderApName = " + senderApName);
            connStatus = RequestState.REQUESTING;
            apConnectService.requestApConnection(senderApName);
        }
    }
    
    protected MatchingClientApi getApConnectService() {
        if (apConnectService == null) {
            synchronized (ReceiverReconnect.class) {
                if (apConnectService == null) {
                    BackgroundManager wsSer = (BackgroundManager) WsServiceContext.getService("WsBackground");
                    // 8192 is the id of the matching client
                    apConnectService = (MatchingClientApi) wsSer.getClient(8192);
                }
            }
        }
        // Runs on every call, so matchListener is registered again each time.
        apConnectService.setCallback(matchListener);
        return apConnectService;
    }

    void connectToSender(String ipStr, int port) {
        PLog.i("ReceiverReconnect", "ip = " + ipStr + " port = " + port);
        // The static apIp becomes the gateway of the local address, and isApReachable later probes
        // that gateway.
        apIp = toGatewayIp(ipStr);
        if (null == interactor) {
            interactor = new HttpClientConnector();
        }
        interactor.setListener(interactListener);
        // The URL targets the gateway address, while the request itself is given the local ipStr
        // and port 8088.
        interactor.setHttpUrl("http://" + apIp + ":8088/");
        ReceiverDeviceInfo helloPacketRequest = new ReceiverDeviceInfo(
                DeviceInfo.getDeviceId(AppContextHolder.context), (int)SdCardUtil.getAvailableExternalMegabytes());
        PLog.i("ReceiverReconnect", "send asReceiverInfoRequest to sender");
        interactor.sendReceiverInfoRequest(AccountNameStore.getUserName(), ipStr, 8088, helloPacketRequest, 0);
    }
    
    void onConnectFail(ConnectMessage errCode) {
        PLog.e("ReceiverReconnect", "reconectApFail errCode is " + errCode);
        // Only the AP timeout is reported, with reason 1; other codes are only logged.
        if (errCode == ConnectMessage.MSG_CONN_AP_TIMEOUT) {
            notifyStateListener(false, 1);
        }
    }

    // replaces the last part of the address with 1
    private String toGatewayIp(String ip) {
        // Expects at least three dot-separated parts, for example a.b.c.d gives a.b.c.1.
        String[] ipBody = ip.split("\\.");
        return ipBody[0] + "." + ipBody[1] + "." + ipBody[2] + "." + "1";
    }
    
    void notifyStateListener(boolean success, int failReason) {
        if (stateListener != null) {
            stateListener.onApResult(success, failReason);
        }
    }
    
}
