package com.tencent.transfer.apps.apconnect;

/**
 * Told by SenderReconnect whether a receiver came back to the sender's hotspot during a transfer.
 */
public interface SenderStateListener {
    void onApResult(boolean isSucc, String devName, String receiverIp);
}
