package com.tencent.transfer.backserver;

import android.content.Context;

import com.tencent.transfer.background.BackgroundFactoryRegistry;

/**
 * Binds the background app ids 8192..8198 to their client and server providers.
 */
public class TransferInit {

    public void init(Context context) {
        new BackgroundFactoryRegistry().registerFactories(context);
    }
}
