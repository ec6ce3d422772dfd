/*
 * Handles replies to the sender's outgoing HTTP requests, the ask-to-send answer and the close-AP
 * answer, and relays each as a message through the owner.
 */
package com.tencent.transfer.sdk.clientshift;

import com.tencent.transfer.apps.connect.ClientStatusAdapter;
import com.tencent.wscl.common.PLog;

import protocol.ReceiverExitRequest;
import protocol.SendAskResponse;

class ClientSendObserver extends ClientStatusAdapter {
	final ClientShiftLogic owner;

	ClientSendObserver(ClientShiftLogic logic) {
		owner = logic;
	}

	@Override
	public void onSendAsk(boolean pIsSucc, SendAskResponse pResponse) {
		if (pIsSucc) {
			PLog.i("ClientShiftLogic", "senderAskToSendRespone isNeedUserConfirm = " + pResponse.needUserConfirm);
			owner.sendMessage(1005, pResponse.needUserConfirm);
		} else {
			PLog.e("ClientShiftLogic", "senderAskToSend http request Fail");
			owner.sendMessage(1006);
		}
	}

	@Override
	public void onCloseAp(boolean pIsSucc, ReceiverExitRequest pExitMsg) {
		PLog.i("ClientShiftLogic", "isSucc = " + pIsSucc);
		owner.sendMessage(1009, pExitMsg.deviceName);

		// Drops the first entry from both lists together so they stay index-aligned, then gives
		// the server the new count.
		if (owner.receiverInfos.size() > 0) {
			owner.pendingRequests.remove(0);
			owner.receiverInfos.remove(0);
			owner.httpServer.setReceiverNum(owner.receiverInfos.size());
		}
		// The hotspot closes only when no receivers remain, nothing is transferring and senderExit
		// has set exited.
		if (owner.receiverInfos.size() == 0 && !owner.getStatus().isTransferring() && owner.getStatus().isExited()) {
			owner.closeAndResetWifi();
		}
	}
}
