package com.tencent.transfer.services.matchingsrv;

public interface WifiEventListener {
    void handleWifiEvent(WifiEvent event);

    void setRetry(int error);

    void shutdown();
}
