/*
 * Handles a socket connection event for one BaseSubModelNet. It drops the owner's received packets
 * that have not been read, then stores this event as the only entry that getConnection will
 * return.
 */
package com.tencent.transfer.services.transfer.model2;

import com.tencent.transfer.services.socketdelegate.DelegateCallback;
import com.tencent.transfer.services.socketdelegate.DelegateEvent;
import com.tencent.wscl.common.PLog;

/**
 * reconnect listener.
 * 连接变化时清空接收队列，并暂存连接事件。
 */
public class ReconnectListener implements DelegateCallback {
    final BaseSubModelNet owner;

    /**
     * reconnect listener.
     */
    protected ReconnectListener(BaseSubModelNet sub) {
        this.owner = sub;
    }
    @Override
    public void onEvent(DelegateEvent event) {
        PLog.e("RECONN",
                "reconn notifySocketConnChaneged "
                        + event.type);

        owner.clearRecvState();
        owner.connEventQueue.clear();
        // Clearing first means only the newest event is kept, and any earlier event not yet read
        // by getConnection is discarded.
        owner.connEventQueue.offer(event);
    }
}
