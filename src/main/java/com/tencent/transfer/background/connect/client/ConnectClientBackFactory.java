/*
 * Pairs ConnectClientBackClient with ConnectClientBackServer for the background framework,
 * building a new instance on each call; both constructors are package-private, so instances are
 * made inside this package.
 */
package com.tencent.transfer.background.connect.client;

import com.tencent.wscl.wsframework.services.sys.background.BackgroundProvider;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

public class ConnectClientBackFactory extends BackgroundProvider
{
  @Override
  public BaseBackClient getClient()
  {
    return new ConnectClientBackClient();
  }

  @Override
  public BaseBackServer getServer()
  {
    return new ConnectClientBackServer();
  }
}
