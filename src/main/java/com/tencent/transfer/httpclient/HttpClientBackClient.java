/*
 * Runs on the calling side of a background-service pair. Each request method builds a protocol
 * request, wraps it in an HttpPacket with the shared header and a type code, and hands it to the
 * paired HttpClientBackServer through sendObject. Results come back through onMessage, where arg1
 * gives the outcome and arg2 selects which HttpClientCallback method receives the decoded
 * response. Call setUrl and setListener before any request, because the url is read at send time
 * and replies are dropped while no listener is set.
 */
package com.tencent.transfer.httpclient;

import android.os.Message;

import com.b.b.a.g;
import com.tencent.transfer.httpserver.HttpPackageUtil;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;

import protocol.ReceiverInfoRequest;
import protocol.ExtraRequest;
import protocol.HttpPacket;
import protocol.CloseApRequest;
import protocol.AcceptStateRequest;
import protocol.ReceiverDeviceInfo;
import protocol.ReceiverInfoResponse;
import protocol.ReceiverExitRequest;
import protocol.SendAskRequest;
import protocol.SendAskResponse;

import java.util.ArrayList;

public class HttpClientBackClient extends BaseBackClient implements HttpClientRequester
{
    /**
     * Every request method reads this at send time, so requests made before setUrl carry a null
     * url.
     */
    private String url;
    private HttpClientCallback listener = null;

    @Override
    protected void onMessage(Message message)
    {
        switch (message.arg1)
        {
        case 1: // 请求成功
            handleResponse(true, message);
            break;
        case 2: // 请求失败
            handleResponse(false, message);
            break;
        default:
            break;
        }
    }

    /**
     * Decodes the reply only on success. On failure, each callback still gets a new, unparsed
     * response object rather than null. arg2 uses the type codes that sendRequest stamps, so the
     * reply to requestClientStatus (11) reaches no callback.
     */
    private void handleResponse(boolean success, Message message)
    {
        // Replies that arrive while no listener is set are discarded, not queued.
        if (listener == null)
            return;

        HttpPacket pack = new HttpPacket();
        if (success)
            HttpPackageUtil.unpackMessage((byte[])message.obj, pack);

        switch (message.arg2)
        {
        case 1:
            ReceiverInfoResponse rsp1 = new ReceiverInfoResponse();
            // If parsing fails, rsp1 is still passed on, holding whatever state it had.
            if (success)
                HttpPackageUtil.parseBody(pack.body, rsp1);
            listener.onReceiverInfo(success, rsp1);
            break;
        case 3:
            // HttpServerBackServer answers exit and accept-state requests with an empty body, so
            // only the flag is passed on.
            listener.onReceiverExit(success);
            break;
        case 5:
            SendAskResponse rsp3 = new SendAskResponse();
            if (success)
                HttpPackageUtil.parseBody(pack.body, rsp3);
            listener.onSendAsk(success, rsp3);
            break;
        case 7:
            listener.onAcceptState(success);
            break;
        case 9:
            // This is read as a ReceiverExitRequest because that is the type HttpServerBackServer
            // serializes into the close-AP reply.
            ReceiverExitRequest rsp5 = new ReceiverExitRequest();
            if (success)
                HttpPackageUtil.parseBody(pack.body, rsp5);
            listener.onCloseAp(success, rsp5);
            break;
        default:
            break;
        }
    }

    @Override
    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public void setListener(HttpClientCallback callback)
    {
        listener = callback;
    }

    @Override
    public void requestReceiverInfo(
            String deviceName, String ip, int port, ReceiverDeviceInfo deviceInfo, int type)
    {
        ReceiverInfoRequest req = new ReceiverInfoRequest(deviceName, ip, port, deviceInfo, type);
        sendRequest(url, 1, req);
    }

    @Override
    public void requestReceiverExit(String deviceName, String ip)
    {
        ReceiverExitRequest req = new ReceiverExitRequest(deviceName, ip);
        sendRequest(url, 3, req);
    }

    @Override
    public void requestSendAsk(String senderName, String transferKey, ArrayList<String> items)
    {
        SendAskRequest req = new SendAskRequest(senderName, items, transferKey);
        sendRequest(url, 5, req);
    }

    @Override
    public void requestAcceptState(boolean accepted, String ip, int port)
    {
        AcceptStateRequest req = new AcceptStateRequest(accepted, ip, port);
        sendRequest(url, 7, req);
    }

    @Override
    public void requestCloseAp(String deviceName, String deviceId)
    {
        CloseApRequest req = new CloseApRequest(deviceName, deviceId);
        sendRequest(url, 9, req);
    }

    @Override
    public void requestClientStatus(int status)
    {
        ExtraRequest req = new ExtraRequest(status, 0, 0, "", "", new byte[0]);
        sendRequest(url, 11, req);
    }

    /**
     * Attaches the shared header from getHeader and the serialized request. HttpClientBackServer
     * then packs and encrypts the whole HttpPacket before sending it.
     */
    private void sendRequest(String url, int type, g packBuf)
    {
        PLog.info(
                "HttpClientBackClient", "http client req url = " + url + " type = " + type);
        HttpPacket httpMsg = new HttpPacket(
                HttpPackageUtil.getHeader(), type, packBuf.toByteArray());
        HttpRequestMessage msg = new HttpRequestMessage(type, url, httpMsg);
        // 交给后台服务发起http请求
        sendObject(0, msg);
    }
}
