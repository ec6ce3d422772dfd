/*
 * Holds the sender's hotspot state alongside three boolean flags inherited from StateFlags, which
 * the client shift classes use through the named accessors.
 */
package com.tencent.transfer.sdk.clientshift;

import com.tencent.transfer.sdk.state.ApState;
import com.tencent.wscl.common.PLog;

class ClientStatus extends StateFlags {
	private ApState status = ApState.AP_CLOSE;

	public ApState getStatus() {
		return status;
	}

	public void setStatus(ApState status) {
		this.status = status;
	}

	/**
	 * Runs the base reset, then returns the AP state to AP_CLOSE, its initial value.
	 */
	@Override
	public void reset() {
		PLog.i("ClientStatus", "status clear()");
		super.reset();
		status = ApState.AP_CLOSE;
	}

	// The sender's names for the shared flags: A connecting, B exited, C transferring.
	public boolean isConnecting() {
		return getFlagA();
	}

	public void setConnecting(boolean connecting) {
		setFlagA(connecting);
	}

	public boolean isExited() {
		return getFlagB();
	}

	public void setExited(boolean exited) {
		setFlagB(exited);
	}

	public boolean isTransferring() {
		return getFlagC();
	}

	public void setTransferring(boolean transferring) {
		setFlagC(transferring);
	}
}
