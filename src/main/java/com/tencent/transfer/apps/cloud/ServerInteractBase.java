/*
 * Base for request and response exchanges with the cloud server. The subclass builds the body in
 * buildRequestBody. request sends it asynchronously: the reply arrives in onHttpResult and goes
 * through the Handler to InteractHandler. buildMessage sends it synchronously and returns the
 * Message directly. A null body counts as a parameter error on both paths, and all instances share
 * one HTTP service.
 */
package com.tencent.transfer.apps.cloud;

import android.os.Handler;
import android.os.Message;

import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.WupUtils;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.http.HttpCallback;
import com.tencent.wscl.wsframework.services.sys.http.HttpService;

public abstract class ServerInteractBase implements HttpCallback {

    /**
     * The first constructed instance looks this up, and every later instance reuses it.
     */
    private static HttpService httpService = null;

    protected InteractCallback callback;
    protected String cmdName = null;
    protected String infoKey = null;
    protected String requestKey = "req";
    protected String responseKey = "resp";
    /**
     * Built with the constructing thread's Looper, so callbacks run on that thread, and that
     * thread must have a Looper.
     */
    private final Handler handler = new InteractHandler(this);

    public ServerInteractBase() {
        if (httpService == null) {
            httpService = (HttpService) WsServiceContext.getService("WsHTTP");
        }
    }

    public void request(InteractRequest req, InteractCallback callback) {
        // The callback is stored per instance, so a second request made before the first reply
        // arrives sends that first reply to the new callback.
        this.callback = callback;
        byte[] reqData = buildRequestBody(req);
        if (reqData == null) {
            PLog.e("ServerInteractBase", "handleParamError()");
            // 3: parameter error
            handler.sendEmptyMessage(3);
        } else {
            httpService.send(getServerUrl(), reqData, this);
        }
    }
    
    public Message buildMessage(InteractRequest req) {
        Message message;
		byte[] reqData = buildRequestBody(req);
        if (reqData == null) {
            message = Message.obtain();
            message.what = 3;
        } else {
            PLog.i("ServerInteractBase", "reqData length " + reqData.length);
            // Blocks until sendSync returns. The returned codes are then remapped so they differ
            // from the asynchronous ones.
            message = httpService.sendSync(getServerUrl(), reqData);
            message = mapResult(message);
        }
        return message;
    }
    
    // results of the synchronous call get codes of their own: failure 2 -> 4, success 1 -> 5
    private Message mapResult(Message result) {
        if (result.what == 2) {
            result.what = 4;
        } else if (result.what == 1) {
            result.what = 5;
        }
        return result;
    }
    
    protected static com.b.a.a.e_2 createEncoder(String servant, String func, int version, String encoding) {
        com.b.a.a.e_2 encoder = new com.b.a.a.e_2();
        ((com.b.a.a.c_2) encoder).a(encoding);
        encoder.a(version);
        encoder.c(servant);
        encoder.d(func);
        return encoder;
    }
    
    protected Object decodeResponse(byte[] rspData, String keyName, Object rsp) {
        return WupUtils.getResp(rspData, keyName, rsp);
    }
    
    protected abstract byte[] buildRequestBody(InteractRequest req);

    protected abstract String getServerUrl();
    
    /**
     * Passes the raw reply through unchanged unless a subclass decodes it.
     */
    protected Object parseResponse(Object result) {
        return result;
    }
    
    @Override
    public void onHttpResult(Message message) {
        handler.sendMessage(message);
    }

}
