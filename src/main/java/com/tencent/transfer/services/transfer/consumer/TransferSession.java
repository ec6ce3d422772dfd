package com.tencent.transfer.services.transfer.consumer;

import java.util.List;

/**
 * One side of a transfer as the engine drives it: runs a command, and gives the per-type results
 * and the network error message at the end.
 */
public interface TransferSession {

    TransferResult2 processCommand(Command command);

    /**
     * Stops the data work of a failed run; a side with nothing to stop keeps this default.
     */
    default void cancel() {
    }

    void release();

    List getOperateDetails();

    String getErrorMessage();
}
