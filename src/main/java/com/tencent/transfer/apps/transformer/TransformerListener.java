package com.tencent.transfer.apps.transformer;

import com.tencent.transfer.sdk.access.TransferStatusMsg;

/**
 * Receives the status messages of a running transfer.
 */
public interface TransformerListener {
    void onStatusChanged(TransferStatusMsg statusMsg);
}
