/*
 * Gives empty default handlers for the close-AP and send-ask client callbacks, so a subclass
 * overrides only the replies it needs.
 */
package com.tencent.transfer.apps.connect;

import com.tencent.transfer.httpclient.HttpClientCallback;

import protocol.ReceiverExitRequest;
import protocol.SendAskResponse;

public abstract class ClientListenerAdapter implements HttpClientCallback
{
    @Override
    public void onCloseAp( boolean isSuccess, ReceiverExitRequest resp ) {}
    @Override
    public void onSendAsk( boolean isSuccess,SendAskResponse resp ) {}
}
