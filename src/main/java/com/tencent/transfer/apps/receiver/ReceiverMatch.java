/*
 * Drives the receiver side of matching through a MatchingClientApi got from the background
 * service. openWifi, disconnectAp and connect each fetch the client again, and that re-attaches
 * the ForwardingAdapter before use. Events come back through that adapter to the package-visible
 * listener. connect also records the sender's AP name in ReceiverReconnect before asking for the
 * connection.
 */
package com.tencent.transfer.apps.receiver;

import com.tencent.transfer.apps.reconnect.ReceiverReconnect;
import com.tencent.transfer.matching.MatchingClientApi;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

public class ReceiverMatch {

    /**
     * Marked volatile so the double-checked lazy setup in getBackgroundMatching publishes the
     * client across threads.
     */
    private volatile MatchingClientApi backgroundMatching;

    private MatchAdapter adapter = new ForwardingAdapter(this);

    MatchCallback listener;

    public ReceiverMatch(MatchCallback listener) {
        this.listener = listener;
    }

    final String toGateway(String ipStr) {
        String[] array = ipStr.split("\\.");
        return array[0] + "." + array[1] + "." + array[2] + "." + "1";
    }

    public void openWifi() {
        backgroundMatching = getBackgroundMatching();
        if (null != backgroundMatching) {
            PLog.debug("ReceiverMatch", "openWifi():openWifi");
            backgroundMatching.openWifi();
        } else {
            PLog.warn("ReceiverMatch", "openWifi() backgroundMatching = null ");
        }
    }

    public void disconnectAp() {
        PLog.debug("ReceiverMatch", "disConnectAp()");
        backgroundMatching = getBackgroundMatching();
        if (backgroundMatching != null) {
            backgroundMatching.disconnectAp();
        }
    }

    public void connect(String account) {
        backgroundMatching = getBackgroundMatching();
        if (backgroundMatching != null) {
            // The sender AP name is stored before the request, so reconnect logic has it even if
            // the connection fails.
            ReceiverReconnect.setSenderApName(account);
            backgroundMatching.requestApConnection(account);
        }
    }

    /**
     * 获取background的相关api
     */
    protected MatchingClientApi getBackgroundMatching() {
        // Double-checked locking. The outer test skips the lock once the client exists, and the
        // inner test stops two threads from both fetching it. The lock is on the class, so all
        // instances share it.
        if (backgroundMatching == null) {
            synchronized (ReceiverMatch.class) {
                if (backgroundMatching == null) {
                    BackgroundManager manager = (BackgroundManager) WsServiceContext.getService("WsBackground");
                    backgroundMatching = (MatchingClientApi) manager.getClient(8192);
                }
            }
        }
        // The adapter is set on every call, not only on creation, so this instance receives the
        // events.
        backgroundMatching.setCallback(adapter);
        return backgroundMatching;
    }
}
