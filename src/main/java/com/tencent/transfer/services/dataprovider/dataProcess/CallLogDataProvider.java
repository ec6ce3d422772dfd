/*
 * Handles call log records for the transfer, pairing a DAO chosen at construction with the shared
 * steps of DataProvider. Sending loads the cache, takes the next batch for the requested count and
 * wraps it as a response. Receiving converts the DataList items, saves them through a backup sink
 * kept for the provider's lifetime, passes the ids and save outcome to handleReceiveList, and
 * reports the running count against the announced total.
 */
package com.tencent.transfer.services.dataprovider.dataProcess;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.localdata.LocalDataBackup;
import com.tencent.transfer.services.sync.model.SyncDataSink;
import com.tencent.wscl.common.PLog;

import java.util.List;

/**
 * CallLog数据提供类
 */
public class CallLogDataProvider extends DataProvider {
    private static final String TAG = "CallLogDataProvider";

    private static final DataType mDataType = DataType.DATA_CALLLOG;
    /**
     * Grows by each batch's size and is never reset here; with batches of 100 and 40 the progress
     * sent is 140 of parse.getCount().
     */
    private int mCurrentWriteIndex = 0;
    private SyncDataSink mILocalDataBackupProcess;

    public CallLogDataProvider(Context context) {
        setDao(DataDaoFactory.getDao(4, context));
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
        DataResponse resp = entityList2SendData(mDataType, un);
        return resp;
    }

    @Override
    public ResultStatus writeBack(DataWrapper data) {

        PLog.info(TAG, "writeBack()");

        ResultStatus res = null;
        // A null wrapper and a wrapper with a null value both give an error status, and nothing is
        // counted or saved then.
        if (data != null && (DataList) data.getValue() != null) {
            DataList parse = (DataList) data.getValue();
            List calendars = parse.getItems();

            // The list is converted before the null check below, so a null item list still reaches
            // getIEntityList.
            List dataList = getIEntityList(mDataType, calendars);
            int allCount = 0;
            if (calendars != null) {
                mCurrentWriteIndex += calendars.size();
                allCount = parse.getCount();
                PLog.info(TAG, "all size = " + allCount);
            }

            List idList = getIEntityIdList(dataList);

            // Lazy creation keeps one sink across all batches of a session.
            if (mILocalDataBackupProcess == null) {
                mILocalDataBackupProcess = new LocalDataBackup(3);
            }
            boolean ok = mILocalDataBackupProcess.saveItems(dataList);
            if (ok) {
                getOpreteDetail().setItems(mILocalDataBackupProcess.getItems());
            }
            // ok is forwarded even when false, while the returned status stays success regardless.
            handleReceiveList(idList, ok);

            res = new ResultStatus();
            res.setStatus(DataStatus.DATA_STATUS_SUCC);
            notice(mDataType, 4, mCurrentWriteIndex, allCount, null);

        } else {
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
}
