package com.tencent.transfer.services.transfer.model2;

/**
 * Status of a request built from a received packet, or of a response to send.
 */
public enum TransferStatus {
    STATUS_SUCC,
    STATUS_ERROR,
    STATUS_ERROR_CMD,
    STATUS_DATA_ERROR,
    STATUS_DATA_END
}
