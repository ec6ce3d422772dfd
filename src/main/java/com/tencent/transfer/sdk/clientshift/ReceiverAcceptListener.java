/*
 * Handles the sender's replies to the HTTP client requests made by ServerShiftLogic, updating the
 * shared ServerStatus and passing outcomes to the observer through the owner. An exit reply clears
 * the accepted mark and tears down the access point link. A receiver-info reply reports
 * acceptance, rejection or failure, and stops the HTTP server unless the sender accepted.
 */
package com.tencent.transfer.sdk.clientshift;

import com.tencent.transfer.apps.connect.ClientListenerAdapter;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.sdk.state.RequestState;
import com.tencent.wscl.common.PLog;

import protocol.ReceiverInfoResponse;

class ReceiverAcceptListener extends ClientListenerAdapter {
    final ServerShiftLogic owner;

    ReceiverAcceptListener(ServerShiftLogic host) {
        this.owner = host;
    }

    @Override
    public void onAcceptState(boolean succ) {
        PLog.i("ServerShiftLogic", "receiverIsAcceptRespone isSucc = " + succ);
    }

    @Override
    public void onReceiverExit(boolean isSucc) {
        owner.getStatus().setAccepted(false);
        owner.sendMessage(1003);
        owner.disconnectAp();
        // Once the access point is dropped, wifi is put back to the state saved earlier by
        // WifiNetworkLogic.saveWifiState.
        LogicFactory.getWifiNetworkLogic(owner.context).resetWifiState();
    }

    @Override
    public void onReceiverInfo(boolean succ, ReceiverInfoResponse infoData) {
        // infoData is dereferenced here before succ is checked, so it must be non-null even when
        // the request failed.
        PLog.i("ServerShiftLogic", "sender name is : " + infoData.name);
        // not receiver exit
        if (!owner.getStatus().getFlagB()) {
            if (succ && !infoData.rejected) {
                owner.sendMessage(1010, infoData.name);
                SoftUseInfoUploadLogic
                        .add(90071);
            } else if (succ && infoData.rejected) {
                // The rejection carries the mapped type: type 1 maps to 1, while an unknown type
                // such as 9 maps to 4.
                owner.sendMessage(1012,
                        owner.mapReceiveType(infoData.type));
                if (infoData.type == 1) {
                    SoftUseInfoUploadLogic
                            .add(90072);
                } else {
                    SoftUseInfoUploadLogic
                            .add(90073);
                }
            } else {
                // 用户拒绝
                owner.sendMessage(1011);
            }
        }

        // 用户同意接收
        if (succ && !infoData.rejected) {
            // Unlike the observer messages above, the accepted mark and the state are updated even
            // after receiverExit has set flagB.
            owner.getStatus().setAccepted(true);
        } else {
            owner.getStatus().setAccepted(false);
            owner.getStatus().setState(RequestState.BEFORE_REQUEST);
            // 拒绝 停止http服务
            owner.stopHttpServer();
        }
    }
}
