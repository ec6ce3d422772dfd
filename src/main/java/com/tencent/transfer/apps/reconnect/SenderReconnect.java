/*
 * Sender side of a reconnect. It keeps the AP address for reachability checks, attaches
 * SenderWaitListener to an HTTP server connector and forwards the resulting receiver report to the
 * SenderStateListener.
 */
package com.tencent.transfer.apps.reconnect;

import com.tencent.transfer.apps.connect.HttpServerConnector;
import com.tencent.transfer.apps.apconnect.SenderStateListener;
import com.tencent.transfer.apps.connect.ServerInfoAdapter;
import com.tencent.wscl.common.PLog;

public class SenderReconnect {
    private static String apIp;
    private HttpServerConnector waitServer;
    private SenderStateListener listener;
    private ServerInfoAdapter waitListener = new SenderWaitListener(this);
    
    public static void setApIp(String apIp) {
        SenderReconnect.apIp = apIp;
    }
    
    public void setListener(SenderStateListener listener) {
        this.listener = listener;
    }
    
    public boolean isApReachable() {
       if (apIp == null) {
           return false;
       }
       return new IpReachableChecker(null).isReachable(apIp);
    }
    
    public void waitForReceiverToConnect() {
        PLog.i("SenderReconnect", "begin waitForReceiverToConnect");

        // The connector is created once and reused; each call only attaches the wait listener
        // again.
        if (null == waitServer) {
            waitServer = new HttpServerConnector();
        }
        waitServer.setListener(waitListener);
    }
    
    /**
     * SenderWaitListener passes the receiver's deviceName as id and its ip as name.
     */
    final void notifyListener(boolean success, String id, String name) {
        if (listener != null) {
            listener.onApResult(success, id, name);
        }
    } 
    
}
