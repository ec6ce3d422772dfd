package com.tencent.transfer.apps.client;

/**
 * Gets ConnectClient's events.
 */
public interface ClientCallback {
    public void onEvent(ClientEvent event);
}
