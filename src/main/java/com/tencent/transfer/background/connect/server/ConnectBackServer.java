/*
 * Background half of the connect-server service: Messages from ConnectServerBackClient start, stop
 * or restart listening on a port, drop the connection, or send bytes through a ConnectServer. The
 * ConnectServer's events come back through onEvent and go to the client as Messages carrying the
 * same type number.
 */
package com.tencent.transfer.background.connect.server;

import android.os.Message;

import com.tencent.transfer.apps.server.ConnectServer;
import com.tencent.transfer.apps.server.ServerEvent;
import com.tencent.transfer.apps.server.ServerListener;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

public class ConnectBackServer extends BaseBackServer
  implements ServerListener
{
  /**
   * Built with this object as its listener, so ConnectServer reports through onEvent.
   */
  private final ConnectServer connectServer;

  ConnectBackServer()
  {
    PLog.d("ConnectBackServer", "new ConnectBackServer()");
    this.connectServer = new ConnectServer(this);
  }

  @Override
  public void onMessage(Message paramMessage)
  {
    // Each incoming message is logged with both args before dispatch.
    PLog.i("ConnectBackServer", "handleForegroundMessage() msg.arg1 = " + paramMessage.arg1 + " msg.arg2 = " + paramMessage.arg2);
    switch (paramMessage.arg1)
    {
    case 1:
      // arg2 holds the port number.
      this.connectServer.startListen(paramMessage.arg2);
      break;
    case 2:
      this.connectServer.stopListen();
      break;
    case 3:
      this.connectServer.disconnect();
      break;
    case 4:
      this.connectServer.restartListen();
      break;
    case 7:
      // obj must be a byte array, or the cast throws ClassCastException.
      this.connectServer.sendData((byte[])paramMessage.obj);
      break;
    default:
      // Unknown commands are ignored without a log entry.
      break;
    }
  }

  @Override
  public void onEvent(ServerEvent paramServerEvent)
  {
    PLog.v("ConnectBackServer", "notifyConnectListener msg what:" + paramServerEvent.type);
    switch (paramServerEvent.type)
    {
    // Accept success carries no payload; only arg1 2 is sent.
    case 2:
    {
      Message localMessage = Message.obtain();
      localMessage.arg1 = 2;
      sendToClient(localMessage);
      break;
    }
    case 3:
    {
      Message localMessage = Message.obtain();
      localMessage.arg1 = 3;
      localMessage.obj = paramServerEvent.message;
      sendToClient(localMessage);
      break;
    }
    case 4:
    {
      Message localMessage = Message.obtain();
      localMessage.arg1 = 4;
      localMessage.obj = paramServerEvent.message;
      sendToClient(localMessage);
      break;
    }
    case 6:
    {
      Message localMessage = Message.obtain();
      localMessage.arg1 = 6;
      // The error code goes in arg2 and the text in obj; the client then reports DATA_ERR's 2 in
      // place of that code.
      localMessage.arg2 = paramServerEvent.errorCode;
      localMessage.obj = paramServerEvent.message;
      sendToClient(localMessage);
      break;
    }
    case 7:
    {
      Message localMessage = Message.obtain();
      localMessage.arg1 = 7;
      localMessage.arg2 = paramServerEvent.errorCode;
      localMessage.obj = paramServerEvent.data;
      sendToClient(localMessage);
      break;
    }
    default:
      break;
    }
  }
}
