/*
 * Forwards restore progress from RestoreWorker threads to the owning LocalDataRestore's
 * SyncController. It holds LocalDataRestore.LOCK so that callbacks from several workers run one at
 * a time. onAllEnd goes to finishIfDone, which acts only once every worker has finished.
 */
package com.tencent.transfer.services.localdata;

import com.tencent.transfer.services.sync.model.SyncProgress;
import com.tencent.wscl.common.PLog;

class ImportListener implements RestoreListener
{
    final LocalDataRestore owner;

    ImportListener(LocalDataRestore owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDataBegin(int currentPos)
    {
        synchronized (LocalDataRestore.LOCK)
        {
            PLog.info("LocalDataRestoreProcess", "ImportListener() onDataBegin dataType = " + currentPos);
            owner.callback.setCount(currentPos);
        }
    }

    @Override
    public void onDataEnd(int currentPos, SyncProgress mMessage)
    {
        synchronized (LocalDataRestore.LOCK)
        {
            PLog.info("LocalDataRestoreProcess", "ImportListener() onDataEnd dataType = " + currentPos);
            // A total of 1 is RestoreWorker's normal-completion code. Any other code, such as 2,
            // 10 or 20, is stored as the owner's status, which finishIfDone later passes to
            // setMode.
            if (mMessage.total != 1)
            {
                owner.setStatus(mMessage.total);
            }
            owner.callback.setProgress(currentPos, mMessage);
        }
    }

    @Override
    public void onProgressChange(int currentPos, int n, int total)
    {
        synchronized (LocalDataRestore.LOCK)
        {
            PLog.info("LocalDataRestoreProcess", "ImportListener() onRestoreProgressChange dataType = " + currentPos + " current = " + n + " total = "
                    + total);
            owner.callback.setRange(currentPos, n, total);
        }
    }

    @Override
    public void onAllEnd()
    {
        // Not under LOCK; finishIfDone synchronizes on the worker list itself.
        owner.finishIfDone();
    }
}
