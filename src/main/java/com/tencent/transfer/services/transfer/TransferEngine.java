package com.tencent.transfer.services.transfer;

import android.content.Context;

import com.tencent.transfer.apps.transformer.DataProviderBinding;
import com.tencent.transfer.services.transfer.model.TransferItem;

/**
 * Transfer function interface
 */
public interface TransferEngine {
    /**
     * Init
     */
    void init(Context context, EngineRole engineRole, TransferCallback transferCallback, TransferItem item);

    /**
     * Add transfer task
     *
     * @param provider task to add
     */
    void addTransferTask(DataProviderBinding provider);

    /**
     * Start transfer
     */
    void start();

    /**
     * Stop
     */
    int stop();
}
