/*
 * Tracks heartbeats on one connection. Each sendHeartbeat call sends a ping and counts it as
 * missed; any incoming packet resets the count, and the call reports false once the limit is
 * reached. isHeartbeatPacket answers a ping with a pong and tells the caller whether to swallow
 * the packet. Replies go to whichever side is set, the client via setClient or the server
 * connection via bindServer; with neither set, nothing is sent but the counting still runs.
 */
package com.tencent.transfer.services.socketdelegate;

import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.socketclient.SocketClient;
import com.tencent.wscl.wsframework.services.sys.socketserver.ConnectionHandle;
import com.tencent.wscl.wsframework.services.sys.socketserver.SocketServerControl;
import java.util.Arrays;

public class ConnectionHeartbeat {
    private static final byte[] PING = new byte[] { (byte) 0x00, (byte) 0x00 };
    private static final byte[] PONG = new byte[] { (byte) 0x01, (byte) 0x01 };
    private SocketClient clientSocket;
    private SocketServerControl serverSocket;
    private int missedCount = 0;
    private int maxMissed = 3;
    private ConnectionHandle serverConnection = null;

    public void setClient(SocketClient clientSocket) {
        this.clientSocket = clientSocket;
    }

    public void bindServer(SocketServerControl server, ConnectionHandle connection) {
        this.serverSocket = server;
        this.serverConnection = connection;
    }

    /**
     * @return true, continue; false, should finish
     */
    public boolean sendHeartbeat() {
        boolean ret;
        PLog.info("SocketConnectingTest", "send heartbeat no = " + missedCount);
        FileLogger.log("SocketConnectingTest", "send heartbeat no = " + missedCount);
        // Worked case with no replies: missedCount goes 0, 1, 2, 3 over three calls, each sending
        // a ping and returning true. The fourth call returns false and resets the count to 0, so
        // the next call starts a new round.
        if (missedCount < maxMissed) {
            ++missedCount;
            sendPing();
            ret = true;
        } else {
            ret = false;
            missedCount = 0;
        }
        return ret;
    }

    public boolean isHeartbeatPacket(byte[] data) {
        if (data == null)
            return false;
        PLog.info("SocketConnectingTest", "isConnectTestPackage() receive data lenth = " + data.length);
        // Any non-null packet counts as activity, heartbeat or not, and clears the missed count
        // before the type checks.
        missedCount = 0;
        // Only packets of the ping or pong size reach the byte comparison.
        if (data.length != PING.length && data.length != PONG.length) {
            return false;
        }
        if (Arrays.equals(PING, data)) {
            FileLogger.log("SocketConnectingTest", "receive heartbeat");
            sendPong();
            return true;
        } else if (Arrays.equals(PONG, data)) {
            FileLogger.log("SocketConnectingTest", "receive  heartbeat resp");
            return true;
        }
        return false;
    }

    private void sendPing() {
        if (clientSocket != null) {
            clientSocket.send(PING);
        }
        if (serverSocket != null) {
            serverSocket.sendData(serverConnection, PING);
        }
    }

    private void sendPong() {
        if (clientSocket != null) {
            clientSocket.send(PONG);
        }
        if (serverSocket != null) {
            serverSocket.sendData(serverConnection, PONG);
        }
    }
}
