/*
 * Receives events from the socket server that ServerShiftLogic starts once the user accepts a
 * transfer. An accept is only logged and counted. An error or close notifies the owner's observer
 * (8 with the error text, 7 on close), clears flagA and records a usage statistic.
 */
package com.tencent.transfer.sdk.clientshift;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.wscl.common.PLog;

/**
 * Callbacks from the socket server started in ServerShiftLogic.startListener.
 */
class ConnectServerListener implements com.tencent.transfer.background.connect.server.ConnectServerListener {
    final ServerShiftLogic owner;

    ConnectServerListener(ServerShiftLogic host) {
        this.owner = host;
        PLog.d("ServerShiftLogic", "new ConnectServerListener()");
    }

    @Override
    public void onAccepted() {
        PLog.i("ServerShiftLogic", "acceptSucc()");
        SoftUseInfoUploadLogic.add(90075);
    }

    @Override
    public void onError(int errCode, String strErrCode) {
        PLog.e("ServerShiftLogic", "connectFail():" + "server errcode" + errCode);
        if (strErrCode != null) {
            PLog.e("ServerShiftLogic", strErrCode);
        }
        // The error text is forwarded to the observer even when null; it is only logged when
        // non-null.
        owner.sendMessage(8, strErrCode);
        // Clearing flagA lets startListener start the server again after a failure.
        owner.getStatus().setFlagA(false);
        SoftUseInfoUploadLogic
                .add(90076);
    }

    @Override
    public void onClose(String reason) {
        PLog.e("ServerShiftLogic", "connectClose()" + " server");
        if (reason != null) {
            PLog.e("ServerShiftLogic", reason);
        }
        owner.sendMessage(7);
        // As in onError, clearing flagA lets a later startListener start the server again.
        owner.getStatus().setFlagA(false);
        SoftUseInfoUploadLogic.add(90077);
    }

}
