/*
 * Server socket contract: listen on a port with a connection callback, replace or reattach that
 * callback, send to or drop the connected peer, register a data listener and run heartbeat checks.
 */
package com.tencent.transfer.services.socketdelegate;

/**
 * Socket 服务器端代理
 */
public interface ServerDelegate {
    /**
     * 启动监听
     */
    public boolean startListen(DelegateCallback h, int port);

    public void setCallback(DelegateCallback h);

    public void stopListen();

    public void attach(DelegateCallback h);

    /**
     * 发送数据
     */
    public boolean send(byte[] data);

    public void disconnect();

    /**
     * 添加监听对象
     */
    public void addListener(DelegateListener listener);

    public void setHeartbeatListener(HeartbeatListener listener);

    public boolean checkHeartbeat();
}
