/*
 * Drains the center's message queue on its own thread and hands each message to
 * listener.addListener. Each poll waits at most 20 seconds, so the closing flag is rechecked at
 * least that often even when no events arrive. An interrupt is treated like an empty poll. If a
 * message arrives while no listener is set, the task drops it and exits for good.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

import com.tencent.wscl.common.PLog;

import java.util.concurrent.TimeUnit;

class MessagePollTask implements Runnable {
    final SocketServerCenter center;

    MessagePollTask(SocketServerCenter owner) {
        center = owner;
    }

    public void run() {
        Message2 message = null;
        do {
            try {
                PLog.v(SocketServerCenter.TAG, "begin poll data");
                message = (Message2) center.messageQueue.poll(20L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                message = null;
                e.printStackTrace();
            }
            if (message != null) {
                PLog.v(SocketServerCenter.TAG, "begin poll ok");
                if (center.listener == null) {
                    return;
                }
                center.listener.addListener(message);
            }
        }
        while (!center.closing);
    }
}
