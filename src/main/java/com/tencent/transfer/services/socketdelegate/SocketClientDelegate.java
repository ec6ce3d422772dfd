/*
 * Adapts the framework SocketClient to ClientDelegate. Connect success and failure go to the
 * DelegateCallback given to connect. Received data and closes go as DelegateMessages to the single
 * listener through BaseSocketDelegate, whose dispatchMessage override here calls onMessage. Each
 * received packet is first offered to a ConnectionHeartbeat bound to the same client, which
 * consumes pings and pongs. isConnected does not read the connected flag; it runs one heartbeat
 * round and reports whether the missed-ping limit has not yet been reached.
 */
package com.tencent.transfer.services.socketdelegate;

import com.tencent.transfer.tool.PacketLogger;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.socketclient.SocketClient;
import com.tencent.wscl.wsframework.services.sys.socketclient.SocketClientEvent;
import com.tencent.wscl.wsframework.services.sys.socketclient.SocketClientObserver;

public class SocketClientDelegate extends BaseSocketDelegate implements
        ClientDelegate, SocketClientObserver {
    private SocketClient socketClient;
    private ConnectionHeartbeat heartbeat;
    
    private String host = null;

    SocketClientDelegate() {
        // addObserver runs on the looked-up service at once, so the WsSocketClient service must be
        // obtainable when the delegate is built. The heartbeat shares this client to send its
        // pings and pongs.
        socketClient = (SocketClient) WsServiceContext
                .getService("WsSocketClient");
        socketClient.addObserver(this);
        heartbeat = new ConnectionHeartbeat();
        heartbeat.setClient(socketClient);
    }

    @Override
    public boolean connect(DelegateCallback callback, String addr, int port) {
        PLog.verbose("SocketClientDelegate", "client connect addr:" + addr
                + " port:" + port);
        // The flag becomes true again only when the connect-succeeded event arrives. The stored
        // host, port and callback let the one-argument connect repeat this call.
        setConnected(false);
        this.host = addr ;
        this.port = port;
        this.callback = callback;
        return socketClient.connect(addr, port);
    }
    
    @Override
    public boolean connect(DelegateCallback callback) {
    	// Reuses the address and port from the last connect call; before any such call, host is
    	// null and port is 0.
    	return connect(callback, this.host, this.port);
    }

    @Override
    public boolean send(byte[] d) {
        PLog.verbose("SocketClientDelegate", "client send data "
                + (d == null ? " is null" : (" len:" + d.length)));
        return socketClient.send(d);
    }

    @Override
    public void disconnect() {
        PLog.debug("SocketClientDelegate", "disConnect()");
        socketClient.disconnect();
    }

    @Override
    public void onSocketEvent(SocketClientEvent event) {
        DelegateEvent evt;
        DelegateMessage msg;
        switch (event.type) {
        case 3001: // connect succeeded
            PLog.info("SocketClientDelegate",
                    "notifySocketClientObserver client conn succ!");

            // The callback must already be set by connect, since connect events go to it and not
            // to the listener.
            evt = new DelegateEvent();
            evt.type = DelegateEventType.EDele_Conn_Succ;
            evt.code = event.code;
            setConnected(true);
            callback.onEvent(evt);
            break;

        case 3002: // connect failed
            PLog.info("SocketClientDelegate",
                    "notifySocketClientObserver client conn failed!");

            evt = new DelegateEvent();
            evt.type = DelegateEventType.EDele_Conn_Fail;
            evt.code = event.code;
            evt.message = event.message;
            setConnected(false);
            callback.onEvent(evt);
            break;

        case 3003: // data received
            PacketLogger.logPacket("receive:", event.data);
            // Heartbeat packets stop here; a received ping is answered with a pong inside
            // isHeartbeatPacket.
            if (!heartbeat.isHeartbeatPacket(event.data)) {
                msg = new DelegateMessage();
                msg.type = DelegateMessageType.EDele_Data_Received;
                msg.data = event.data;
                PLog.info("SocketClientDelegate",
                        "notifySocketClientObserver client data recv, data "
                                + (msg.data == null ? (" is null")
                                        : (" len:" + msg.data.length)));
                forwardMessage(msg);
            }
            break;

        // With no breaks, a timeout logs all three lines and an error logs two, and both end as
        // the same close message; resultCode stays 0.
        case 3004: // timeout, falls through to close
            PLog.info("SocketClientDelegate", "MSG_NET_TCP_SOCKET_TIMEOUT");
        case 3005: // socket error, falls through to close
            PLog.info("SocketClientDelegate", "MSG_NET_TCP_SOCKET_ERR");
        case 4096: // connection closed
            PLog.info("SocketClientDelegate",
                    "notifySocketClientObserver client conn close");
            msg = new DelegateMessage();
            setConnected(false);
            msg.type = DelegateMessageType.EDele_Socket_Close;
            msg.message = event.message;
            forwardMessage(msg);
            break;
        // Sent data is only logged, not forwarded.
        case 3006: // data sent
            PacketLogger.logPacket("send:", event.data);
            break;
        }
    }

    @Override
    public void addListener(DelegateListener listener) {
        setListener(listener);
    }

    private void forwardMessage(DelegateMessage msg) {
        notifyAllListeners(msg);
    }

    @Override
    protected void dispatchMessage(DelegateListener l, DelegateMessage msg) {
        PLog.verbose("SocketClientDelegate",
                "notifySocketChanged client");
        l.onMessage(msg);
    }

    @Override
    public boolean isConnected() {
        return heartbeat.sendHeartbeat();
    }
}
