/*
 * Foreground calls for a listening server: start or stop listening on a port, disconnect, and set
 * the result listener.
 */
package com.tencent.transfer.background.connect.server;

public abstract interface ConnectServerApi
{
  public abstract void stopListen();

  public abstract void startListen(int paramInt);

  public abstract void setListener(ConnectServerListener paramConnectServerListener);

  public abstract void disconnect();
}
