/*
 * Moves contact data between a DAO and the transfer layer and records photo information on each
 * side. getData loads the cache, groups the outgoing contacts by a string derived from their photo
 * bytes, and returns the batch as a send response. writeBack stores the remark-to-key pairs of
 * received records in the backup sink, saves the converted entities, and reports ids and progress.
 * getPhotoMd52ContactIds then reads whichever photo map is filled, preferring the one built by
 * getData.
 */
package com.tencent.transfer.services.dataprovider.dataProcess;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.access.IContactDataProvider;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.sink.ContactData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.entity.BinaryRecord;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.localdata.LocalDataBackup;
import com.tencent.transfer.services.sync.model.SyncDataSink;
import com.tencent.wscl.crypto.MD5Util;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 联系人数据提供类
 */
public class ContactDataProvider extends DataProvider implements IContactDataProvider {
    private final static String TAG = "ContactDataCtrl";

    private static final DataType mDataType = DataType.DATA_CONTACT;
    /**
     * Count of received items summed over every writeBack call; after batches of 50 and 30 it is
     * 80, passed to notice as the current position.
     */
    private int mCurrentWriteIndex = 0;
    private Map serverId2ClientId;
    /**
     * Remark of each received record mapped to that record's key; filled only by
     * catchServerId2PhotoMd5 and never cleared here.
     */
    private Map serverId2Md5;
    /**
     * Photo string mapped to the names of the sent contacts with those photo bytes, in arrival
     * order; it grows over successive getData calls.
     */
    private Map photoMd52ContactIdsMap;
    private SyncDataSink mILocalDataBackupProcess;

    public ContactDataProvider(Context context) {
        setDao(DataDaoFactory.getDao(0, context));
    }

    @Override
    public DataType getDataCtrlType() {
        return mDataType;
    }

    @Override
    public DataResponse getData(int count) {
        PLog.info(TAG, "getData()");
        cacheData(mDataType);

        List un = getSendEntityList(count);
        // Runs on the batch before conversion, while items are still the DAO's objects, which it
        // casts to ContactData.
        catchPhotoMd52ContactIdsLocal(un);

        DataResponse resp = entityList2SendData(mDataType, un);
        return resp;
    }

    @Override
    public ResultStatus writeBack(DataWrapper data) {
        PLog.info(TAG, "writeBack()");
        ResultStatus res = null;
        if (data != null && (DataList) data.getValue() != null) {
            int allCount = 0;
            DataList parse = (DataList) data.getValue();
            List cs = parse.getItems();

            if (cs != null) {
                mCurrentWriteIndex += cs.size();
                allCount = parse.getCount();
            }
            // Must come before catchServerId2PhotoMd5, which calls saveMap on this sink; creating
            // it later would leave the field null on the first write.
            if (mILocalDataBackupProcess == null) {
                mILocalDataBackupProcess = new LocalDataBackup(0);
            }
            catchServerId2PhotoMd5(cs);
            List dataList = getIEntityList(mDataType, cs);
            List idList = getIEntityIdList(dataList);
            boolean ok = mILocalDataBackupProcess.saveItems(dataList);
            if (ok) {
                getOpreteDetail().setItems(mILocalDataBackupProcess.getItems());
            }
            // The status below is success whether or not saveItems succeeded; ok only decides
            // whether the operation detail gets the saved items.
            handleReceiveList(idList, ok);
            res = new ResultStatus();
            res.setStatus(DataStatus.DATA_STATUS_SUCC);
            notice(mDataType, 4, mCurrentWriteIndex, allCount, null);
        } else {
            PLog.info(TAG, "writeBack() obj null or obj.getData null");

            res = new ResultStatus();
            res.setStatus(DataStatus.DATA_STATUS_ERROR);

        }
        return res;
    }

    @Override
    public DataResponse getOpretData() {
        return getOpretList(mDataType);
    }

    @Override
    public ResultStatus writeBackOpret(DataWrapper data) {
        return writeOpret(mDataType, data);
    }

    private void catchPhotoMd52ContactIdsLocal(List cs) {
        if (cs == null || cs.size() == 0)
            return;
        if (photoMd52ContactIdsMap == null) {
            photoMd52ContactIdsMap = new HashMap();
        }
        for (Iterator iterator = cs.iterator(); iterator.hasNext(); ) {
            DataSet c = (DataSet) iterator.next();
            byte currentPhotoData[] = ((ContactData) c).getPhotoBytes();
            // Contacts without photo bytes are skipped. Example: contacts A then B with identical
            // photo bytes give one key whose list is [A, B].
            if (currentPhotoData != null) {
                String md5 = MD5Util.toHexString(currentPhotoData);
                List contactIds = (List) photoMd52ContactIdsMap.get(md5);
                if (contactIds == null) {
                    List ids = new ArrayList();
                    ids.add(c.getName());
                    photoMd52ContactIdsMap.put(md5, ids);
                } else {
                    contactIds.add(c.getName());
                }
            }
        }
    }

    private void catchServerId2PhotoMd5(List cs) {
        if (cs == null || cs.size() == 0)
            return;
        //使用key value 键值对单独保存服务器返回的key和本地图片的md5
        if (serverId2Md5 == null) {
            serverId2Md5 = new HashMap();
        }
        for (Iterator iterator1 = cs.iterator(); iterator1.hasNext(); ) {
            // Each item is cast to BinaryRecord; null items and items without a remark are
            // skipped, and a repeated remark overwrites the earlier key.
            BinaryRecord c = (BinaryRecord) iterator1.next();
            if (c != null) {
                String url = c.getRemark();
                if (url != null) {
                    serverId2Md5.put(url, c.getKey());
                }

            }
        }

        // The whole accumulated map, not just this batch's entries, is handed to the sink on each
        // call.
        mILocalDataBackupProcess.saveMap(serverId2Md5);
    }

    @Override
    public LinkedList getPhotoMd52ContactIds() {
        LinkedList md5s = new LinkedList();
        // The map from getData takes precedence; serverId2Md5 is read only when that map is null
        // or empty.
        if (photoMd52ContactIdsMap != null && photoMd52ContactIdsMap.size() > 0) {
            for (Iterator iterator = photoMd52ContactIdsMap.entrySet().iterator(); iterator.hasNext(); ) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                List contactIds = (List) entry.getValue();
                // Only the first name of each group is returned, so for the list [A, B] the result
                // holds A alone.
                md5s.add(contactIds.get(0));
            }

        } else if (serverId2Md5 != null && serverId2Md5.size() > 0) {
            for (Iterator iterator1 = serverId2Md5.entrySet().iterator(); iterator1.hasNext(); ) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator1.next();
                // In this branch the result holds the remark strings used as keys, not the stored
                // record keys.
                md5s.add(entry.getKey());
            }

        }
        return md5s;
    }

}
