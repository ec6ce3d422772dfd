/*
 * Contract for a client link that can be sent raw byte payloads and closed.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

public interface Connection {
    void close();

    boolean send(byte[] bytes);
}
