package com.tencent.transfer.apps.connect;

import com.tencent.transfer.httpserver.HttpServerCallback;

import protocol.AbstractProtocolHandler;
import protocol.PackageUtil;
import protocol.ProtocolService;

/**
 * Empty defaults for the accept-state, receiver-exit and both receiver-info callbacks. Subclasses
 * supply the rest of HttpServerCallback.
 */
public abstract class ServerListenerAdapter implements HttpServerCallback
{
    @Override
    public void onAcceptStateRequested(PackageUtil pu) {}
    @Override
    public void onReceiverExitRequested(ProtocolService protocol ) {}
    @Override
    public void onReceiverInfoConfirmed( AbstractProtocolHandler response ) {}
    @Override
    public void onReceiverInfoReceived( AbstractProtocolHandler response ) {}
}
