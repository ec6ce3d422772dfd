/*
 * Public control surface of the socket server: listener registration, start and stop on a port,
 * and per-connection send and close by handle.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

public interface SocketServerControl {
    void stopServer();

    void startServer(int port);

    void stopSocket(ConnectionHandle handle);

    void setListener(SocketEventListener listener);

    boolean sendData(ConnectionHandle handle, byte[] buffer);
}
