/*
 * Receives DelegateMessages; the client delegate calls onMessage, the server delegate
 * onMessageSent.
 */
package com.tencent.transfer.services.socketdelegate;

public interface DelegateListener {

	public void onMessage(DelegateMessage data);

	public void onMessageSent(DelegateMessage data);
}
