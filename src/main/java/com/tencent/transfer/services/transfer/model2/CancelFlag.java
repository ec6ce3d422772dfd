/*
 * Tracks whether any activity was reported since the last heartbeat start: onStart clears the
 * flag, onActivity sets it, and isAlive hands the current value to the heartbeat caller.
 */
package com.tencent.transfer.services.transfer.model2;

import com.tencent.transfer.services.socketdelegate.HeartbeatListener;

class CancelFlag implements HeartbeatListener {
    final NetServerModel session;
    private boolean alive;

    CancelFlag(final NetServerModel session) {
        this.session = session;
        this.alive = false;
    }

    @Override
    public void onStart() {
        alive = false;
    }

    @Override
    public boolean isAlive() {
        return alive;
    }

    @Override
    public void onActivity() {
        alive = true;
    }
}
