/*
 * Listens on the sender's HTTP server during a reconnect. Only a rejected receiver-info request
 * has an effect: it is reported to SenderReconnect as success, with the receiver's device name and
 * IP. Every other callback is unexpected here and only logs an error.
 */
package com.tencent.transfer.apps.reconnect;

import com.tencent.transfer.apps.connect.ServerInfoAdapter;
import com.tencent.transfer.services.httpserver.StatusCode;
import com.tencent.wscl.common.PLog;

import protocol.AcceptStateRequest;
import protocol.ExtraRequest;
import protocol.ReceiverExitRequest;
import protocol.ReceiverInfoRequest;

class SenderWaitListener extends ServerInfoAdapter {
    final SenderReconnect outer;

    SenderWaitListener(SenderReconnect reconnect) {
        super();
        outer = reconnect;
    }

    @Override
    public void onStartResult(boolean success, int port, StatusCode errorCode) {
        PLog.e("SenderReconnect", "it should not go here");
    }

    @Override
    public void onReceiverInfoReceived(ReceiverInfoRequest info) {
        PLog.e("SenderReconnect", "it should not go here");
    }

    @Override
    public void onReceiverInfoRejected(ReceiverInfoRequest info) {
        PLog.i("SenderReconnect", "asReceiverInfoRequestReject");
        outer.notifyListener(true, info.deviceName, info.ip);
    }

    @Override
    public void onAcceptStateRequested(AcceptStateRequest acceptStateRequest) {
        PLog.e("SenderReconnect", "it should not go here");
    }

    @Override
    public void onReceiverExitRequested(ReceiverExitRequest receiverExitRequest) {
        PLog.e("SenderReconnect", "it should not go here");
    }

    @Override
    public void onExtraRequested(ExtraRequest extraRequest) {
        PLog.e("SenderReconnect", "it should not go here");
    }

}
