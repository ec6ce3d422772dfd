/*
 * Foreground half of the connect-client service: connect and disconnect become Messages sent to
 * ConnectClientBackServer, and the event Messages it sends back become calls on one
 * ConnectClientListener. The arg1 codes are per direction, so 3 means connect when sent from here
 * but connection failure when received.
 */
package com.tencent.transfer.background.connect.client;

import android.os.Message;

import com.tencent.transfer.background.connect.ConnectErrorCode;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;

public class ConnectClientBackClient extends BaseBackClient
  implements ConnectClientApi
{
  /**
   * Only one listener is kept; setting another replaces it.
   */
  private ConnectClientListener listener;

  ConnectClientBackClient()
  {
    PLog.d("ConnectClientBackClient", "new ConnectClientBackClient()");
  }

  @Override
  public void setListener(ConnectClientListener paramConnectClientListener)
  {
    PLog.d("ConnectClientBackClient", "addListener");
    this.listener = paramConnectClientListener;
  }

  // arg1 carries the event code sent by ConnectClientBackServer
  @Override
  protected void onMessage(Message paramMessage)
  {
    switch (paramMessage.arg1)
    {
    case 1:
      PLog.d("ConnectClientBackClient", "CONN_SUCC");
      if (this.listener != null)
        this.listener.onConnected();
      break;
    case 3:
      PLog.d("ConnectClientBackClient", "CONN_FAIL");
      // An event is dropped if no listener has been set yet.
      if (this.listener != null)
        this.listener.onError(ConnectErrorCode.CONN_FAIL.getCode(), (String)paramMessage.obj);
      break;
    case 4:
      PLog.d("ConnectClientBackClient", "CONN_CLOSE");
      if (this.listener != null)
        this.listener.onClose((String)paramMessage.obj);
      break;
    case 6:
      PLog.d("ConnectClientBackClient", "MSG_DATA_ERR");
      if (this.listener != null)
        this.listener.onError(ConnectErrorCode.DATA_ERR.getCode(), (String)paramMessage.obj);
      break;
    case 7:
      PLog.d("ConnectClientBackClient", "MSG_DATA_RECEIVED");
      break;
    default:
      break;
    }
  }

  @Override
  public void connect(String paramString, int paramInt)
  {
    PLog.d("ConnectClientBackClient", "connect(): ip = " + paramString + ", port = " + paramInt);
    Message localMessage = Message.obtain();
    // The port travels in arg2 and the ip in obj; ConnectClientBackServer reads them from the same
    // fields.
    localMessage.arg1 = 3;
    localMessage.arg2 = paramInt;
    localMessage.obj = paramString;
    sendToServer(localMessage);
  }

  @Override
  public void disconnect()
  {
    PLog.d("ConnectClientBackClient", "disConnect()");
    Message localMessage = Message.obtain();
    // Only arg1 is set; disconnect carries no payload.
    localMessage.arg1 = 4;
    sendToServer(localMessage);
  }
}
