/*
 * Configuration and lifecycle calls for the HTTP server. The proxy turns each call into a coded
 * message for HttpServerBackServer, which holds the state.
 */
package com.tencent.transfer.httpserver;

public interface HttpServerControl
{
    void setAcceptRule(boolean limitReceivers, int maxReceivers);
    void setReceivedCount(int count);
    void setDeviceName(String name);
    void setNeedUserConfirm(boolean confirm);
    void setConfirmFlags(boolean rejectWhileTransferring, boolean transferring);
    void setListener(HttpServerCallback callback);
    void initHttp(int mPort, String mUrl);
    void startHttp();
    void stopHttp();
}
