/*
 * Turns events from the sender's HTTP server into calls on the owning ClientShiftLogic and
 * numbered messages for its observer. An accepted state request opens the transfer socket.
 * Receiver info and exit requests add to or remove from the owner's parallel receiver lists. Start
 * results report either the server status code or the listening port.
 */
package com.tencent.transfer.sdk.clientshift;

import com.tencent.transfer.apps.connect.ServerInfoAdapter;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.services.httpserver.StatusCode;
import com.tencent.wscl.common.PLog;

import protocol.AcceptStateRequest;
import protocol.ExtraRequest;
import protocol.ReceiverExitRequest;
import protocol.ReceiverInfoRequest;

class ClientEventObserver extends ServerInfoAdapter {
	final ClientShiftLogic owner;

	ClientEventObserver(ClientShiftLogic logic) {
		owner = logic;
	}

	@Override
	public void onAcceptStateRequested(AcceptStateRequest pAcceptStateMsg) {
		// Only an accepted request connects; a refusal is ignored here, and startConnect returns
		// early while another connection is in progress.
		if (pAcceptStateMsg.accepted) {
			PLog.i("ClientShiftLogic", "ip " + pAcceptStateMsg.ip + " port " + pAcceptStateMsg.port);
			owner.startConnect(pAcceptStateMsg.ip, pAcceptStateMsg.port);
		}
	}

	@Override
	public void onReceiverExitRequested(ReceiverExitRequest pExitMsg) {
		owner.removeReceiver(pExitMsg.deviceName, pExitMsg.ip);
		owner.sendMessage(1002, pExitMsg.deviceName);
	}

	@Override
	public void onReceiverInfoReceived(ReceiverInfoRequest pInfo) {
		// addReceiver skips a name and IP pair it already holds, but the message below still
		// carries the whole list.
		owner.addReceiver(pInfo);
		owner.sendMessage(1001, owner.receiverInfos);
		SoftUseInfoUploadLogic.add(90053);
	}

	@Override
	public void onReceiverInfoRejected(ReceiverInfoRequest pInfo) {
		PLog.i("ClientShiftLogic", "reject receiver : " + pInfo.deviceName + " ip : " + pInfo.ip);
		owner.sendMessage(1014, pInfo.deviceName);
	}

	@Override
	public void onStartResult(boolean pIsSucc, int pPort, StatusCode pStatus) {
		// A failure reports the server status code; a success reports the port.
		if (!pIsSucc) {
			owner.sendMessage(1013, pStatus.getCode());
			SoftUseInfoUploadLogic.add(90052);
		} else {
			owner.sendMessage(1017, pPort);
		}
	}

	@Override
	public void onExtraRequested(ExtraRequest pExtra) {
		PLog.i("ClientShiftLogic", "req " + pExtra.code + " " + pExtra.arg1 + " " + pExtra.arg2 + " " + pExtra.info1 + " " + pExtra.info2);
	}
}
