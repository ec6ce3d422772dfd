/*
 * Gives empty default handlers for close-AP and send-ask server callbacks, so a subclass overrides
 * only what it handles.
 */
package com.tencent.transfer.apps.connect;

import com.tencent.transfer.httpserver.HttpServerCallback;

import protocol.CloseApRequest;
import protocol.SendAskRequest;

public abstract class ServerInfoAdapter implements HttpServerCallback
{
    @Override
    public void onCloseApRequested(CloseApRequest req) {}
    @Override
    public void onSendAskRequested( SendAskRequest req ) {}
}
