package com.tencent.transfer.apps.server;

/**
 * Closes the accepted connection off the caller's thread.
 */
class DisconnectTask implements Runnable {

    private final ConnectServer server;

    DisconnectTask(ConnectServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        server.socketDelegate.disconnect();
    }
}
