package com.tencent.transfer.background;

import android.content.Context;

import com.tencent.transfer.background.connect.client.ConnectClientBackFactory;
import com.tencent.transfer.background.connect.server.ConnectServerBackFactory;
import com.tencent.transfer.background.service8192.Service8192BackFactory;
import com.tencent.transfer.background.service8195.Service8195BackFactory;
import com.tencent.transfer.background.service8196.Service8196BackFactory;
import com.tencent.transfer.background.service8197.Service8197BackFactory;
import com.tencent.transfer.background.service8198.Service8198BackFactory;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundRegistry;

/**
 * Service ids run from 8192 to 8198 with no gaps; 8193 is the connect client and 8194 the connect
 * server.
 */
public class BackgroundFactoryRegistry extends BackgroundRegistry
{
  // binds each background service id to the provider of its client and server ends
  public void registerFactories(Context context)
  {
    // Only the 8192 provider is given the context; the other providers are built without one.
    register(8192, new Service8192BackFactory(context));
    register(8193, new ConnectClientBackFactory());
    register(8194, new ConnectServerBackFactory());
    register(8195, new Service8195BackFactory());
    register(8196, new Service8196BackFactory());
    register(8197, new Service8197BackFactory());
    register(8198, new Service8198BackFactory());
  }
}
