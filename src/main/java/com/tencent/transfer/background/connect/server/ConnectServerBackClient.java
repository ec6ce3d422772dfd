/*
 * Foreground half of the connect-server service: listen, stop and disconnect requests become
 * Messages to ConnectBackServer, and the event Messages it returns become calls on one
 * ConnectServerListener. Events that arrive before setListener is called are dropped.
 */
package com.tencent.transfer.background.connect.server;

import android.os.Message;

import com.tencent.transfer.background.connect.ConnectErrorCode;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;

public class ConnectServerBackClient extends BaseBackClient
  implements ConnectServerApi
{
  /**
   * Single listener; a later setListener replaces the earlier one.
   */
  private ConnectServerListener listener;

  ConnectServerBackClient()
  {
    PLog.d("ConnectServerBackClient", "new ConnectServerBackClient()");
  }

  @Override
  public void setListener(ConnectServerListener paramConnectServerListener)
  {
    PLog.d("ConnectServerBackClient", "addListener");
    this.listener = paramConnectServerListener;
  }

  // arg1 carries the event code sent by ConnectBackServer
  @Override
  protected void onMessage(Message paramMessage)
  {
    switch (paramMessage.arg1)
    {
    case 2:
      PLog.d("ConnectServerBackClient", "ACCEPT_SUCC");
      if (this.listener != null)
        this.listener.onAccepted();
      break;
    case 3:
      PLog.d("ConnectServerBackClient", "CONN_FAIL");
      // A received 3 is reported as CONN_FAIL's code 1; here 3 is an event from the server, while
      // a sent 3 means disconnect.
      if (this.listener != null)
        this.listener.onError(ConnectErrorCode.CONN_FAIL.getCode(), (String)paramMessage.obj);
      break;
    case 4:
      PLog.d("ConnectServerBackClient", "CONN_CLOSE");
      if (this.listener != null)
        this.listener.onClose((String)paramMessage.obj);
      break;
    case 6:
      PLog.d("ConnectServerBackClient", "MSG_DATA_ERR");
      if (this.listener != null)
        this.listener.onError(ConnectErrorCode.DATA_ERR.getCode(), (String)paramMessage.obj);
      break;
    case 7:
      PLog.d("ConnectServerBackClient", "MSG_DATA_RECEIVED");
      break;
    default:
      break;
    }
  }

  @Override
  public void startListen(int paramInt)
  {
    PLog.d("ConnectServerBackClient", "startListen() port = " + paramInt);
    Message localMessage = Message.obtain();
    localMessage.arg1 = 1;
    // The port travels in arg2, which ConnectBackServer passes to startListen.
    localMessage.arg2 = paramInt;
    sendToServer(localMessage);
  }

  @Override
  public void stopListen()
  {
    PLog.d("ConnectServerBackClient", "stopListen()");
    Message localMessage = Message.obtain();
    // Codes 1, 2 and 3 match ConnectBackServer's start, stop and disconnect cases.
    localMessage.arg1 = 2;
    sendToServer(localMessage);
  }

  @Override
  public void disconnect()
  {
    PLog.d("ConnectServerBackClient", "disConnect()");
    Message localMessage = Message.obtain();
    localMessage.arg1 = 3;
    sendToServer(localMessage);
  }
}
