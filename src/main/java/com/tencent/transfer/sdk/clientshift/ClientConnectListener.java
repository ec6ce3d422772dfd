package com.tencent.transfer.sdk.clientshift;

import com.tencent.transfer.background.connect.client.ConnectClientListener;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.wscl.common.PLog;

/**
 * Connection callbacks for the transfer socket started by startConnect.
 */
class ClientConnectListener implements ConnectClientListener {
	final ClientShiftLogic owner;

	ClientConnectListener(ClientShiftLogic logic) {
		owner = logic;
	}

	@Override
	public void onConnected() {
		PLog.i("ClientShiftLogic", "connectSucc() begin to transfer");
		owner.sendMessage(1007);
		SoftUseInfoUploadLogic.add(90055);
		// Marks the 90035 item that startConnect recorded as failed as a success. The connecting
		// flag stays set.
		SoftUseInfoUploadLogic.updateLastItemResultSucc(false, 90035);
	}

	@Override
	public void onError(int pErrCode, String pDescription) {
		PLog.e("ClientShiftLogic", "connectFail():client errcode" + pErrCode);
		if (pDescription != null) {
			PLog.e("ClientShiftLogic", pDescription);
		}
		owner.sendMessage(8, pDescription);
		// Clearing connecting allows the next startConnect call to proceed.
		owner.getStatus().setConnecting(false);
		SoftUseInfoUploadLogic.add(90056);
		SoftUseInfoUploadLogic.updateLastItemResultFail(false, 90035, pErrCode, pDescription);
	}

	@Override
	public void onClose(String pInformation) {
		PLog.e("ClientShiftLogic", "connectClose() client");
		if (pInformation != null) {
			PLog.e("ClientShiftLogic", pInformation);
		}
		owner.sendMessage(7);
		owner.getStatus().setConnecting(false);
		SoftUseInfoUploadLogic.add(90057);
	}
}
