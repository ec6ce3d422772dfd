/*
 * Moves calendar entries between a DAO and the transfer layer under the fixed calendar DataType.
 * getData loads the cache for that type and turns the next batch into a send response. writeBack
 * converts a received DataList into entities, saves them through a backup sink created on first
 * use, hands the ids and save result to handleReceiveList, and reports progress through notice.
 * Operation records pass through getOpretList and writeOpret.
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
 * 日历数据提供类
 */
public class CalendarDataProvider extends DataProvider {
    private static final String TAG = "CalendarDataProvider";

    private static final DataType mDataType = DataType.DATA_CALENDAR;
    /**
     * Sum of items received across writeBack calls, not reset by this class, so batches of 10 and
     * 10 give 20 as the progress position.
     */
    private int mCurrentWriteIndex = 0;
    private SyncDataSink mILocalDataBackupProcess;

    public CalendarDataProvider(Context context) {
        setDao(DataDaoFactory.getDao(6, context));
    }

    @Override
    public DataType getDataCtrlType() {
        return mDataType;
    }

    @Override
    public DataResponse getData(int count) {
        // The cache is loaded before getSendEntityList so the batch is drawn after loading for
        // this type.
        cacheData(mDataType);

        List un = getSendEntityList(count);
        DataResponse resp = entityList2SendData(mDataType, un);
        return resp;
    }

    @Override
    public ResultStatus writeBack(DataWrapper data) {

        ResultStatus res = null;
        if (data != null && (DataList) data.getValue() != null) {
            DataList parse = (DataList) data.getValue();
            List calendars = parse.getItems();

            List dataList = getIEntityList(mDataType, calendars);
            int allCount = 0;
            // A null item list leaves both counters unchanged, so notice then reports a total of
            // 0.
            if (calendars != null) {
                mCurrentWriteIndex += calendars.size();
                allCount = parse.getCount();
                PLog.info(TAG, "all size = " + allCount);
            }

            List idList = getIEntityIdList(dataList);

            // Built once and reused for every later batch.
            if (mILocalDataBackupProcess == null) {
                mILocalDataBackupProcess = new LocalDataBackup(5);
            }
            boolean ok = mILocalDataBackupProcess.saveItems(dataList);
            if (ok) {
                getOpreteDetail().setItems(mILocalDataBackupProcess.getItems());
            }
            // Status is success even when the save fails; only a null wrapper or a null value
            // produces an error.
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
