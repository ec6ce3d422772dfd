/*
 * Forwards every connection event into the center's shared message queue, where MessagePollTask
 * delivers it on its own thread.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

class QueueReceiver implements PacketReceiver {
    final SocketServerCenter center;

    QueueReceiver(SocketServerCenter owner) {
        center = owner;
    }

    public void onReceive(Message2 message) {
        center.messageQueue.offer(message);
    }
}
