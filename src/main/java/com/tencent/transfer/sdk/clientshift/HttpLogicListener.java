/*
 * Relays hotspot matching callbacks to HttpLogic as messages: creation sends 19, a connect timeout
 * sends 18 with its description, and the other callbacks do nothing.
 */
package com.tencent.transfer.sdk.clientshift;

import com.tencent.transfer.matching.MatchingCallback;
import com.tencent.transfer.sdk.state.ConnectMessage;
import com.tencent.wscl.common.PLog;

import java.util.List;

class HttpLogicListener implements MatchingCallback {
	final HttpLogic owner;

	HttpLogicListener(HttpLogic logic) {
		owner = logic;
	}

	@Override
	public void onApRealFail() {
	}

	@Override
	public void onApCreated() {
		PLog.i("HttpLogic", "apOpenSucc()");
		owner.sendMessage(19);
	}

	@Override
	public void onLegalDevicesReceived(List pList) {
	}

	@Override
	public void onApConnected(String pIp, int pTransferPort) {
	}

	@Override
	public void onConnectApTimeout(ConnectMessage pFailDescription) {
		// The description is logged in its string form and forwarded unchanged.
		PLog.e("HttpLogic", "matchFail()： errCode = " + pFailDescription);
		owner.sendMessage(18, pFailDescription);
	}
}
