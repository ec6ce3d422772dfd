/*
 * Calls from a SocketConnection up to its owner: connection made, each frame written, each body
 * received, read progress, and close notices wrapped as Message2.
 */
package com.tencent.wscl.wsframework.services.sys.tcp.socket;

import com.tencent.wscl.wsframework.services.sys.Message2;
import com.tencent.wscl.wsframework.services.sys.scheduler.QueuedTask;

public interface SocketCallback
{
    public void onReadProgress(int actualSize, int packSize);

    public void onPacketWritten(int totalBytes, int data_len, byte[] raw_data, QueuedTask subtask);

    public void onMessage(Message2 msg);

    public void onRecvData(int dataLen, byte[] data);

    public void onConnected(String host, String ip, int port);

}
