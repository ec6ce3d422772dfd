/*
 * Receives messages on the manager's clientMessenger and routes them by what, which carries the
 * app id: 4096 goes to the manager's own dispatch, and any other id goes to the matching started
 * client's onMessage.
 */
package com.tencent.wscl.wsframework.services.sys.background;

import android.os.Handler;
import android.os.Message;

import com.tencent.wscl.common.PLog;

/**
 * Handles incoming messages from the BackgroundService
 *
 */
class ManagerHandler extends Handler {
	final WsBackgroundManager manager;
	
    ManagerHandler(WsBackgroundManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void dispatchMessage(Message msg) {
        int appId = msg.what;
        PLog.v("WsBackground", "dispatchMessage appId:"+ appId +" arg1:"+ msg.arg1 +" arg2:"+ msg.arg2);
        if(4096 == appId) {
        	manager.dispatch(msg);
        } else {
            
            obtainMessage();
            
            BaseBackClient backClient = (BaseBackClient) manager.startedClients.get(appId);
            // Messages for ids with no cached client are dropped.
            if (backClient != null) {
            	backClient.onMessage(msg);
            }
        }
    }
}
