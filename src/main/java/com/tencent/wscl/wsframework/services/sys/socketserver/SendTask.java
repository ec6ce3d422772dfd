/*
 * Writer loop for one SocketConnection, run on its own thread. It opens the socket's output stream
 * and stores it on the connection, then takes packets from the connection's send queue and writes
 * and flushes each one. Every successful write is reported to the connection's receiver as code
 * 3006. Polls time out after 20 seconds so the loop can recheck isDisconnected. An I/O error or
 * interrupt ends the thread and records the text as the connection's last error.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

class SendTask implements Runnable {

    final SocketConnection connection;

    SendTask(SocketConnection owner) {
        connection = owner;
    }

    public void run() {
        // Without a socket the thread ends at once and nothing queued is ever written.
        if (connection.socket != null) {
            try {
                PLog.i("WsSocketServer", "beginSendQueue() send thread id = " + Thread.currentThread().getId());
                connection.rawOutput = connection.socket.getOutputStream();
                connection.output = new DataOutputStream(connection.rawOutput);
                do {
                    if (connection.isDisconnected()) {
                        break;
                    }
                    // A null result means the 20-second wait expired with nothing queued; the loop
                    // then rechecks the connection state.
                    byte[] packet = (byte[]) connection.sendQueue.poll(20L, TimeUnit.SECONDS);
                    InetAddress address = connection.socket.getInetAddress();
                    String addressText = "";
                    if (address != null) {
                        addressText = address.toString();
                    }
                    PLog.i("WsSocketServer", "socket addr = " + addressText + " local port = " + connection.socket.getLocalPort() + " port = " + connection.socket.getPort());
                    if (packet == null) {
                        PLog.i("WsSocketServer", "fuck null");
                    } else {
                        // The packet already carries its 4-byte length prefix, added by
                        // SocketConnection.send.
                        connection.output.write(packet);
                        connection.output.flush();
                        Message2 message = new Message2();
                        message.code = 3006;
                        // Read once into a local because close() can null the field on another
                        // thread between the check and the call.
                        PacketReceiver receiver = connection.listener;
                        if (receiver != null) {
                            receiver.onReceive(message);
                        }
                        PLog.i("WsSocketServer", "beginSendQueue() sended");
                    }
                }
                while (true);
            } catch (IOException e) {
                e.printStackTrace();
                PLog.e("WsSocketServer", "beginSendQueue()IO:" + e.toString());
                FileLogger.log("WsSocketServer", "beginSendQueue()IO:" + e.toString());
                connection.setLastError("beginSendQueue()IO:" + e.toString());
            } catch (InterruptedException e) {
                e.printStackTrace();
                PLog.e("WsSocketServer", "beginSendQueue()IE:" + e.toString());
                FileLogger.log("WsSocketServer", "beginSendQueue()IE:" + e.toString());
                connection.setLastError("beginSendQueue()IE:" + e.toString());
            }
        }
    }
}
