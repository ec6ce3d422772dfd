/*
 * Callback that receives each event message a connection produces.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

public interface PacketReceiver {
    void onReceive(Message2 message);
}
