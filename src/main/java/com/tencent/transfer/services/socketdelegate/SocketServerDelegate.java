/*
 * Adapts the framework SocketServerControl to ServerDelegate, one peer at a time. Accept and
 * connect-failure events reach onEventFrom and go to the DelegateCallback. Close, error, sent and
 * received events reach the Message2 overload of addListener and go as DelegateMessages to the
 * single listener. The dispatchMessage override here routes every message, received data included,
 * to onMessageSent. The heartbeat sends nothing until an accepted connection is bound to it, and
 * received pings and pongs are consumed rather than forwarded.
 */
package com.tencent.transfer.services.socketdelegate;

import com.tencent.transfer.tool.PacketLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.socketserver.ConnectionHandle;
import com.tencent.wscl.wsframework.services.sys.socketserver.Message2;
import com.tencent.wscl.wsframework.services.sys.socketserver.SocketEventListener;
import com.tencent.wscl.wsframework.services.sys.socketserver.SocketServerControl;

/**
 * socket server delegate
 */
public class SocketServerDelegate extends BaseSocketDelegate implements
        ServerDelegate, SocketEventListener {
    private SocketServerControl serverCenter = null;
    private ConnectionHandle clientConnection = null;
    private ConnectionHeartbeat heartbeat;

    private HeartbeatListener heartbeatListener;

    SocketServerDelegate() {
        // Only looks up the server service; the delegate registers itself as the service's
        // listener later, in startListen or attach.
        serverCenter = (SocketServerControl) WsServiceContext
                .getService("WsSocketServerCenter");
        heartbeat = new ConnectionHeartbeat();
    }

    @Override
    public boolean startListen(DelegateCallback callback, int port) {
        PLog.verbose("SocketServerDelegate", "startListen port:" + port);
        // The listener is set before startServer, so accept events for the new port reach
        // onEventFrom.
        serverCenter.setListener(this);
        setConnected(false);
        this.port = port;
        this.callback = callback;
        serverCenter.startServer(this.port);
        // Always true; the accept or failure arrives later through the callback.
        return true;
    }

    @Override
    public boolean send(byte[] d) {
        PLog.verbose("SocketServerDelegate", "send data "
                + (d == null ? (" is null") : (" len:" + d.length)));
        boolean ret = false;
        // Until a connection is accepted, nothing is sent and false is returned.
        if (clientConnection != null) {
            ret = serverCenter.sendData(clientConnection, d);
        }
        return ret;
    }

    @Override
    public void stopListen() {
        PLog.debug("SocketServerDelegate", "stopListen()");
        serverCenter.stopServer();
    }

    @Override
    public void setCallback(DelegateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void attach(DelegateCallback callback) { // reattach listener and callback
        this.callback = callback;
        serverCenter.setListener(this);
    }

    @Override
    public void disconnect() {
        PLog.debug("SocketServerDelegate", "disConnect()");
        // Does nothing before the first accept.
        if (clientConnection != null) {
            serverCenter.stopSocket(clientConnection);
        }
    }

    @Override
    public void addListener(DelegateListener listener) {
        setListener(listener);
    }

    private void forwardMessage(DelegateMessage data) {
        notifyAllListeners(data);
    }

    @Override
    protected void dispatchMessage(DelegateListener l, DelegateMessage msg) {
        PLog.verbose("SocketServerDelegate", "notifySocketChanged server");
        l.onMessageSent(msg);
    }

    @Override
    public boolean checkHeartbeat() {
        // Sends a ping on the bound connection and returns false once three pings in a row go
        // unanswered.
        return heartbeat.sendHeartbeat();
    }

    @Override
    public void onEventFrom(Message2 event, ConnectionHandle connection) {
        DelegateEvent evt;

        switch (event.code) {
        case 4001: // client connection accepted
            PLog.verbose("SocketServerDelegate",
                    "notifySocketServerObserver conn succ!");
            // Each accept replaces the tracked connection, so send, disconnect and the heartbeat
            // all follow the most recently accepted peer.
            clientConnection = connection;
            heartbeat.bindServer(serverCenter, clientConnection);
            // code stays 0 here, unlike the failure case, which copies errorCode and info.
            evt = new DelegateEvent();
            evt.type = DelegateEventType.EDele_Accept_Succ;
            setConnected(true);
            callback.onEvent(evt);
            break;

        case 4002: // connection failed
            PLog.verbose("SocketServerDelegate",
                    "notifySocketServerObserver conn failed!");
            evt = new DelegateEvent();
            evt.type = DelegateEventType.EDele_Conn_Fail;
            evt.code = event.errorCode;
            evt.message = event.info;
            setConnected(false);
            callback.onEvent(evt);
            break;
        }
    }

    @Override
    public void addListener(Message2 event) {
        DelegateMessage msg;

        // Codes not listed here are ignored.
        switch (event.code) {
        case 4003: // connection closed
            PLog.verbose("SocketServerDelegate",
                    "notifySocketServerObserver conn close");
            setConnected(false);
            msg = new DelegateMessage();
            msg.resultCode = event.errorCode;
            msg.type = DelegateMessageType.EDele_Socket_Close;
            msg.message = event.info;
            forwardMessage(msg);
            break;

        case 4004: // receive error
            PLog.verbose("SocketServerDelegate",
                    "notifySocketServerObserver data recv err!");
            msg = new DelegateMessage();
            msg.resultCode = event.errorCode;
            msg.type = DelegateMessageType.EDele_Data_Err;
            msg.message = event.info;
            forwardMessage(msg);
            break;
        case 3006: // data sent
            PLog.verbose("SocketServerDelegate",
                    "notifySocketServerObserver data sended");
            PacketLogger.logPacket("receive:", event.data);
            msg = new DelegateMessage();
            msg.resultCode = event.errorCode;
            msg.type = DelegateMessageType.EDele_Data_Sended;
            msg.data = event.data;
            forwardMessage(msg);
            break;
        case 4005: // data received
            // Activity is reported for every received packet, heartbeats included, before the
            // heartbeat check.
            if (heartbeatListener != null) {
                heartbeatListener.onActivity();
            }
            // A ping is answered with a pong on the bound connection inside this check; either
            // kind of heartbeat is only logged, never forwarded.
            if (heartbeat.isHeartbeatPacket(event.data)) {
                PLog.info("SocketServerDelegate",
                        "notifySocketServerObserver test net connect package");
            } else {
                msg = new DelegateMessage();
                msg.resultCode = event.errorCode;
                msg.type = DelegateMessageType.EDele_Data_Received;
                msg.data = event.data;
                PacketLogger.logPacket("receive:", event.data);
                PLog.verbose("SocketServerDelegate",
                        "notifySocketServerObserver data recv, data "
                                + (msg.data == null ? (" is null")
                                        : (" len:" + msg.data.length)));
                forwardMessage(msg);
            }
            break;
        }
    }

    @Override
    public void setHeartbeatListener(HeartbeatListener listener) {
        // Stored only for the onActivity calls on received data; null turns them off.
        heartbeatListener = listener;
    }
}
