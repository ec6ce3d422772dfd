/*
 * Client side of the background framework: starts and binds WsBackgroundService and hands out
 * per-app BaseBackClient instances wired to its Messenger. The usual order is start, then attach,
 * then getClient once ManagerServiceConnection has set serviceMessenger and told the listener.
 * getClient builds a client from the provider registered for the app id, hands it the service
 * messenger, caches it in startedClients, and sends the service a registration carrying
 * clientMessenger so replies reach ManagerHandler.
 */
package com.tencent.wscl.wsframework.services.sys.background;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import com.tencent.wscl.common.PLog;

public class WsBackgroundManager implements BackgroundManager {
	
	/**
	 * Filled only when a service messenger existed at registration; ManagerHandler reads it to
	 * route replies, and a disconnect empties it.
	 */
	final SparseArray startedClients  = new SparseArray(); ///< 启动的background clients
	private Context bindContext = null;
	private Context appContext = null;
	

	ConnectionListener listener = null;
	private boolean bound = false;
	Messenger serviceMessenger;
	/**
	 * One inbound messenger is shared by all clients; the what on each incoming message picks the
	 * target.
	 */
	final Messenger clientMessenger = new Messenger(new ManagerHandler(this));
	private final ServiceConnection connection = new ManagerServiceConnection(this);

	
	WsBackgroundManager() {
	}

	@Override
	public void start(Context ctx) {
		appContext = ctx;
		startService(appContext);
	}

	@Override
	public void stop() {
		detach();
		stopService(appContext);
	}

	@Override
	public boolean attach(Context ctx, ConnectionListener listener) {
		bindContext = ctx;
		this.listener = listener;
		
		// If already connected, this reports it now, since no bind starts here; otherwise the
		// listener hears from ManagerServiceConnection later.
		if (serviceMessenger != null) {
			this.listener.onConnectionChanged(true);
		} else {
			if (!bindService(bindContext)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void detach() {
		PLog.d("WsBackground", "detachBackground");
		unbindService(bindContext);
	}

	@Override
	public BaseBackClient getClient(int appId) {
		// 1. find exist backapp instance
		PLog.v("WsBackground", "getBackgroundApp mStartedBackClientsMap size ="+ startedClients.size());
		BaseBackClient backClient = findClient(appId);

		// 2. not ready, instantiate it now
		if (backClient == null) {	
			PLog.v("WsBackground", "getBackgroundApp id:" + appId + " app not ready, start now");

			// With no provider for appId the result is null. If serviceMessenger is still null,
			// the client is returned unregistered and uncached, so its sends return false and the
			// next call builds another.
			BackgroundProvider provider = BackgroundRegistry.getFactory(appId);
			// 1.1 create instance
			if (provider != null) {
				backClient = provider.getClient();
			}
			
			// 1.2 register in background
			registerClient(appId, backClient, serviceMessenger);
			
			// 1.3 register backApp in foreground client
			registerServers(appId, clientMessenger);
		}
		return backClient;
	}
	
	private void startService(Context ctx) {
		PLog.d("WsBackground", "doStartService");
		ctx.startService(serviceIntent(ctx));
	}

	private void stopService(Context ctx) {
		PLog.d("WsBackground", "doStopService");
		ctx.stopService(serviceIntent(ctx));
	}
	
	private boolean bindService(Context ctx) {
		PLog.d("WsBackground", "doBindService");
		bindContext = ctx;
		
		/* Bind with an explicit intent to WsBackgroundService. */
		bound = ctx.bindService(serviceIntent(ctx), connection, Context.BIND_AUTO_CREATE);
		return bound;
	}

	private void unbindService(Context ctx) {
		PLog.d("WsBackground", "doUnBindService");
		// Does nothing unless bound, so calling detach before attach or twice has no effect here;
		// clearing serviceMessenger makes sendToService drop messages.
		if (bound) {
			ctx.unbindService(connection);
			bound = false;
			serviceMessenger = null;
		}
	}
	
	/**
	 * Find Background application
	 * 
	 * @param appId
	 * @return
	 */
	private BaseBackClient findClient(int appId) {
		return (BaseBackClient)startedClients.get(appId);
	}

	/**
	 * Register a back client with the service messenger
	 * 
	 * @param appId
	 * @param backApp
	 * @param messenger
	 */
	private void registerClient(int appId, final BaseBackClient backApp, final Messenger messenger) {	
		PLog.v("WsBackground", "registerClient id:" + appId + " backclient is " + (backApp == null ? "null" : "ok") + 
				" and serviceMessenger is " + (messenger == null ? "null" : "ok"));
		
		if (backApp == null || messenger == null) {
			return;
		}
		
		backApp.register(messenger, appId);
		startedClients.put(appId, backApp);
	}
	
	/**
	 * Register backApp in foreground for handling background messages
	 * 
	 * @param appId
	 * @param clientMessenger
	 */
	private void registerServers(int appId, Messenger clientMessenger) {
		PLog.v("WsBackground", "registerServers id:" + appId + " clientMessenger is " + (clientMessenger == null ? "null" : "ok"));
		
		Message msg = Message.obtain();
		
		ClientRegistration mr = new ClientRegistration();
		mr.appId = appId;
		mr.messenger = clientMessenger;
		
		// Unlike client traffic, whose what holds the app id, registration goes as what 256 with
		// the ClientRegistration in obj.
		msg.what = 256;
		msg.obj = mr;
		sendToService(msg);
	}
	
	/**
	 * Post message to background process.
	 * 
	 * @param msg
	 */
	private void sendToService(Message msg) {
		try {
			// With no connection the message is dropped silently, and a RemoteException is only
			// logged.
			if (serviceMessenger != null) {
				serviceMessenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			PLog.e("WsBackground", "sendMsgToBackgroundFramework e:" + e.toString());
		}
	}
	
	private  Intent serviceIntent(Context ctx) {
		return new Intent(ctx, WsBackgroundService.class);
	}
	
	void dispatch(Message msg) {
		switch (msg.arg1) {
		default:
			break;	
		}
	}
}
