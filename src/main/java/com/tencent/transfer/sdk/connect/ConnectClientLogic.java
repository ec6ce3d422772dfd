/*
 * Drives outgoing connections to a server through a client object fetched once from the background
 * manager. connect hands the stored listener to that client right before each connect call, so a
 * listener set after connecting reaches the client only on the next connect; disconnect forwards
 * to the same client.
 */
package com.tencent.transfer.sdk.connect;

import android.text.TextUtils;

import com.tencent.transfer.background.connect.client.ConnectClientListener;
import com.tencent.transfer.background.connect.client.ConnectClientApi;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

/**
 * The logic of connecting to the server
 */
public class ConnectClientLogic {

    private ConnectClientListener listener;
    private BackgroundManager mService = null;

    private boolean connecting = false;
    private boolean isConnected = false;
    private boolean close = false;

    private ConnectClientApi connection;

    public ConnectClientLogic(BackgroundManager bgService) {
        PLog.debug("ConnectClientLogic", "new ConnectClientLogic()");

        // The client is fetched here once with key 8193 and reused by every later call.
        mService = bgService;
        // get the connection client
        connection = (ConnectClientApi) mService.getClient(8193);
    }

    public void setListener(ConnectClientListener l) {
        listener = l;
    }

    /**
     * Connect to server
     * 
     * @param serverIp the address of the server
     * @param port the port of the server
     */
    public void connect(String serverIp, int port) {
        PLog.info("ConnectClientLogic", "startClientConnect(): ip=" + serverIp + ", port=" + port);

        // A null or empty address makes the whole call a no-op: the listener is not pushed to the
        // client and no connect is attempted.
        if (!TextUtils.isEmpty(serverIp)) {
            connection.setListener(listener);
            PLog.info("ConnectClientLogic", "startClientConnect connect ip:" + serverIp + " port: " + port);
            connection.connect(serverIp, port);
        }
    }

    /**
     * Disconnect from the server
     */
    public void disconnect() {
        PLog.debug("ConnectClientLogic", "disConnect()");
        if (connection != null) {
            connection.disconnect();
        }
    }

}
