/*
 * Callbacks a RestoreWorker uses to report the start, progress and end of each data type, and then
 * its own completion.
 */
package com.tencent.transfer.services.localdata;

import com.tencent.transfer.services.sync.model.SyncProgress;

/**
 * 导入
 */
public interface RestoreListener
{
    void onDataBegin(int dataType);

    void onProgressChange(int dataType, int n, int total);

    void onDataEnd(int dataType, SyncProgress data);

    void onAllEnd();
}
