package com.tencent.transfer.services.transfer.model2;

import com.tencent.transfer.services.socketdelegate.HeartbeatListener;

/**
 * isAlive reports true only after onActivity has been seen since the last onStart; onStart and
 * construction both reset it to false.
 */
class CancelFlag implements HeartbeatListener {
    final NetServerModel session;
    private boolean cancelled;

    CancelFlag(final NetServerModel session) {
        this.session = session;
        this.cancelled = false;
    }

    @Override
    public void onStart() {
        cancelled = false;
    }

    @Override
    public boolean isAlive() {
        return cancelled;
    }

    @Override
    public void onActivity() {
        cancelled = true;
    }
}
