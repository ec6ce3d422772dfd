/*
 * Foreground calls for a socket client: connect to an ip and port, disconnect, and set the
 * listener for results.
 */
package com.tencent.transfer.background.connect.client;

public abstract interface ConnectClientApi
{
  public abstract void disconnect();

  public abstract void setListener(ConnectClientListener paramConnectClientListener);

  public abstract void connect(String paramString, int paramInt);
}
