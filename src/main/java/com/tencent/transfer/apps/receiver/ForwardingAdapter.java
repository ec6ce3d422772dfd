/*
 * Passes matching events on to the MatchCallback held by its ReceiverMatch. It handles AP
 * connection, connect timeout and legal-device lists. Each event is dropped when the owner has no
 * listener.
 */
package com.tencent.transfer.apps.receiver;

import com.tencent.transfer.apps.reconnect.ReceiverReconnect;
import com.tencent.transfer.sdk.state.ConnectMessage;

import java.util.List;

class ForwardingAdapter extends MatchAdapter {

    /**
     * Forwarding adapter.
     *
     * @param owner Matching instance
     */
    ForwardingAdapter(ReceiverMatch owner) {
        this.owner = owner;
    }

    @Override
    public void onApConnected(String localIp, int port) {
        if (null != owner.listener) {
            ReceiverReconnect.setApIp(owner.toGateway(localIp));
            owner.listener.onConnect(localIp, port);
        }
    }

    @Override
    public void onConnectApTimeout(ConnectMessage msg) {
        if (null != owner.listener) {
            // A connect timeout is reported as device info and carries the timeout's
            // ConnectMessage.
            owner.listener.onDeviceInfo(msg);
        }
    }

    @Override
    public void onLegalDevicesReceived(List results) {
        if (null != owner.listener) {
            owner.listener.onResults(results);
        }
    }

    /**
     * Owner instance.
     */
    final ReceiverMatch owner;
}
