/*
 * Supplies the HTTP client's pair to the background framework: HttpClientBackClient on the calling
 * side and HttpClientBackServer doing the network work.
 */
package com.tencent.transfer.httpclient;

import com.tencent.wscl.wsframework.services.sys.background.BackgroundProvider;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackClient;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;

public class HttpClientBackFactory extends BackgroundProvider {
	@Override
	public BaseBackClient getClient() {
		return new HttpClientBackClient();
	}

	@Override
	public BaseBackServer getServer() {
		return new HttpClientBackServer();
	}
}
