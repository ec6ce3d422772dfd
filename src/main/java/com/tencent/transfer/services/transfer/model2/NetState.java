package com.tencent.transfer.services.transfer.model2;

/**
 * State of a received packet: data, a data error, a closed connection, or a send notification.
 */
public enum NetState {
    EStateNone,
    EStateDataSended,
    EStateDataErr,
    EStateNetClose
}
