/*
 * Gives empty default handlers for the accept-state, receiver-exit and receiver-info client
 * callbacks, so a subclass overrides only the ones it needs.
 */
package com.tencent.transfer.apps.connect;

import com.tencent.transfer.httpclient.HttpClientCallback;

import protocol.ReceiverInfoResponse;

public abstract class ClientStatusAdapter implements HttpClientCallback
{
    @Override
    public void onAcceptState( boolean isSuccess ) {}
    @Override
    public void onReceiverExit(  boolean isSuccess  ) {}
    @Override
    public void onReceiverInfo( boolean isSuccess,ReceiverInfoResponse resp ) {}
}
