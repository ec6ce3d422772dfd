/*
 * Gives empty default handlers for accept-state, receiver-exit and receiver-info (received or
 * rejected) server callbacks, so a subclass overrides only the requests it handles.
 */
package com.tencent.transfer.apps.connect;

import com.tencent.transfer.httpserver.HttpServerCallback;

import protocol.ReceiverInfoRequest;
import protocol.AcceptStateRequest;
import protocol.ReceiverExitRequest;

public abstract class ServerListenerAdapter implements HttpServerCallback
{
    @Override
    public void onAcceptStateRequested(AcceptStateRequest req) {}
    @Override
    public void onReceiverExitRequested(ReceiverExitRequest req ) {}
    @Override
    public void onReceiverInfoRejected( ReceiverInfoRequest req ) {}
    @Override
    public void onReceiverInfoReceived( ReceiverInfoRequest req ) {}
}
