/*
 * Receives each status message that ProgressSimulator lets through, delivered on the progress
 * thread.
 */
package com.tencent.transfer.apps.progress;

import com.tencent.transfer.sdk.access.TransferStatusMsg;

public interface TransferStatusListener {
   
    void onStatus(TransferStatusMsg message);
}
