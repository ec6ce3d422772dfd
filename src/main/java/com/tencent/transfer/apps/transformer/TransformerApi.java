package com.tencent.transfer.apps.transformer;

import android.content.Context;

import java.util.List;

/**
 * Entry point for configuring and running a transfer.
 *
 */
public interface TransformerApi {
    /**
     * Initialize critical parameters used in engine.
     *
     * @param context
     * @param builder
     */
    public void initialize(final Context context, final HeaderBuilder builder);

    /**
     * Configure the tasks handed to the engine when the transfer starts.
     *
     * @param trans a list of tasks to set.
     * @return false if the list is null or empty, true otherwise.
     */
    public boolean setTransformers(List trans);

    /**
     * Set the listener that receives the transfer status messages.
     *
     * @param listener the listener.
     */
    public void setListener(final TransformerListener listener);

    /**
     * Set engine as clientType(default) or serverType @see TransferType
     *
     * @param type
     */
    public void setTransferType(final TransferType type);

    /**
     * Start executing the chain of Transformers.
     */
    public void start();

    /**
     * Stop executing the chain of Transformers.
     */
    public void stop();
}
