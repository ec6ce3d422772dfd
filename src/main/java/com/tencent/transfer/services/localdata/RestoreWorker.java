/*
 * Runs a worker thread that keeps taking SyncItems from the shared queue, reads each item's file
 * in batches of 50 through EntityFileReader, and imports them through LocalEntityImportHelper,
 * reporting to the RestoreListener. After a type 0 item, if a photo-map entry was given, it also
 * restores photo files using the id map from that import. SyncProgress.total carries a result
 * code: 1 normal, 2 stopped, 10 file read failed, 20 store still empty afterwards. When the queue
 * is empty or a stop is requested, the worker marks itself finished and calls onAllEnd.
 */
package com.tencent.transfer.services.localdata;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.dao.bookmark.SYSBookmarkDaoV2;
import com.tencent.transfer.services.dataprovider.dao.calendar.SYSCalendarNewDaoV4Below;
import com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDaoV2;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;
import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDaoV2;
import com.tencent.transfer.services.sync.model.SyncItem;
import com.tencent.transfer.services.sync.model.SyncProgress;
import com.tencent.transfer.services.sync.model.SyncStatus;
import com.tencent.wscl.common.PLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class RestoreWorker extends Thread
{
    /**
     * Created lazily in doRestore and reused for every item this thread handles.
     */
    private LocalEntityImportHelper daoReader;
    private EntityFileReader fileHelper;
    private SyncItem parentEntity;

    private Context context = null;
    private Queue queue;
    private RestoreListener listener;
    private boolean finished = false;
    /**
     * volatile so that a requestStop from another thread is seen by the loops in run, doRestore
     * and restoreFiles.
     */
    private volatile boolean stopped = false;
    /**
     * The photo map is read from the backup once per worker and kept for later calls.
     */
    private Map entityMap;
    private Map valueMap;

    public RestoreWorker(Context context, Queue queue, SyncItem pEntity, RestoreListener mListener)
    {
        this.context = context;
        this.queue = queue;
        this.listener = mListener;
        this.parentEntity = pEntity;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public void requestStop()
    {
        stopped = true;
    }

    @Override
    public void run()
    {
        finished = false;
        while (!stopped)
        {
            // poll does not block, so an empty queue ends the thread.
            SyncItem item = (SyncItem) queue.poll();
            if (item == null)
            {
                break;
            }
            listener.onDataBegin(item.type);
            SyncProgress message = null;

            // sum is the store's count before restoring; a type outside 0 to 5 leaves it at 0.
            int sum = 0;
            switch (item.type)
            {
                case 0:
                    sum = SYSContactDaoV2.getIDao(context).getCount();
                    break;
                case 1:
                    sum = SYSContactDaoV2.getIDao(context).getCount();
                    break;
                case 2:
                    sum = SYSSmsDaoV2.getIDao(context).getCount();
                    break;
                case 3:
                    sum = SYSCallLogDaoV2.getIDao(context).getCount();
                    break;
                case 4:
                    sum = SYSBookmarkDaoV2.getIDao(context).getCount();
                    break;
                case 5:
                    sum = SYSCalendarNewDaoV4Below.getIDao(context).getCount();
                    break;
            }
            message = doRestore(item, sum);

            listener.onDataEnd(item.type, message);
            // Photos are restored right after contacts (type 0), while daoReader still holds the
            // id map from that import; the same progress object is reported again.
            if (item.type == 0 && parentEntity != null)
            {
                listener.onDataBegin(parentEntity.type);
                restoreFiles(parentEntity);
                listener.onDataEnd(parentEntity.type, message);
            }
        } // end while
        // Set before onAllEnd so that finishIfDone sees this worker as finished.
        finished = true;
        listener.onAllEnd();
    }


    private SyncProgress doRestore(SyncItem item, int sum)
    {
        SyncProgress message = new SyncProgress();
        // 1 is the default code; the branches below replace it with 2, 10 or 20.
        message.total = 1;

        int current = 0;
        if (fileHelper == null)
        {
            fileHelper = new EntityFileReader();
        }
        if (daoReader == null)
        {
            daoReader = new LocalEntityImportHelper(context);
        }
        // setDataType resets the reader's offset, so each item's file is read from its start.
        fileHelper.setDataType(item.type);
        daoReader.initDao(item.type);
        while (true)
        {
            // Checked between batches, so a stop takes effect only after the current batch is
            // imported.
            if (stopped)
            {
                message.total = 2;
                break;
            }
            int count = 50;
            // Each call continues from the reader's saved offset. For example, a 120-record file
            // gives batches of 50, 50 and 20, then an empty list that ends the loop.
            List dataList = fileHelper.readEntities(item.name, item.path, item.type, count);
            if (dataList == null || dataList.size() == 0)
            {
                PLog.info("LocalDataRestoreRunable", "dataList == null");
                // null means the reader caught an error, while an empty list is the normal end.
                if (dataList == null)
                {
                    message.total = 10;
                }

                break;
            }
            message.done += dataList.size();
            current += dataList.size();
            SyncStatus doCount = daoReader.importData(item.type, dataList);
            message.total = 1;
            message.added += doCount.total;
            message.updated += doCount.current;
            message.failed += doCount.failed;
            if (!doCount.finished)
            {
                PLog.info("LocalDataRestoreRunable", "doImport false");
            }
            // Progress is measured against item.size, the record count saved with the backup.
            listener.onProgressChange(item.type, current, item.size);
        }

        // After a read error the store is not recounted, and code 10 is kept.
        if (message.total != 10)
        {
            int endSum = 0;
            // 判断恢复后数据库中是否仍然没有数据
            switch (item.type)
            {
                case 0:
                    endSum = SYSContactDaoV2.getIDao(context).getCount();
                    break;
                case 1:
                    endSum = SYSContactDaoV2.getIDao(context).getCount();
                    break;
                case 2:
                    endSum = SYSSmsDaoV2.getIDao(context).getCount();
                    break;
                case 3:
                    endSum = SYSCallLogDaoV2.getIDao(context).getCount();
                    break;
                case 4:
                    endSum = SYSBookmarkDaoV2.getIDao(context).getCount();
                    break;
                case 5:
                    endSum = SYSCalendarNewDaoV4Below.getIDao(context).getCount();
                    break;
            }
            // The condition holds for any non-negative count, so a run that leaves the store empty
            // reports 20, replacing even a stop's 2.
            if (sum > 0 || sum == 0)
            {
                if (endSum == 0)
                {
                    message.total = 20;
                }
            }
        }
        return message;
    }

    /**
     * Copies each photo listed in the backup's map to the file name assigned by the import. Each
     * map key names a stored photo file, and each value is an id looked up in daoReader's id map.
     */
    private void restoreFiles(SyncItem item)
    {
        // With no earlier doRestore there was no import, and so there is no id map.
        if (daoReader == null)
        {
            return;
        }
        // 非通讯录数据不用处理idmap
        valueMap = daoReader.getIdMap();
        if (entityMap == null)
        {
            entityMap = FileIoUtil.readMap(item.name, item.path);
        }
        // Nothing is done when either map is missing or the import produced no id mappings.
        if (entityMap == null || valueMap == null || valueMap.size() == 0)
        {
            return;
        }
        Set entrys = entityMap.entrySet();
        Iterator it = entrys.iterator();
        int current = 0;
        while (it.hasNext())
        {
            if (stopped)
            {
                return;
            }
            Map.Entry mapEntry = (Map.Entry) it.next();
            // Entries with a null key are skipped and not counted in progress.
            if (mapEntry.getKey() == null)
            {
                continue;
            }
            current++;
            String dstFileName = (String) valueMap.get(mapEntry.getValue());
            byte[] data = FileIoUtil.readBytes(item.name, (String) mapEntry.getKey());
            daoReader.savePhoto(dstFileName, data);
            // Progress is measured against item.size, the photo count saved with the map.
            listener.onProgressChange(item.type, current, item.size);
        }

    }
}
