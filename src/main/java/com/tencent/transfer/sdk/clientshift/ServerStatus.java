/*
 * Adds the connection state and the accepted mark to the flags of StateFlags; ServerShiftLogic
 * holds one instance and shares it with its listeners.
 */
package com.tencent.transfer.sdk.clientshift;

import com.tencent.transfer.sdk.state.RequestState;
import com.tencent.wscl.common.PLog;

class ServerStatus extends StateFlags {
    @Override
    public void reset() {
        PLog.i("ServerStatus", "status clear()");
        // The parent flags are reset first, then state and accepted return to their initial
        // values.
        super.reset();
        state = RequestState.BEFORE_REQUEST;
        accepted = false;
    }

    private RequestState state = RequestState.BEFORE_REQUEST;

    private boolean accepted = false;

    public RequestState getState() {
        return state;
    }

    public void setState(RequestState state) {
        this.state = state;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
