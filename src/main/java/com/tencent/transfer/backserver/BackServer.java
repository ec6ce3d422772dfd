/*
 * Front-end contract for the background transfer: set context, headers, type and provider tasks,
 * register a status listener, then start or stop.
 */
package com.tencent.transfer.backserver;

import android.content.Context;

import com.tencent.transfer.apps.transformer.DataProviderBinding;
import com.tencent.transfer.apps.transformer.HeaderBuilder;
import com.tencent.transfer.apps.transformer.TransferType;

public interface BackServer {

    public void setTransferType(TransferType type);

    public void init(Context con, HeaderBuilder headers);

    public boolean addTask(DataProviderBinding task);

    public boolean setHandler(StatusListener handler);

    public void startTransfer();

    public void stopTransfer();
}
