/*
 * Callbacks for server results: an accepted connection, an error with a ConnectErrorCode number
 * and text, and close.
 */
package com.tencent.transfer.background.connect.server;

public abstract interface ConnectServerListener
{
  public abstract void onAccepted();

  public abstract void onError(int paramInt, String paramString);

  public abstract void onClose(String paramString);
}
