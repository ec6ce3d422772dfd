/*
 * Controls a server-side listener that waits for a client to connect, using a server object taken
 * from the background manager. Whichever method runs first fetches that object with the same key
 * and caches it, so stopListening or disconnect may be called before startServer. startServer
 * passes the stored handler and then begins listening, so the handler must be set before
 * startServer to be used.
 */
package com.tencent.transfer.sdk.connect;

import com.tencent.transfer.background.connect.server.ConnectServerApi;
import com.tencent.transfer.background.connect.server.ConnectServerListener;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

/**
 * The logic of waiting for the client to connect
 */
public class ConnectServerLogic {

    private ConnectServerApi server;

    private ConnectServerListener handler;

    private BackgroundManager mService = null;

    private boolean isStarted = false;

    /**
     * Constructor
     * @param bgService the background service
     */
    public ConnectServerLogic(BackgroundManager bgService) {
        PLog.debug("ConnectServerLogic", "new ConnectServerLogic()");

        mService = bgService;
    }

    /**
     * set server handler
     * @param hand the handler
     */
    public void setHandler(ConnectServerListener hand) {
        handler = hand;
    }

    /**
     * Start the server connection
     */
    public void startServer() {
        PLog.info("ConnectServerLogic", "startServerConnect");

        if (server == null)
            server = (ConnectServerApi) mService.getClient(8194);
        server.setListener(handler);
        // The handler is installed before listening starts so that a connection arriving at once
        // already has it; 8124 is a fixed argument to startListen.
        server.startListen(8124);
    }

    /**
     * Disconnect or close connection
     */
    public void disconnect() {
        PLog.debug("ConnectServerLogic", "disConnect()");

        if (server == null)
            server = (ConnectServerApi) mService.getClient(8194);
        if (server != null) {
            server.disconnect(); // disconnect
        }

    }

    /**
     * Stop listening
     */
    public void stopListening() {
        PLog.info("ConnectServerLogic", "stopListener()");

        if (server == null)
            server = (ConnectServerApi) mService.getClient(8194);
        if (server != null) {
            server.stopListen(); // stop listening
        }
    }

}
