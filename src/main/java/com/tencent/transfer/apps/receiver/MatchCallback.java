/*
 * Receives matching outcomes: legal-device lists, a connection with local IP and port, and device
 * info on a connect timeout.
 */
package com.tencent.transfer.apps.receiver;

import com.tencent.transfer.sdk.state.ConnectMessage;

import java.util.List;

public interface MatchCallback {

    void onResults(List results);

    void onConnect(String localIp, int port);

    void onDeviceInfo(ConnectMessage msg);
}
