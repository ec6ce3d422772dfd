/*
 * Runs the server's accept loop on its own thread. Each accepted client socket becomes a
 * SocketConnection whose events feed the center's shared message queue, and that connection is run
 * on a three-thread executor. Only one client is current at a time: the previous connection is
 * closed before center.currentConnection is replaced. Each accept outcome goes to center.listener,
 * which must already be set because it is called without a null check: code 4001 with error 0 on
 * success, or 4002 with error 256 (no socket) or 257 (no remote address). center.listening is true
 * while the loop runs, and the loop ends once center.closing is seen after an iteration.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.TaskExecutor;

import java.io.IOException;
import java.net.Socket;

class ListenTask implements Runnable {
    final SocketServerCenter center;

    ListenTask(SocketServerCenter owner) {
        center = owner;
    }

    public void run() {

        PLog.i(SocketServerCenter.TAG, "begin socket server listen");
        FileLogger.log(SocketServerCenter.TAG, "begin socket server listen");
        // Each SocketConnection.run is handed to this executor and stays in its receive loop for
        // the life of that client.
        TaskExecutor executor = new TaskExecutor(3);
        center.listening = true;
        Socket socket = null;
        do {
            try {
                PLog.i(SocketServerCenter.TAG, "SocketServerRunnable begin accept");
                FileLogger.log(SocketServerCenter.TAG, "SocketServerRunnable begin accept");
                // Blocks until a client connects; stopServer closes the server socket, which makes
                // this throw so the loop can recheck closing.
                socket = center.serverSocket.accept();
                PLog.i(SocketServerCenter.TAG, "SocketServerRunnable begin accepted " + (socket == null ? "failed" : "ok"));
                FileLogger.log(SocketServerCenter.TAG, "SocketServerRunnable begin accepted " + (socket == null ? "failed" : "ok"));
            } catch (IOException e) {
                e.printStackTrace();
                PLog.e(SocketServerCenter.TAG, "SocketServerRunnable accept e = " + e.toString());
                FileLogger.log(SocketServerCenter.TAG, "SocketServerRunnable accept e = " + e.toString());
            }
            // Starts as the failure code and is switched to 4001 only on the success path.
            Message2 message = new Message2();
            message.code = 4002;
            if (socket == null) {
                PLog.i(SocketServerCenter.TAG, "null == socket");
                message.errorCode = 256;
                center.listener.onEventFrom(message, null);
                // In a do-while, continue jumps to the closing check, so a failed accept during
                // shutdown still ends the loop.
                continue;
            }
            if (socket.getInetAddress() != null) {
                // QueueReceiver sends this connection's events into center.messageQueue, which
                // MessagePollTask drains.
                SocketConnection connection = new SocketConnection(new QueueReceiver(center), socket);
                message.code = 4001;
                message.errorCode = 0;
                PLog.i(SocketServerCenter.TAG, "SocketServerRunnable conn succ");
                FileLogger.log(SocketServerCenter.TAG, "SocketServerRunnable conn succ");
                // only one client is served at a time: drop the previous one
                if (center.currentConnection != null) {
                    Connection previous = center.currentConnection.getConnection();
                    if (previous != null) {
                        previous.close();
                    }
                }

                center.currentConnection = new ConnectionHandle(connection);

                // The listener gets the handle before the connection starts running, so it can
                // send as soon as the client is live.
                center.listener.onEventFrom(message, center.currentConnection);
                executor.execute(connection);
                // Cleared so that an accept which throws on the next pass is seen as null rather
                // than reprocessing this socket.
                socket = null;
                continue;
            } else {
                message.errorCode = 257;
                center.listener.onEventFrom(message, null);
                continue;
            }
        }
        while (!center.closing);
        center.listening = false;
        PLog.i(SocketServerCenter.TAG, "end socket server listen!");
        FileLogger.log(SocketServerCenter.TAG, "end socket server listen!");
    }
}
