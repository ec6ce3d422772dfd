/*
 * Wraps the socket server delegate fetched from WsServiceContext and reports its callbacks to one
 * ServerListener as ServerEvent objects. startListen registers this object and listens on a port.
 * Connection callbacks map accept to type 2 and failure to type 3. On this side, socket close,
 * data error and received data arrive through onMessageSent, not onMessage, and become types 4, 6
 * and 7. disconnect and restartListen hand their work to new threads running DisconnectTask and
 * RestartListenTask with this object, so both return before that work is done.
 */
package com.tencent.transfer.apps.server;

import com.tencent.transfer.services.socketdelegate.DelegateCallback;
import com.tencent.transfer.services.socketdelegate.DelegateEvent;
import com.tencent.transfer.services.socketdelegate.DelegateListener;
import com.tencent.transfer.services.socketdelegate.DelegateMessage;
import com.tencent.transfer.services.socketdelegate.ServerDelegate;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.access.WsServiceContext;

public class ConnectServer implements DelegateCallback, DelegateListener {

    final ServerDelegate socketDelegate;

    private ServerListener    listener;

    /**
     * Holds this same object; it is what startListen passes to the delegate as the callback.
     */
    DelegateCallback      listenerSelf = this;

    public ConnectServer(ServerListener l) {
        listener = l;
        socketDelegate = (ServerDelegate)WsServiceContext.getService("SocketServerDelegate");
    }

    /**
     * 
     * startListen:监听某端口
     */
    public void startListen(int port) {
        PLog.info("ConnectServer", "startListen port:" + port);
        // Registers before listening, and the same object is then passed again as the callback to
        // startListen.
        socketDelegate.addListener(this);
        socketDelegate.startListen(listenerSelf, port);
    }

    /*
     * 发送数据
     */
    public void sendData(byte[] data) {
        PLog.info("ConnectServer", "sendData()");
        socketDelegate.send(data);
    }

    /*
     * 停止监听
     */
    public void stopListen() {
        PLog.info("ConnectServer", "stopListen()");
        socketDelegate.stopListen();
    }

    /*
     * 断开双方连接
     */
    public void disconnect() {
        PLog.info("ConnectServer", "disConnect()");
        // Each call starts a new thread named DISCONNECT; the disconnect may still be running when
        // this method returns.
        new Thread(new DisconnectTask(this), "DISCONNECT").start();
    }

    /*
     * 重新监听
     */
    public void restartListen() {
        PLog.info("ConnectServer", "reStartListen()");
        // Each call starts a new thread named RESTARTLISTEN, so repeated calls run their restarts
        // on separate threads.
        new Thread(new RestartListenTask(this), "RESTARTLISTEN").start();
    }

    /*
     * 服务连接状态通知
     */
    @Override
    public void onEvent(DelegateEvent event) {

        // Event types with no case here are ignored without notifying the listener.
        switch (event.type) {
            case EDele_Conn_Fail: {
                PLog.info("ConnectServer", "notifySocketConnChaneged() connect fail");

                ServerEvent e = new ServerEvent();
                e.type = 3; // connect failed
                e.errorCode = event.code;
                e.message = event.message;
                this.listener.onEvent(e);
            }
                break;
            case EDele_Accept_Succ: {
                PLog.info("ConnectServer", "notifySocketConnChaneged() accept succ");
                ServerEvent e = new ServerEvent();
                e.type = 2; // connection accepted
                this.listener.onEvent(e);
            }
                break;
            case EDele_Conn_Succ:
                // A server never expects a connect-success event, so it is only logged.
                PLog.error("ConnectServer", "notifySocketConnChaneged EDele_Conn_Succ."
                        + "I AM SERVER.IT SHOULD NOT HAPPEN.CHECK THE MESSAGE.");
                break;
        }
    }

    /*
     * 客户端数据通知，服务端不处理
     */
    @Override
    public void onMessage(DelegateMessage msg) {
        // Server-side data and socket state arrive through onMessageSent instead, so this only
        // logs.
        PLog.error("ConnectServer",
                "notifySocketClientChaneged():ERR,I am server and I will not handle the client msg, please check your code.");
    }

    @Override
    public void onMessageSent(DelegateMessage msg) {
        // Unlike ConnectClient.onMessage, unhandled types here reach the default branch and are
        // logged.
        switch (msg.type) {
            case EDele_Socket_Close: {
                PLog.info("ConnectServer", "notifySocketServerChaneged() socket close");

                ServerEvent event = new ServerEvent();
                event.type = 4; // socket closed
                event.message = msg.message;
                this.listener.onEvent(event);
            }
                break;

            case EDele_Data_Err: {
                PLog.info("ConnectServer", "notifySocketServerChaneged() data error");

                ServerEvent event = new ServerEvent();
                event.type = 6; // data error
                event.errorCode = msg.resultCode;
                event.message = msg.message;
                this.listener.onEvent(event);
            }
                break;
            case EDele_Data_Received: {
                PLog.info("ConnectServer", "notifySocketServerChaneged() receive data");
                ServerEvent event = new ServerEvent();
                event.type = 7; // data received
                event.data = msg.data;
                this.listener.onEvent(event);
            }
                break;
            default:
                PLog.error("ConnectServer", "notifySocketServerChaneged msg = " + msg.type);
                break;

        }
    }

}
