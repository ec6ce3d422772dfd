/*
 * Feeds the background framework its service providers: registerFactories registers seven
 * providers under consecutive ids 8192 to 8198, and the connect client and server providers at
 * 8193 and 8194 each hand out a matched client and server pair.
 */
package com.tencent.transfer.background;

import android.content.Context;

import com.tencent.transfer.background.connect.client.ConnectClientBackFactory;
import com.tencent.transfer.background.connect.server.ConnectServerBackFactory;
import com.tencent.transfer.matching.MatchingBackClientFactory;
import com.tencent.transfer.backserver.BackServerService;
import com.tencent.transfer.importdata.ImportDataBackFactory;
import com.tencent.transfer.httpserver.HttpServerBackFactory;
import com.tencent.transfer.httpclient.HttpClientBackFactory;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundRegistry;

public class BackgroundFactoryRegistry extends BackgroundRegistry
{
  // binds each background service id to the provider of its client and server ends
  public void registerFactories(Context context)
  {
    // Only this first provider receives the Context; id 8195 gets a BackServerService instance
    // rather than a factory class.
    register(8192, new MatchingBackClientFactory(context));
    register(8193, new ConnectClientBackFactory());
    register(8194, new ConnectServerBackFactory());
    register(8195, new BackServerService());
    register(8196, new ImportDataBackFactory());
    register(8197, new HttpServerBackFactory());
    register(8198, new HttpClientBackFactory());
  }
}
