/*
 * Contract to start, stop and bind the background service and to fetch clients by app id.
 */
package com.tencent.wscl.wsframework.services.sys.background;

import android.content.Context;

public interface BackgroundManager {
	public void start(Context ctx);
	public void stop();
	public boolean attach(Context ctx, ConnectionListener listener);
	public void detach();
	public BaseBackClient getClient(int appId);
}
