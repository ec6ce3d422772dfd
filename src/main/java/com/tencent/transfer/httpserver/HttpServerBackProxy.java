/*
 * Calling side of the HTTP server pair. Setters and lifecycle calls go to HttpServerBackServer as
 * coded messages. Events that come back with codes 101 to 109 are unpacked and dispatched to a
 * single HttpServerCallback. Set the listener before startHttp, because onMessage drops every
 * event while it is null, including the start result.
 */
package com.tencent.transfer.httpserver;

import android.os.Message;

import com.tencent.transfer.services.httpserver.StatusCode;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;

import protocol.ReceiverInfoRequest;
import protocol.ExtraRequest;
import protocol.CloseApRequest;
import protocol.AcceptStateRequest;
import protocol.ReceiverExitRequest;
import protocol.SendAskRequest;

public class HttpServerBackProxy extends BaseBackClient implements HttpServerControl
{
    private HttpServerCallback listener;

    /**
     * Each code fixes where its payload travels: requests and the start error arrive in obj, and
     * the bound port arrives in arg2.
     */
    @Override
    protected void onMessage(Message msg)
    {
        if (listener == null)
            return;

        switch (msg.arg1)
        {
        case 101:
            listener.onReceiverInfoReceived((ReceiverInfoRequest) msg.obj);
            break;
        case 102:
            // The server also puts the reject reason, 1 or 2, in arg2, but it is not passed on.
            listener.onReceiverInfoRejected((ReceiverInfoRequest) msg.obj);
            break;
        case 103:
            listener.onReceiverExitRequested((ReceiverExitRequest) msg.obj);
            break;
        case 104:
            listener.onAcceptStateRequested((AcceptStateRequest) msg.obj);
            break;
        case 105:
            listener.onSendAskRequested((SendAskRequest) msg.obj);
            break;
        case 106:
            listener.onCloseApRequested((CloseApRequest) msg.obj);
            break;
        case 107:
            int port = msg.arg2;
            listener.onStartResult(true, port, StatusCode.SUCC);
            break;
        case 108:
            StatusCode errorCode = (StatusCode) msg.obj;
            listener.onStartResult(false, -1, errorCode);
            break;
        case 109:
            ExtraRequest cmd = (ExtraRequest) msg.obj;
            listener.onExtraRequested(cmd);
            break;
        default:
            break;
        }
    }

    @Override
    public void setListener(HttpServerCallback callback)
    {
        listener = callback;
    }

    @Override
    public void setAcceptRule(boolean limitReceivers, int maxReceivers)
    {
        // The server reads the limit from arg2 and stores the flag from obj as limitReceivers.
        sendFull(6, maxReceivers, limitReceivers);
    }

    @Override
    public void setReceivedCount(int count)
    {
        // The server never changes this count on its own, so the caller must resend it whenever it
        // changes for the limit set in setAcceptRule to hold.
        sendArgs(7, count);
    }

    @Override
    public void setConfirmFlags(boolean rejectWhileTransferring, boolean transferring)
    {
        // rejectWhileTransferring is encoded as 1 or 0 in arg2, since obj already carries
        // transferring.
        sendFull(8, rejectWhileTransferring ? 1 : 0, transferring);
    }

    @Override
    public void setDeviceName(String name)
    {
        sendObject(4, name);
    }

    @Override
    public void setNeedUserConfirm(boolean confirm)
    {
        // The server returns this value in every reply to a send-ask request.
        sendObject(5, confirm);
    }

    @Override
    public void initHttp(int mPort, String mUrl)
    {
        // Must come before startHttp. The server looks up the HTTP service only here and ignores
        // start and stop until it has one.
        sendFull(1, mPort, mUrl);
    }

    @Override
    public void startHttp()
    {
        // The outcome arrives later through onStartResult, not as a return value.
        sendWhat(2);
    }

    @Override
    public void stopHttp()
    {
        sendWhat(3);
    }
}
