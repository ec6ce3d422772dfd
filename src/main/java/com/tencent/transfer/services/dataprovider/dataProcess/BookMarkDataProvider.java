/*
 * Moves bookmark data between a DAO and the transfer layer under the fixed bookmark DataType.
 * getData loads the cache and turns the next batch of entities into a send response. writeBack
 * converts a received DataList into entities, saves them through a backup sink created on first
 * use, passes the ids and save result to handleReceiveList, and reports progress through notice.
 * Operation records go through the inherited getOpretList and writeOpret.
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
 * 书签数据提供类
 */
public class BookMarkDataProvider extends DataProvider {
    private static final String TAG = "BookMarkDataProvider";

    private static final DataType mDataType = DataType.DATA_BOOKMARK;
    /**
     * Total of items received over all writeBack calls, never reset by this class; batches of 20
     * and 15 make it 35, the position passed to notice.
     */
    private int mCurrentWriteIndex = 0;
    private SyncDataSink mILocalDataBackupProcess;

    public BookMarkDataProvider(Context context) {
        setDao(DataDaoFactory.getDao(5, context));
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
        if (data != null && (DataList) data.getValue() != null) {
            int allCount = 0;
            DataList parse = (DataList) data.getValue();
            List bookList = parse.getItems();

            if (bookList != null) {
                // When the item list is null neither counter moves, so notice reports a total of
                // 0, yet the null list still reaches getIEntityList.
                mCurrentWriteIndex += bookList.size();
                allCount = parse.getCount();
            }

            List dataList = getIEntityList(mDataType, bookList);
            List idList = getIEntityIdList(dataList);

            // Created on the first write and reused for every later batch.
            if (mILocalDataBackupProcess == null) {
                mILocalDataBackupProcess = new LocalDataBackup(4);
            }

            boolean ok = mILocalDataBackupProcess.saveItems(dataList);
            // A failed save only skips updating the operation detail; ok is still handed to
            // handleReceiveList and the status below stays success.
            if (ok) {
                getOpreteDetail().setItems(mILocalDataBackupProcess.getItems());
            }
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
