/*
 * Numeric error kinds handed to connect listeners: close 0, fail 1, data error 2.
 */
package com.tencent.transfer.background.connect;

public enum ConnectErrorCode
{
  CONN_CLOSE(0),
  CONN_FAIL(1),
  DATA_ERR(2);

  private int code;

  private ConnectErrorCode(int paramInt)
  {
    this.code = paramInt;
  }

  public int getCode()
  {
    return this.code;
  }
}
