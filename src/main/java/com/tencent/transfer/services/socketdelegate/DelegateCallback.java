/*
 * Receives connection-level events: connect success, accept success or failure.
 */
package com.tencent.transfer.services.socketdelegate;

public interface DelegateCallback {
	public void onEvent(DelegateEvent event);
}
