/*
 * Liveness hooks; in the code shown, only onActivity is called, once for each received server
 * packet.
 */
package com.tencent.transfer.services.socketdelegate;

public interface HeartbeatListener {
    void onStart();
    void onActivity();
    boolean isAlive();
}
