package com.tencent.transfer.httpserver;

import com.tencent.transfer.services.httpserver.StatusCode;

import protocol.ReceiverInfoRequest;
import protocol.ExtraRequest;
import protocol.CloseApRequest;
import protocol.AcceptStateRequest;
import protocol.ReceiverExitRequest;
import protocol.SendAskRequest;

/**
 * Called on the proxy side. onStartResult passes port -1 on failure and StatusCode.SUCC on
 * success. onReceiverInfoRejected means the request was turned away without asking the user.
 */
public interface HttpServerCallback
{
    void onReceiverInfoReceived(ReceiverInfoRequest req);
    void onReceiverInfoRejected(ReceiverInfoRequest req);
    void onReceiverExitRequested(ReceiverExitRequest req);
    void onAcceptStateRequested(AcceptStateRequest req);
    void onSendAskRequested(SendAskRequest req);
    void onCloseApRequested(CloseApRequest req);
    void onStartResult(boolean succ, int port, StatusCode errorCode);
    void onExtraRequested(ExtraRequest cmd);
}
