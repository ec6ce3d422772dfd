/*
 * Supplies the HTTP server's pair to the background framework: HttpServerBackProxy as the calling
 * side and HttpServerBackServer as the background side.
 */
package com.tencent.transfer.httpserver;

import com.tencent.wscl.wsframework.services.sys.background.BackgroundProvider;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

public class HttpServerBackFactory extends BackgroundProvider
{
	@Override
	public BaseBackClient getClient()
	{
		return new HttpServerBackProxy();
	}

	@Override
	public BaseBackServer getServer()
	{
		return new HttpServerBackServer();
	}
}
