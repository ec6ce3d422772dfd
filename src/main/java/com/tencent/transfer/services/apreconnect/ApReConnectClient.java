/*
 * Sender-side reconnect delegate: reconnect starts waitForReceiverToConnect on a SenderReconnect
 * helper, then reads the outcome that onApResult puts into a shared TimedQueue, turning true into
 * 0 and anything else into -1.
 */
package com.tencent.transfer.services.apreconnect;

import com.tencent.transfer.apps.reconnect.SenderReconnect;
import com.tencent.transfer.apps.apconnect.SenderStateListener;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.wsframework.services.sys.background.TimedQueue;

public class ApReConnectClient implements
        SenderStateListener, ApReConnectDelegate {

    SenderReconnect helper = new SenderReconnect();
    TimedQueue backgroundTask = new TimedQueue();

    @Override
    public boolean isConnected() {
        PLog.info("ApReConnectDelegateClient", "isApReachable()");
        boolean ret = helper.isApReachable();
        PLog.info("ApReConnectDelegateClient", "isApReachable return " + ret);
        return ret;
    }

    @Override
    public int reconnect() {
        PLog.info("ApReConnectDelegateClient", "apReconnect()");
        int ret = -1;
        // Clearing first keeps a result offered during an earlier attempt from being read by this
        // call's poll.
        backgroundTask.clear();
        backgroundTask.setTimeout(50);
        // The listener must be set before the wait starts so the result reaches onApResult.
        helper.setListener(this);
        helper.waitForReceiverToConnect();
        Boolean isSucc = (Boolean) backgroundTask.poll();
        if (isSucc != null && isSucc == true) {
            ret = 0;
        }
        PLog.info("ApReConnectDelegateClient", "apReconnect() return " + ret);
        return ret;
    }

    @Override
    public void onApResult(boolean isSucc, String devName, String receiverIp) {
        // devName and receiverIp are only logged; just the boolean reaches the queue.
        PLog.info("ApReConnectDelegateClient", "isSucc = " + isSucc + " devName=" + devName + " receiverIp=" + receiverIp);
         backgroundTask.offer(isSucc);
    }

}
