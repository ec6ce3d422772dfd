package com.tencent.transfer.httpserver;

import com.tencent.transfer.services.httpserver.StatusCode;

import protocol.AbstractProtocolHandler;
import protocol.ExtraInfo;
import protocol.PackageType;
import protocol.PackageUtil;
import protocol.ProtocolService;
import protocol.ProtocolServiceImpl;

/**
 * Called on the proxy side. onStartResult passes port -1 on failure and StatusCode.SUCC on
 * success. onReceiverInfoConfirmed means the request was accepted without asking the user.
 */
public interface HttpServerCallback
{
    void onReceiverInfoReceived(AbstractProtocolHandler req);
    void onReceiverInfoConfirmed(AbstractProtocolHandler req);
    void onReceiverExitRequested(ProtocolService req);
    void onAcceptStateRequested(PackageUtil req);
    void onSendAskRequested(ProtocolServiceImpl req);
    void onCloseApRequested(PackageType req);
    void onStartResult(boolean succ, int port, StatusCode errorCode);
    void onExtraRequested(ExtraInfo cmd);
}
