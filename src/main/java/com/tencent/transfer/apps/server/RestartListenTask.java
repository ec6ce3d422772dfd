package com.tencent.transfer.apps.server;

/**
 * Stops the listening socket and listens again on the transfer port, off the caller's thread.
 */
class RestartListenTask implements Runnable {

    /** The port ConnectServerLogic starts the server on. */
    private static final int PORT = 8124;

    private final ConnectServer server;

    RestartListenTask(ConnectServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        server.socketDelegate.stopListen();
        server.socketDelegate.startListen(server.listenerSelf, PORT);
    }
}
