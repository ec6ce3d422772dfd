package com.tencent.transfer.services.transfer;

/**
 * Transfer callback interface
 */
public interface TransferCallback {
    /**
     * On transfer result
     *
     * @param result transfer result
     */
    void onResult(TransferResult2 result);
}
