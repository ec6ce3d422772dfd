package com.tencent.transfer.services.apreconnect;

/**
 * Lets the transfer engine check and restore the hotspot link after the socket drops.
 */
public interface ApReConnectDelegate {
    /** Whether the peer's address still answers. */
    boolean isConnected();

    /** Waits for the hotspot link to come back; 0 when it did, -1 otherwise. */
    int reconnect();
}
