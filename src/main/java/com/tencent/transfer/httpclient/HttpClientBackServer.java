/*
 * Background half of the HTTP client. It receives each HttpRequestMessage from
 * HttpClientBackClient, packs and encrypts its HttpPacket, and submits it to the WsHTTP service
 * with itself as the callback. Each result is relayed back to the client.
 */
package com.tencent.transfer.httpclient;

import android.os.Message;

import com.tencent.transfer.httpserver.HttpPackageUtil;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;
import com.tencent.wscl.wsframework.services.sys.http.HttpCallback;
import com.tencent.wscl.wsframework.services.sys.http.HttpService;

public class HttpClientBackServer extends BaseBackServer implements HttpCallback
{
    private HttpService httpService = null;

    HttpClientBackServer()
    {
        httpService = (HttpService) WsServiceContext.getService("WsHTTP");
    }

    @Override
    public void onHttpResult(Message httpServiceMsg)
    {
        PLog.debug("HttpClientBackServer",
                "httpServiceMsg arg1 " + httpServiceMsg.arg1);
        // HttpClientBackClient switches on arg1 for the outcome, so the value in what is copied
        // there before forwarding; the original arg1 is only logged.
        httpServiceMsg.arg1 = httpServiceMsg.what;
        sendToClient(httpServiceMsg);
    }

    @Override
    public void onMessage(Message msg)
    {
        HttpRequestMessage httpMsg = (HttpRequestMessage) msg.obj;
        PLog.debug("HttpClientBackServer",
                "http req url " + httpMsg.url + " type is "+httpMsg.type);
        httpService.request(httpMsg.url, HttpPackageUtil.packMessage(httpMsg.body),
                this, httpMsg.type, 2);
    }
}
