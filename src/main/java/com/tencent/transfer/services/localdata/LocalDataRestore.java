/*
 * Drives a local restore. addItems separates the photo-map entry (type 1), kept in firstEntity,
 * from data entries queued in pending. It then starts one RestoreWorker thread per queued entry,
 * and all of them share that queue. Workers report through one ImportListener. When every worker
 * has finished, finishIfDone deletes the plain files in the backup directory, tries to delete the
 * directory, and passes the recorded status to the controller's setMode. start only asks running
 * workers to stop.
 */
package com.tencent.transfer.services.localdata;

import android.content.Context;

import com.tencent.transfer.services.sync.model.SyncController;
import com.tencent.transfer.services.sync.model.SyncItem;
import com.tencent.transfer.services.sync.model.SyncTaskListener;
import com.tencent.wscl.common.PLog;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class LocalDataRestore implements SyncTaskListener
{
    private Context context = null;
    /**
     * Shared by all workers; LinkedBlockingQueue lets several threads poll it at once, and each
     * item is taken only once.
     */
    private Queue pending = new LinkedBlockingQueue();
    private List workers = new LinkedList();
    /**
     * Guarded by the workers list's monitor; it makes the cleanup in finishIfDone run at most once
     * per set of started workers.
     */
    private boolean allEnded;
    private String rootPath;
    private RestoreListener listener;
    private SyncItem firstEntity;
    private int status;
    SyncController callback;
    /**
     * ImportListener holds this lock while it calls into callback.
     */
    final static Object LOCK = new Object();

    public LocalDataRestore(Context context)
    {
        this.context = context;
    }

    @Override
    public void setListener(SyncController mode)
    {
        this.callback = mode;
    }

    @Override
    public void addItems(List list)
    {
        callback.stop();
        // Status starts at 1, the normal-completion code, and ImportListener overwrites it if a
        // data type ends with another code.
        setStatus(1);
        if (list != null)
        {
            for (SyncItem item : (List<SyncItem>) list)
            {
                if (item != null)
                {
                    // rootPath ends up as the name of the last non-null item, and it is the only
                    // directory finishIfDone cleans.
                    rootPath = item.name;
                    if (item.type == 1)
                    {
                        firstEntity = item;
                        callback.setRunning(true);
                        continue;
                    }
                    pending.add(item);
                }
            }
        }
        startWorkers();
    }

    private void startWorkers()
    {
        // When nothing is queued, this reports mode 0 and starts no workers, so finishIfDone is
        // never reached.
        if (pending.peek() == null)
        {
            callback.setMode(0);
            return;
        }
        if (listener == null)
        {
            listener = new ImportListener(this);
        }
        // There is one thread per queued entry. Since they all poll the same queue, a thread may
        // find it already empty and end at once.
        int num = pending.size();
        synchronized (workers)
        {
            allEnded = false;
            for (int i = 0; i < num; i++)
            {
                RestoreWorker runnable = new RestoreWorker(context, pending, firstEntity, listener);
                runnable.start();
                workers.add(runnable);
            }
        }
    }

    final void finishIfDone()
    {
        synchronized (workers)
        {
            if (allEnded)
            {
                return;
            }
            // Every worker calls this when it ends; only the call that finds all workers finished
            // goes on to the cleanup.
            for (RestoreWorker worker : (List<RestoreWorker>)workers)
            {
                if (!worker.isFinished())
                {
                    return;
                }
            }
            allEnded = true;
        }
        PLog.info("LocalDataRestoreProcess", "handleAllEnd()");
        try
        {
            File file = new File(rootPath);

            if (file.isDirectory())
            {

                String[] list = file.list();
                for (int i = 0; i < list.length; i++)
                {
                    File temp = new File(rootPath + list[i]);
                    // Only plain files are deleted, so if a subdirectory remains, the directory
                    // delete below has no effect.
                    if (!temp.isDirectory())
                    {
                        temp.delete();
                    }
                }
                file.delete();
            }
        }
        catch (Throwable e)
        {

            PLog.error("LocalDataRestoreProcess", "handleAllEnd() e = " + e.toString());
        }
        finally
        {
            // Runs even if the cleanup throws, so the controller still receives the final status.
            callback.setMode(getStatus());
        }
    }

    @Override
    public void start()
    {
        // Only sets each worker's stop flag. A worker ends after its current batch or photo, then
        // reports as usual.
        synchronized (workers)
        {
            for (RestoreWorker item : (List<RestoreWorker>)workers)
            {
                if (item != null)
                {
                    item.requestStop();
                }
            }
        }
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
