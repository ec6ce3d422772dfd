/*
 * Acts as the SyncDataSink for a local backup. saveItems appends records through EntityFileWriter
 * into one file under StoragePaths.localDataDir, and saveMap writes a photo map beside it.
 * getItems reports what was written as SyncItems, which LocalDataRestore consumes. The file name
 * is fixed on the first save as the current time in milliseconds and then reused, so every batch
 * from one instance lands in the same file. entityCount adds up the sizes of the batches that
 * saved successfully.
 */
package com.tencent.transfer.services.localdata;

import com.tencent.transfer.services.sync.model.SyncDataSink;
import com.tencent.transfer.services.sync.model.SyncItem;
import com.tencent.transfer.tool.StoragePaths;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalDataBackup implements SyncDataSink
{
    private int dataType;
    private String basePath;
    private String folderName;
    private int entityCount;

    private String photoMapName;
    private int photoCount;

    public LocalDataBackup(int dataType)
    {
        this.dataType = dataType;
    }

    @Override
    public List getItems()
    {
        List itemlist = new ArrayList();
        SyncItem item = new SyncItem();
        // name carries the directory and path the file name; RestoreWorker passes them to the
        // reader in that order.
        item.name = basePath;
        item.path = folderName;
        item.type = dataType;
        item.size = entityCount;
        itemlist.add(item);
        if (photoMapName != null)
        {
            SyncItem mapitem = new SyncItem();
            mapitem.name = basePath;
            mapitem.path = photoMapName;
            // Type 1 marks the photo map entry, which LocalDataRestore keeps aside instead of
            // queuing.
            mapitem.type = 1;
            mapitem.size = photoCount;
            itemlist.add(mapitem);
        }
        return itemlist;
    }

    @Override
    public boolean saveItems(List data)
    {
        if (data == null || data.size() == 0)
        {
            return false;
        }
        PLog.info("LocalDataBackupProcess", "writeIEntity2File begin()");
        initDefaults();
        boolean isSucc = false;
        // The size is taken before saving because EntityFileWriter empties the list.
        int count = data.size();
        isSucc = EntityFileWriter.saveEntities(data, dataType, basePath, folderName);
        if (isSucc)
        {
            entityCount = count + entityCount;
        }
        PLog.info("LocalDataBackupProcess", "writeIEntity2File end() isSucc = " + isSucc);
        return isSucc;
    }

    @Override
    public boolean saveFile(String fileName, byte[] data)
    {
        if (fileName == null || data == null)
            return false;
        return FileIoUtil.writeBytes(data, StoragePaths.localDataDir, fileName);
    }

    private void initDefaults()
    {
        if (basePath == null)
        {
            basePath = StoragePaths.localDataDir;
        }
        if (folderName == null)
        {
            folderName = String.valueOf(System.currentTimeMillis());
        }
    }

    @Override
    public boolean saveMap(Map data)
    {
        if (data == null || data.size() == 0)
        {
            return false;
        }
        initDefaults();
        // The map name is derived from the records file name; for example, a folderName of 123
        // gives 123photo_map.
        photoMapName = folderName + "photo_map";
        photoCount = data.size();
        return FileIoUtil.writeMap(data, basePath, photoMapName);
    }
}
