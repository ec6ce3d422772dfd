/*
 * Tests whether an IP or host answers within one second.
 */
package com.tencent.transfer.apps.reconnect;

import com.tencent.wscl.common.PLog;

import java.net.InetAddress;

public class IpReachableChecker {
    
    private ReconnectCallback callback;
    
    public IpReachableChecker(ReconnectCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Resolving and probing block the calling thread. Any exception, such as an unresolvable name,
     * is logged and gives false.
     */
    public boolean isReachable(String ip) {
        boolean isReach = false;
        try {
            PLog.i("IpTestConnect", "ip is " + ip);
            InetAddress address = InetAddress.getByName(ip);
            isReach = address.isReachable(1000);
            PLog.i("IpTestConnect", "isReach is " + isReach);
        } catch (Exception e) {
            PLog.e("IpTestConnect", e.toString());
        }
        return isReach;

    }
}
