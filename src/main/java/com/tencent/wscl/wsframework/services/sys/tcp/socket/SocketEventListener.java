/*
 * Events TcpSocket reports to SocketConnection: connect success, each frame written (two calls per
 * frame, written then sent), each received body, and the start and end of both loops.
 */
package com.tencent.wscl.wsframework.services.sys.tcp.socket;

import com.tencent.wscl.wsframework.services.sys.scheduler.QueuedTask;

// internal interface for socket
public interface SocketEventListener
{
    public void onPacketWritten(int totalBytes, int raw_data_len, byte[] raw_data, QueuedTask subtask);
    public void onRecvData(int dataLen, byte[] data);
    void onConnected(String host, String ip, int port);
    void onPacketSent(int totalBytes, int raw_data_len, byte[] raw_data, QueuedTask qTask);
    void onRecvLoopBegin();
    void onSendLoopBegin();
    void onRecvLoopEnd();
    void onSendLoopEnd();
}
