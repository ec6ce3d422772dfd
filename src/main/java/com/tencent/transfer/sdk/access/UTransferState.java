package com.tencent.transfer.sdk.access;

/**
 * Phase of a transfer as reported in TransferStatusMsg.
 */
public enum UTransferState {
    TRANSFER_ALL_BEGIN,
    TRANSFER_DATA_BEGIN,
    TRANSFER_DATA_TRANSFERING,
    TRANSFER_DATA_END,
    TRANSFER_ALL_END
}
