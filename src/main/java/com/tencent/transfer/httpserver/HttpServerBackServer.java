/*
 * Background side of the HTTP server. onMessage stores configuration and drives init, start and
 * stop of the WsHttpService, while resolve answers each incoming encrypted packet. resolve reads
 * the request type, builds a reply with the shared header and the type plus one, and forwards the
 * parsed request to HttpServerBackProxy as an event. The receiver-info decision reads flags and
 * counts set earlier through onMessage, so these keep their defaults (false, 0 and a null name)
 * until the proxy sends them.
 */
package com.tencent.transfer.httpserver;

import android.os.Message;

import com.tencent.transfer.services.httpserver.HttpServiceProviderApi;
import com.tencent.transfer.services.httpserver.ResourceResolver;
import com.tencent.transfer.services.httpserver.ResponseType;
import com.tencent.transfer.services.httpserver.ServiceResponse;
import com.tencent.transfer.services.httpserver.StartResult;
import com.tencent.transfer.services.httpserver.StatusCode;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

import protocol.ReceiverInfoRequest;
import protocol.ExtraRequest;
import protocol.HttpPacket;
import protocol.CloseApRequest;
import protocol.AcceptStateRequest;
import protocol.ReceiverInfoResponse;
import protocol.ReceiverExitRequest;
import protocol.SendAskRequest;
import protocol.SendAskResponse;

public class HttpServerBackServer extends BaseBackServer implements ResourceResolver
{
    /**
     * Null until an init message arrives; start and stop are skipped while it is null.
     */
    private HttpServiceProviderApi  httpService;
    /**
     * Sent back as the device name in receiver-info and close-AP replies, and null until set.
     */
    private String              deviceName;
    private boolean             needUserConfirm;
    /**
     * While this is false the count rule is skipped entirely, whatever maxReceivers holds.
     */
    private boolean             limitReceivers;
    private int                 maxReceivers;
    /**
     * Only a set-count message changes this; resolve does not increment it when it admits a
     * receiver.
     */
    private int                 receiverCount;
    private boolean             rejectWhileTransferring;
    private boolean             transferring;

    @Override
    public void onMessage(Message msg)
    {
        switch (msg.arg1)
        {
        case 1:
            PLog.debug("HttpServerBackServer", "CLIENT_TO_SERVER_INIT_HTTP");
            httpService = (HttpServiceProviderApi) WsServiceContext.getService("WsHttpService");
            // Registers this object, a ResourceResolver, with the port from arg2 and the url from
            // obj. Each init looks the service up again and replaces the reference.
            httpService.init(msg.arg2, (String) msg.obj, this);
            break;
        case 2:
            PLog.debug("HttpServerBackServer", "CLIENT_TO_SERVER_START_HTTP");

            if (httpService != null)
            {
                StartResult result = httpService.start();

                // On success the bound port goes back in arg2. Any other status is sent as the
                // object, and the proxy then reports it with port -1.
                if (result.status == StatusCode.SUCC)
                {
                    sendArgs(107, result.port);
                    PLog.info("HttpServerBackServer", "http server start succ");
                }
                else
                {
                    sendObject(108, result.status);
                    PLog.error("HttpServerBackServer", "http server start fail! error code = " + result.status);
                }
            }
            break;
        case 3:
            PLog.debug("HttpServerBackServer", "CLIENT_TO_SERVER_STOP_HTTP");

            if (httpService != null)
                httpService.stop();
            break;
        case 4:
            PLog.debug("HttpServerBackServer", "CLIENT_TO_SERVER_SET_DEV_NAME");
            deviceName = (String) msg.obj;
            break;
        case 5:
            PLog.debug("HttpServerBackServer", "CLIENT_TO_SERVER_SET_IS_NEED_USER_COMFIRM");
            needUserConfirm = (Boolean) msg.obj;
            break;
        case 6:
            // obj holds the limitReceivers flag from setAcceptRule.
            limitReceivers = (Boolean) msg.obj;
            maxReceivers = msg.arg2;
            break;
        case 7:
            receiverCount = msg.arg2;
            break;
        case 8:
            // arg2 carries only the reject flag, so any value other than 1 reads as false.
            rejectWhileTransferring = (msg.arg2 == 1);
            transferring = (Boolean) msg.obj;
            break;
        default:
            break;
        }
    }

    @Override
    public ServiceResponse resolve(String request)
    {
        // Text requests are not handled; the service gets no response object for them.
        return null;
    }

    @Override
    public ServiceResponse resolve(byte[] requestData)
    {
        // The reply starts with the shared header, and each request type below fills in its type
        // and body.
        HttpPacket pack = new HttpPacket();
        pack.header = HttpPackageUtil.getHeader();

        HttpPacket requestPack = new HttpPacket();
        // The return value is ignored; if decryption or parsing fails, requestPack keeps its
        // defaults.
        HttpPackageUtil.unpackMessage(requestData, requestPack);

        logRequestType(requestPack);

        // 响应类型为请求类型加一
        switch(requestPack.type)
        {
        case 1:
            {
                pack.type = 2;

                ReceiverInfoRequest req = new ReceiverInfoRequest();
                // If parsing fails, req keeps its defaults and is still forwarded to the proxy.
                HttpPackageUtil.parseBody(requestPack.body, req);

                ReceiverInfoResponse rsp;

                // The transferring rule takes priority over the count rule. A rejecting reply uses
                // reason 2 or 1, and 102 carries the same reason in arg2. Otherwise the reply says
                // not rejected with 4, and 101 asks the user. Example with limitReceivers on and
                // maxReceivers 3: receiverCount 3 rejects with 1, while receiverCount 2 goes to
                // 101. A maxReceivers of 0 rejects every request while limitReceivers is on.
                if (rejectWhileTransferring && transferring)
                {
                    rsp = new ReceiverInfoResponse(deviceName, true, 2);
                    sendFull(102, 2, req);
                }
                else if (limitReceivers && receiverCount >= maxReceivers)
                {
                    rsp = new ReceiverInfoResponse(deviceName, true, 1);
                    sendFull(102, 1, req);
                }
                else
                {
                    rsp = new ReceiverInfoResponse(deviceName, false, 4);
                    sendObject(101, req);
                }

                pack.body = HttpPackageUtil.serializeBody(rsp);
            }
            break;
        case 3:
            {
                // This reply and the replies to types 7 and 11 carry an empty body and only
                // acknowledge receipt.
                pack.body = new byte[0];
                pack.type = 4;

                ReceiverExitRequest req = new ReceiverExitRequest();
                HttpPackageUtil.parseBody(requestPack.body, req);
                sendObject(103, req);
            }
            break;
        case 5:
            {
                pack.type = 6;

                // The reply depends only on needUserConfirm and is built before the request is
                // parsed, so the request's content does not change the answer.
                SendAskResponse rsp = new SendAskResponse(needUserConfirm);
                pack.body = HttpPackageUtil.serializeBody(rsp);

                SendAskRequest req = new SendAskRequest();
                HttpPackageUtil.parseBody(requestPack.body, req);
                sendObject(105, req);
            }
            break;
        case 7:
            {
                pack.body = new byte[0];
                pack.type = 8;

                AcceptStateRequest req = new AcceptStateRequest();
                HttpPackageUtil.parseBody(requestPack.body, req);
                sendObject(104, req);
            }
            break;
        case 9:
            {
                pack.type = 10;

                // The close-AP reply uses a ReceiverExitRequest to carry this device's name with
                // an empty second field. HttpClientBackClient parses this reply as that same type.
                ReceiverExitRequest rsp = new ReceiverExitRequest(deviceName, "");
                pack.body = HttpPackageUtil.serializeBody(rsp);

                CloseApRequest req = new CloseApRequest();
                HttpPackageUtil.parseBody(requestPack.body, req);
                sendObject(106, req);
            }
            break;
        case 11:
            {
                pack.body = new byte[0];
                pack.type = 12;

                ExtraRequest cmd = new ExtraRequest();
                HttpPackageUtil.parseBody(requestPack.body, cmd);
                sendObject(109, cmd);
            }
            break;
        }

        // A type with no case above still gets a reply, built from the shared header and
        // HttpPacket's defaults, and no event reaches the proxy.
        ServiceResponse response = new ServiceResponse();
        response.type = ResponseType.DATA;
        // The whole packet is serialized and then encrypted with the same EncryptTool key that
        // HttpClientBackClient uses to decrypt replies.
        response.data = HttpPackageUtil.packMessage(pack);
        return response;
    }

    /**
     * Logs a name for types 1 to 9; type 11 and unknown types log an empty string.
     */
    private void logRequestType(HttpPacket requestPack)
    {
        String type = "";

        switch(requestPack.type)
        {
        case 1:
            type = "AS_RECEIVER_INFO_REQUEST";
            break;
        case 3:
            type = "RECEIVER_EXIT_REQUEST";
            break;
        case 5:
            type = "SENDER_ASK_TO_SEND_REQUEST";
            break;
        case 7:
            type = "RECEIVER_IS_ACCEPT_REQUEST";
            break;
        case 9:
            type = "CLOSE_AP_CONNECT_REQUEST";
            break;
        }

        PLog.debug("HttpServerBackServer", type);
    }
}
