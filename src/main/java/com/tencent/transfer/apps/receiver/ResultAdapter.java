/*
 * Base for hotspot-side matching callbacks. It ignores device lists, AP connections and connect
 * timeouts, so subclasses such as ControllerCallback only handle AP-created and AP-failure events.
 */
package com.tencent.transfer.apps.receiver;

import com.tencent.transfer.matching.MatchingCallback;
import com.tencent.transfer.sdk.state.ConnectMessage;

import java.util.List;

public abstract class ResultAdapter implements MatchingCallback {
    public ResultAdapter() {
    }

    @Override
    public void onLegalDevicesReceived(List results) {
    }

    @Override
    public void onApConnected(String localIp, int port) {
    }

    @Override
    public void onConnectApTimeout(ConnectMessage msg) {
    }
}
