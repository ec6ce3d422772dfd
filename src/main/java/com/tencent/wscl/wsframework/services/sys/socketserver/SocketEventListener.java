/*
 * Callbacks to the server's user: queued connection events, plus accept outcomes with the
 * connection handle.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

public interface SocketEventListener {
    void addListener(Message2 message);

    void onEventFrom(Message2 message, ConnectionHandle handle);
}
