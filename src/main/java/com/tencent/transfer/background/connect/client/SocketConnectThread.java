/*
 * Worker thread that performs one connect through the server's ConnectClient to the ip and port it
 * was given, off the caller's thread.
 */
package com.tencent.transfer.background.connect.client;

import com.tencent.wscl.common.PLog;

class SocketConnectThread extends Thread
{
  final ConnectClientBackServer server;
  private String ip = null;
  private int port = 0;

  public SocketConnectThread(ConnectClientBackServer paramConnectClientBackServer, String paramString, int paramInt)
  {
    this.server = paramConnectClientBackServer;
    PLog.d("ConnectClientBackServer", "SocketConnectThread create.");
    this.ip = paramString;
    this.port = paramInt;
  }

  @Override
  public void run()
  {
    PLog.d("ConnectClientBackServer", "SocketConnectThread run ip:" + this.ip);
    if (this.server.connectClient != null)
    {
      // The boolean result is only logged here.
      boolean bool = this.server.connectClient.connect(this.ip, this.port);
      PLog.d("ConnectClientBackServer", "SocketConnectThread connToServer " + bool);
    }
  }
}
