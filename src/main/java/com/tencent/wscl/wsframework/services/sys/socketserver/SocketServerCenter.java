/*
 * Front end of the socket server. startServer binds a ServerSocket and starts two threads,
 * ListenTask accepting clients and MessagePollTask delivering queued connection events. Both
 * threads share this object's package-private fields. setListener must be called before
 * startServer, because ListenTask calls the listener on every accept without a null check. Callers
 * send and close through the ConnectionHandle objects delivered in accept events. stopServer sets
 * closing and closes the server socket so the blocked accept fails and the listen loop can exit.
 */
package com.tencent.wscl.wsframework.services.sys.socketserver;

import com.tencent.wscl.common.PLog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketServerCenter implements SocketServerControl {
    static final String TAG = "WsSocketServerCenter";
    ServerSocket serverSocket;
    /**
     * Set by ListenTask to the most recently accepted client; the previous one is closed when it
     * is replaced.
     */
    ConnectionHandle currentConnection;
    /**
     * Set by stopServer and cleared by startServer. Both worker loops stop once they see it after
     * an iteration.
     */
    boolean closing = false;
    SocketEventListener listener = null;
    /**
     * Filled by QueueReceiver from every connection and drained by MessagePollTask.
     */
    LinkedBlockingQueue messageQueue = new LinkedBlockingQueue();
    /**
     * Set by ListenTask while its loop runs and checked here to refuse a second start.
     */
    boolean listening = false;

    SocketServerCenter() {
    }

    public void setListener(SocketEventListener eventListener) {
        listener = eventListener;
    }

    public void startServer(int port) {
        if (listening) {
            PLog.e(TAG, "Server already start return ");
        } else {
            PLog.i(TAG, "startServer port:" + port);
            closing = false;
            initServerSocket(port);
            // A failed bind leaves serverSocket null, and no threads are started.
            if (serverSocket == null) {
                PLog.e(TAG, "startServer failed port:" + port);
                return;
            }
            new Thread(new ListenTask(this), "SERVER_SOCKET_POOL").start();
            new Thread(new MessagePollTask(this), "SERVER_SOCKET_POOL_MSG").start();
        }
    }

    /**
     * Stops only the accept and poll loops. An accepted client stays open until stopSocket closes
     * it.
     */
    public void stopServer() {
        PLog.i(TAG, "stopServer()");
        closing = true;
        closeServer();
    }


    public void stopSocket(ConnectionHandle handle) {
        if (handle != null) {
            PLog.v(TAG, "stopSocket");
            Connection connection = handle.getConnection();
            if (connection != null) {
                connection.close();
            }
        }
    }


    /**
     * Returns false for a null handle, data or connection. true means the bytes were queued, not
     * delivered.
     */
    public boolean sendData(ConnectionHandle handle, byte[] data) {
        boolean sent = false;

        PLog.v(TAG, "sendData datalen:" + (data != null ? data.length : 0));
        if (handle != null && data != null) {
            Connection connection = handle.getConnection();
            if (connection != null) {
                sent = connection.send(data);
            }
        }
        return sent;
    }

    private void initServerSocket(int port) {
        try {
            PLog.i(TAG, "initServerSocket() port = " + port);
            // Any previous server socket is released before binding, so a restart does not leave
            // the old one open.
            closeServer();
            serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            PLog.i(TAG, "initServerSocket() e = " + e.toString());
            serverSocket = null;
        }
    }

    private void closeServer() {
        if (serverSocket != null) {
            try {
                PLog.i(TAG, "closeServer()");
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
