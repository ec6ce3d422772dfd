package com.tencent.transfer.sdk.access;

/**
 * Result of a transfer or of one data type in it.
 */
public enum UTransferRes {
    TRANSFER_SUCC,
    TRANSFER_FAILED,
    TRANSFER_CANCEL
}
