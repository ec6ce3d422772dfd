/*
 * Client-side sink for matching replies; MatchingBackClient calls one method per reply code,
 * passing port 8124 to onApConnected.
 */
package com.tencent.transfer.matching;

import com.tencent.transfer.sdk.state.ConnectMessage;

import java.util.List;

public interface MatchingCallback {
	void onLegalDevicesReceived(List devices);

	void onApConnected(String localIp, int port);

	void onConnectApTimeout(ConnectMessage message);

	void onApCreated();
	
	void onApRealFail();
}
