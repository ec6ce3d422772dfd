/*
 * Receives transfer status messages that BackServerHandler forwards from the background server.
 */
package com.tencent.transfer.backserver;

import com.tencent.transfer.sdk.access.TransferStatusMsg;

public interface StatusListener {

    public void onStatus(TransferStatusMsg data);

}
