/*
 * Background half of the connect-client service: it turns Messages from ConnectClientBackClient
 * into calls on a ConnectClient, and turns that ConnectClient's events back into Messages for the
 * client. Connects run on their own thread so message handling is not held up, while disconnect
 * and send run directly on the thread that delivers the message.
 */
package com.tencent.transfer.background.connect.client;

import android.os.Message;

import com.tencent.transfer.apps.client.ClientCallback;
import com.tencent.transfer.apps.client.ClientEvent;
import com.tencent.transfer.apps.client.ConnectClient;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

public class ConnectClientBackServer extends BaseBackServer
  implements ClientCallback
{
  /**
   * Built with this object as its callback, so its events arrive in onEvent; package-visible
   * because SocketConnectThread uses it.
   */
  final ConnectClient connectClient;

  ConnectClientBackServer()
  {
    PLog.d("ConnectClientBackServer", "new ConnectClientBackServer()");
    this.connectClient = new ConnectClient(this);
  }

  @Override
  public void onMessage(Message paramMessage)
  {
    switch (paramMessage.arg1)
    {
    case 3:
      PLog.d("ConnectClientBackServer", "handleForegroundMessage CONNECT");
      // The ip is in obj and the port in arg2, as packed by ConnectClientBackClient.connect.
      startConnectThread((String)paramMessage.obj, paramMessage.arg2);
      break;
    case 4:
      PLog.d("ConnectClientBackServer", "handleForegroundMessage DISCONNECT");
      this.connectClient.disconnect();
      break;
    case 5:
      PLog.d("ConnectClientBackServer", "handleForegroundMessage IS_SOCKET_CONNECTED");
      break;
    case 6:
      PLog.d("ConnectClientBackServer", "handleForegroundMessage SEND_CLIENT_DATA");
      // obj must be a byte array, or the cast throws ClassCastException.
      this.connectClient.sendData((byte[])paramMessage.obj);
      break;
    default:
      PLog.e("ConnectClientBackServer", "handleForegroundMessage default");
      break;
    }
  }

  // connects on a worker thread
  private void startConnectThread(String paramString, int paramInt)
  {
    // A new thread is started for each connect request, so two requests in a row can run two
    // connects at once.
    SocketConnectThread localSocketConnectThread = new SocketConnectThread(this, paramString, paramInt);
    localSocketConnectThread.setName("SOCKET_CLIENT_CONNECT");
    localSocketConnectThread.start();
  }

  @Override
  public void onEvent(ClientEvent paramClientEvent)
  {
    // Each event type is sent on with the same number in arg1: 1 success, 3 failure, 4 close, 6
    // data error, 7 received data.
    switch (paramClientEvent.type)
    {
    case 1:
    {
      PLog.d("ConnectClientBackServer", "notifyConnectClientListener CONN_SUCC");
      Message localMessage = Message.obtain();
      localMessage.arg1 = 1;
      sendToClient(localMessage);
      break;
    }
    case 3:
    {
      PLog.d("ConnectClientBackServer", "notifyConnectClientListener CONN_FAIL");
      Message localMessage = Message.obtain();
      localMessage.arg1 = 3;
      // The failure text travels in obj for the client to pass to its listener.
      localMessage.obj = paramClientEvent.message;
      sendToClient(localMessage);
      break;
    }
    case 4:
    {
      PLog.d("ConnectClientBackServer", "notifyConnectClientListener CONN_CLOSE");
      Message localMessage = Message.obtain();
      localMessage.arg1 = 4;
      localMessage.obj = paramClientEvent.message;
      sendToClient(localMessage);
      break;
    }
    case 6:
    {
      PLog.d("ConnectClientBackServer", "notifyConnectClientListener MSG_DATA_ERR");
      Message localMessage = Message.obtain();
      localMessage.arg1 = 6;
      localMessage.arg2 = paramClientEvent.errorCode;
      localMessage.obj = paramClientEvent.message;
      sendToClient(localMessage);
      break;
    }
    case 7:
    {
      PLog.d("ConnectClientBackServer", "notifyConnectClientListener MSG_DATA_RECEIVED");
      Message localMessage = Message.obtain();
      localMessage.arg1 = 7;
      localMessage.arg2 = paramClientEvent.errorCode;
      // Received bytes go in obj and the event's errorCode in arg2.
      localMessage.obj = paramClientEvent.data;
      sendToClient(localMessage);
      break;
    }
    default:
      PLog.e("ConnectClientBackServer", "notifyConnectClientListener default");
      break;
    }
  }
}
