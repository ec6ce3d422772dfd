package com.tencent.transfer.services.dataprovider.media.dataProcess;

/**
 * Outcome of writing one received media chunk.
 */
enum WriteResult {
    DATA_WRITE_SUCC,
    OTHER_ERROR
}
