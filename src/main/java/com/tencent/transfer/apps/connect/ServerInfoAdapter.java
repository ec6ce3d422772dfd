package com.tencent.transfer.apps.connect;

import com.tencent.transfer.httpserver.HttpServerCallback;

import protocol.PackageType;
import protocol.ProtocolServiceImpl;

/**
 * Empty defaults for close-AP and send-ask requests. The other HttpServerCallback methods stay
 * abstract.
 */
public abstract class ServerInfoAdapter implements HttpServerCallback
{
    @Override
    public void onCloseApRequested(PackageType pt) {}
    @Override
    public void onSendAskRequested( ProtocolServiceImpl protocolServImpl ) {}
}
