/*
 * Turns the sender's reply to the receiver-info request into a ReceiverReconnect state
 * notification: success with reason 0, failure with reason 3. The exit and accept-state callbacks
 * are not expected in this flow and only log an error.
 */
package com.tencent.transfer.apps.reconnect;

import com.tencent.transfer.apps.connect.ClientListenerAdapter;
import com.tencent.wscl.common.PLog;

import protocol.ReceiverInfoResponse;

class ReceiverInfoListener extends ClientListenerAdapter
{
    final ReceiverReconnect outer;

    ReceiverInfoListener(ReceiverReconnect reconnect)
    {
        super();
        outer = reconnect;
    }

    @Override
    public void onReceiverInfo(boolean success, ReceiverInfoResponse response)
    {
        PLog.i("ReceiverReconnect", "asReceiverInfoRespone");
        if (success)
        {
            outer.notifyStateListener(success, 0);
        } else
        {
            outer.notifyStateListener(success, 3);
        }
    }

    @Override
    public void onReceiverExit(boolean flag)
    {
        PLog.e("ReceiverReconnect", "it should not go here");
    }

    @Override
    public void onAcceptState(boolean flag)
    {
        PLog.e("ReceiverReconnect", "it should not go here");
    }
}
