package com.tencent.wscl.wsframework.services.sys.backgroundservice;

import android.os.Message;
import android.util.SparseArray;

import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundProvider;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundRegistry;
import com.tencent.wscl.wsframework.services.sys.background.BaseBackServer;
import com.tencent.wscl.wsframework.services.sys.background.ClientRegistration;

/**
 * The service side of the background bus. A 256 message carries a ClientRegistration: the server of
 * that app id is created from its BackgroundProvider and bound to the manager's messenger. Any other
 * what is an app id, and the message goes to that app's server.
 */
public class BackgroundServiceImpl {
	private static final String TAG = "BackgroundServiceImpl";

	private final SparseArray servers = new SparseArray();
	private final NoServerCallback callback;

	public BackgroundServiceImpl(NoServerCallback callback) {
		this.callback = callback;
	}

	public void dispatch(Message msg) {
		if (msg.what == 256) {
			registerServer((ClientRegistration) msg.obj);
			return;
		}
		BaseBackServer server = (BaseBackServer) servers.get(msg.what);
		if (server == null) {
			callback.onNoServerRun();
			return;
		}
		server.onMessage(msg);
	}

	public void handleMessage(Message msg) {
		if (msg.what == 260) {
			PLog.w(TAG, "no server for the message, registered servers: " + servers.size());
		} else {
			dispatch(msg);
		}
	}

	/**
	 * A registration for an app id that already has a server rebinds that server to the new
	 * messenger.
	 */
	private void registerServer(ClientRegistration reg) {
		BaseBackServer server = (BaseBackServer) servers.get(reg.appId);
		if (server == null) {
			BackgroundProvider provider = BackgroundRegistry.getFactory(reg.appId);
			if (provider == null) {
				PLog.e(TAG, "no provider for appId:" + reg.appId);
				return;
			}
			server = provider.getServer();
			servers.put(reg.appId, server);
		}
		server.register(new ClientMessenger(reg.messenger), reg.appId);
	}
}
