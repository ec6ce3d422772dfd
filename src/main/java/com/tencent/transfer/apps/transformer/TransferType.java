package com.tencent.transfer.apps.transformer;

/**
 * Role of this phone in a transfer: the sender (client) or the receiver (server).
 */
public enum TransferType {
    ETransferTypeClinet,
    ETransferTypeServer
}
