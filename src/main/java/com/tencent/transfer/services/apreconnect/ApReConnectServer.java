/*
 * Receiver-side counterpart of the sender delegate: reconnect calls reconnectToSenderAp on a
 * ReceiverReconnect helper and polls a TimedQueue for the boolean that onApResult offers,
 * returning 0 for true and -1 for false or a null poll.
 */
package com.tencent.transfer.services.apreconnect;

import com.tencent.transfer.apps.reconnect.ReceiverReconnect;
import com.tencent.transfer.apps.apconnect.ReceiverStateListener;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.TimedQueue;

public class ApReConnectServer implements
        ReceiverStateListener, ApReConnectDelegate {

    ReceiverReconnect helper = new ReceiverReconnect();
    TimedQueue backgroundTask = new TimedQueue();

    @Override
    public boolean isConnected() {
        PLog.info("ApReConnectDelegateServer", "isApReachable()");
        boolean ret = helper.isApReachable();
        PLog.info("ApReConnectDelegateServer", "isApReachable() return " + ret);
        return ret;
    }

    @Override
    public int reconnect() {
        PLog.info("ApReConnectDelegateServer", "apReconnect()");
        int ret = -1;
        backgroundTask.clear();
        backgroundTask.setTimeout(50);
        // Registered before reconnectToSenderAp so the helper's result callback reaches this
        // object.
        helper.setStateListener(this);
        helper.reconnectToSenderAp();
        Boolean isSucc = (Boolean) backgroundTask.poll();
        // A null from poll counts as failure, like false, leaving ret at -1.
        if (isSucc != null && isSucc == true) {
            ret = 0;
        }
        PLog.info("ApReConnectDelegateServer", "apReconnect() return " + ret);
        return ret;
    }

    @Override
    public void onApResult(boolean isSucc, int errCode) {
        // errCode is logged only; the queue carries just isSucc.
        PLog.info("ApReConnectDelegateServer", "isSucc = " + isSucc + " errorCode=" + errCode);
        backgroundTask.offer(isSucc);
    }

}
