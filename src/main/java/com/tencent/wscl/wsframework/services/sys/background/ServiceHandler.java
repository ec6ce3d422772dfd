/*
 * Receives every client message sent to the WsBackgroundService messenger and forwards it to the
 * service's BackgroundServiceImpl.
 */
package com.tencent.wscl.wsframework.services.sys.background;

import android.os.Handler;
import android.os.Message;

import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.backgroundservice.BackgroundServiceImpl;

/**
 * Handler of incoming messages from clients.
 *
 */
class ServiceHandler extends Handler {
	final WsBackgroundService service;
	
    ServiceHandler(WsBackgroundService service) {
        super();
        this.service = service;
    }
    
    @Override
    public void dispatchMessage(Message msg) {
        PLog.i("WsBackgroundService", "receuve background message dispatchMessage() msg what = " + msg.what + " arg1 = " + msg.arg1 + " arg2 = " + msg.arg2);
        // The impl is built lazily on the first message, and built again after onDestroy clears
        // impl; it gets the service's no-server callback.
        if (service.impl == null) {
        	service.impl = new BackgroundServiceImpl(service.callback);
        }
        service.impl.dispatch(msg);
    }
}
