package com.tencent.transfer.apps.apconnect;

/**
 * Told by ReceiverReconnect whether it rejoined the sender's hotspot; errCode 0 on success, 1 when
 * joining timed out, 3 when the sender did not answer.
 */
public interface ReceiverStateListener {
    void onApResult(boolean isSucc, int errCode);
}
