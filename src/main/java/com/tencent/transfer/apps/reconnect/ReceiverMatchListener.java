/*
 * Handles access-point matching events for ReceiverReconnect. A connect timeout becomes a failure
 * report, and the first AP connection after a reconnect request starts the connection to the
 * sender.
 */
package com.tencent.transfer.apps.reconnect;

import com.tencent.transfer.apps.receiver.MatchAdapter;
import com.tencent.transfer.sdk.state.ConnectMessage;
import com.tencent.transfer.sdk.state.RequestState;
import com.tencent.wscl.common.PLog;

import java.util.List;

class ReceiverMatchListener extends MatchAdapter
{
    final ReceiverReconnect outer;

    ReceiverMatchListener(ReceiverReconnect reconnect)
    {
        super();
        outer = reconnect;
    }

    @Override
    public void onConnectApTimeout(ConnectMessage connectmessage)
    {
        outer.onConnectFail(connectmessage);
    }

    @Override
    public void onApConnected(String localIp, int port)
    {
        // Ignored unless a reconnect was requested, that is, unless connStatus has left
        // BEFORE_REQUEST.
        if (outer.connStatus.getCode() == RequestState.BEFORE_REQUEST.getCode())
        {
            PLog.d("ReceiverReconnect", (new StringBuilder())
                    .append("matchSucc(): connApStatus = ").append(outer.connStatus).toString());
            return;
        }
        // Codes at or above SUCCESS mean the connection was already handled. Setting SUCCESS
        // before connecting turns repeated onApConnected calls into no-ops.
        if (outer.connStatus.getCode() >= RequestState.SUCCESS.getCode())
        {
            PLog.d("ReceiverReconnect", (new StringBuilder())
                    .append("matchSucc(): connApStatus = ").append(outer.connStatus).toString());
            return;
        } else
        {
            outer.connStatus = RequestState.SUCCESS;
            outer.connectToSender(localIp, port);
            return;
        }
    }

    @Override
    public void onLegalDevicesReceived(List list)
    {
    }
}
