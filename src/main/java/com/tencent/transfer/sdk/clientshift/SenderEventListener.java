/*
 * Handles requests that reach this device's HTTP server, installed by ServerShiftLogic.onConnect,
 * and turns them into observer messages and state changes on the owner. A close request tears down
 * the session and reopens wifi for a new scan. An ask request stores the transfer key used later
 * by startTransferData and passes the offered items on. A failed server start and extra requests
 * are only reported.
 */
package com.tencent.transfer.sdk.clientshift;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.apps.connect.ServerListenerAdapter;
import com.tencent.transfer.sdk.access.SendRequestArgs;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.sdk.state.RequestState;
import com.tencent.transfer.services.httpserver.StatusCode;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;

import protocol.CloseApRequest;
import protocol.ExtraRequest;
import protocol.SendAskRequest;

class SenderEventListener extends ServerListenerAdapter {
    final ServerShiftLogic owner;

    SenderEventListener(ServerShiftLogic host) {
        this.owner = host;
    }

    @Override
    public void onCloseApRequested(CloseApRequest request) {
        owner.sendMessage(1008,
                request.deviceName);
        // 断开wifi
        owner.disconnectAp();
        // 关闭本地服务器
        owner.stopHttpServer();
        // 收到接收者请求，更新状态
        owner.getStatus().setAccepted(false);
        owner.getStatus().setState(RequestState.BEFORE_REQUEST);

        // 打开wifi，等待接收端device现身
        owner.openWifi();
    }

    @Override
    public void onSendAskRequested(SendAskRequest request) {
        PLog.i("ServerShiftLogic", "sender is " + request.senderName + "transfer key is " + request.transferKey);
        // Stored on the owner because startTransferData later passes it to
        // TransferLogic.startTransfer.
        owner.transferKeyValue = request.transferKey;

        // Fall back to a generated key when the sender sent none.
        if (owner.transferKeyValue == null || owner.transferKeyValue.length() == 0) {
            // The generated key is the device id, an underscore, then the current time in
            // milliseconds.
            owner.transferKeyValue = DeviceInfo.getDeviceId(AppContextHolder.context) + "_" + System.currentTimeMillis();
        }

        SoftUseInfoUploadLogic.add(90074);
        SendRequestArgs reqArgs = new SendRequestArgs(request.senderName,
                owner.toSendRequestList(request.items));

        owner.sendMessage(1004, reqArgs);
    }

    @Override
    public void onStartResult(boolean isSucc, int port,
                              StatusCode errCode) {
        if (!isSucc) {
            // errCode is read only on failure; a successful start sends nothing to the observer.
            owner.sendMessage(1013, errCode.getCode());
            SoftUseInfoUploadLogic.add(90068);
        }
    }

    @Override
    public void onExtraRequested(ExtraRequest request) {
        // 接收端发来的请求消息
        PLog.i("ServerShiftLogic", "req " + request.code + " " + request.arg1 + " " + request.arg2
                + " " + request.info1 + " " + request.info2);
        // Only the code reaches the observer; arg1, arg2, info1 and info2 are just logged.
        owner.sendMessage(1018, request.code);
    }
}
