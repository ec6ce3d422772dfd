package com.tencent.transfer.background.connect.client;

/**
 * onError receives a ConnectErrorCode value; both onError and onClose get the event message text.
 */
public abstract interface ConnectClientListener
{
  public abstract void onConnected();

  public abstract void onError(int paramInt, String paramString);

  public abstract void onClose(String paramString);
}
