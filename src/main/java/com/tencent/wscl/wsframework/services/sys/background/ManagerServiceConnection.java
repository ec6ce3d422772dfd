package com.tencent.wscl.wsframework.services.sys.background;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.tencent.wscl.common.PLog;

/**
 * Class for interacting with the main interface of the service
 * 
 */
class ManagerServiceConnection implements ServiceConnection {
	
	final WsBackgroundManager manager;
	
    ManagerServiceConnection(WsBackgroundManager manager) {
    	this.manager = manager;
    }
    
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
    	// The messenger is set before the listener is told, so getClient can register clients from
    	// inside that callback. listener comes from attach, which sets it before binding.
    	manager.serviceMessenger = new Messenger(service);
		
		// inform
		manager.listener.onConnectionChanged(true);
		PLog.v("WsBackground", "on Service is connected!");
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Called when the connection with the service has been lost
    	manager.serviceMessenger = null;
        // The cached clients hold the lost service's messenger, so they go too: after reconnect
        // getClient registers them with the new service. Until then sendToService drops messages
        // and getClient stops caching.
        manager.startedClients.clear();
        PLog.v("WsBackground", "on Service is disconnected!");
    }
}
