/*
 * Wraps the socket client delegate fetched from WsServiceContext. It connects to one address and
 * port, sends bytes, disconnects, and turns the delegate's callbacks into ClientEvent objects for
 * the single ClientCallback given to the constructor. connect stores the target, registers this
 * object with the delegate and makes the first attempt. Each later failure event triggers another
 * attempt to the same target, up to three retries, before a failure event reaches the callback.
 * Socket close, data error and received data become event types 4, 6 and 7; connection success
 * becomes type 1 and final failure type 3.
 */
package com.tencent.transfer.apps.client;

import com.tencent.transfer.services.socketdelegate.ClientDelegate;
import com.tencent.transfer.services.socketdelegate.DelegateCallback;
import com.tencent.transfer.services.socketdelegate.DelegateEvent;
import com.tencent.transfer.services.socketdelegate.DelegateListener;
import com.tencent.transfer.services.socketdelegate.DelegateMessage;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;

public class ConnectClient implements DelegateCallback, DelegateListener {
    private ClientCallback listener;

    /**
     * Count of reconnect attempts since the last connect call; connect resets it to 0 and onEvent
     * compares it against 3.
     */
    private int            retryCount = 0;

    private final ClientDelegate socketDelegate;

    /**
     * Address and port are kept so doConnect can repeat the same attempt after a failure.
     */
    private String address;

    private int port;

    public ConnectClient(ClientCallback l) {
        listener = l;
        socketDelegate = (ClientDelegate)WsServiceContext.getService("SocketClientDelegate");
    }

    /**
     * 
     * connToServer:连接服务器
     */
    public boolean connect(String ip, int p) {
        PLog.info("ConnectClient", "connToServer IP:" + ip + " port:" + p);
        // Resetting here gives each connect call a fresh set of three retries, even if an earlier
        // call used them all.
        setRetryCount(0);

        this.address = ip;
        this.port = p;
        // Registers this object with the delegate; doConnect also passes it to the delegate's
        // connect call.
        socketDelegate.addListener(this);
        // Returns only the delegate's result for this first attempt; retries are started later
        // from onEvent.
        return doConnect();
    }

    /*
     * 连接服务器
     */
    private boolean doConnect() {
        PLog.info("ConnectClient", "doConnect()");
        // Shared by connect and the retry branch in onEvent, so every attempt uses the stored
        // address and port.
        return socketDelegate.connect(this, address, port);
    }

    /*
     * 向服务器发送数据
     */
    public void sendData(byte[] data) {
        PLog.info("ConnectClient", "sendData()");
        socketDelegate.send(data);
    }

    // 断开服务器
    public void disconnect() {
        PLog.info("ConnectClient", "disConnect()");
        socketDelegate.disconnect();
    }

    /*
     * 服务器数据接收通知
     */
    @Override
    public void onMessage(DelegateMessage msg) {

        // Message types with no case here are dropped without any event reaching the callback.
        switch (msg.type) {
            case EDele_Socket_Close: {
                PLog.info("ConnectClient", "notifySocketClientChaneged() socket close");

                ClientEvent event = new ClientEvent();
                event.type = 4; // socket closed
                event.message = msg.message;
                this.listener.onEvent(event);
            }
                break;
            case EDele_Data_Err: {
                PLog.info("ConnectClient", "notifySocketClientChaneged() data error");

                ClientEvent event = new ClientEvent();
                event.type = 6; // data error
                event.errorCode = msg.resultCode;
                event.message = msg.message;
                this.listener.onEvent(event);

            }
                break;
            case EDele_Data_Received: {
                PLog.info("ConnectClient", "notifySocketClientChaneged() receive data");
                ClientEvent event = new ClientEvent();
                event.type = 7; // data received
                event.data = msg.data;
                this.listener.onEvent(event);
            }
                break;
        }
    }

    /*
     * 服务连接状态通知
     */
    @Override
    public void onEvent(DelegateEvent event) {
        switch (event.type) {
            case EDele_Conn_Fail: {
                PLog.info("ConnectClient", "notifySocketClientConnChaneged() connect fail");

                // With retryCount starting at 0, failures raise it to 1, 2 and 3 with a retry each
                // time; the fourth failure finds 3, which is not below 3, and reports type 3.
                if (getRetryCount() < 3) {
                    PLog.error("ConnectClient", "connect retry times = " + getRetryCount());
                    setRetryCount(getRetryCount() + 1);
                    // Closes the failed socket, then blocks the thread that delivered this event
                    // for 3000 ms before the next attempt.
                    disconnect();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }
                    // The return value of this retry is not checked here.
                    doConnect();
                } else {
                    ClientEvent e1 = new ClientEvent();
                    e1.type = 3; // connect failed
                    e1.errorCode = event.code;
                    e1.message = event.message;
                    this.listener.onEvent(e1);
                }
            }
                break;
            case EDele_Conn_Succ:
                PLog.info("ConnectClient", "notifySocketClientConnChaneged() connect succ");

                ClientEvent e1 = new ClientEvent();
                e1.type = 1; // connect succeeded
                this.listener.onEvent(e1);
                break;
            // This object only acts as a client, so an accept event is just logged and no event is
            // raised.
            case EDele_Accept_Succ:
                PLog.error("ConnectClient", "notifySocketConnChaneged EDele_Accept_Succ."
                        + "I AM CLIENT.IT SHOULD NOT HAPPEN.CHECK THE MESSAGE.");
                break;
        }
    }

    @Override
    public void onMessageSent(DelegateMessage msg) {
        // On the client side onMessageSent only logs; incoming data and socket state arrive
        // through onMessage.
        PLog.error("ConnectClient",
                "notifySocketConnChaneged():I am client and I can't accept server msg, please check your code.");
    }

    /**
     * @return the retryCount
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * @param retryCount
     *            the retryCount to set
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
