package com.tencent.transfer.services.transfer.state;

/**
 * Result of a data phase as passed to TransferCallback.onResult.
 */
public enum StateResult {
    EDATA_SUCC
}
