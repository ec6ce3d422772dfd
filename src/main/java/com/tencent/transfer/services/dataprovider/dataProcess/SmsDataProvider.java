/*
 * Transfers SMS messages through the shared DataProvider base. Sending calls cacheData, takes up
 * to preReadSize entities with getSendEntityList, and converts them into the response. Receiving
 * turns each DataList into entities and saves them through a LocalDataBackup. It then passes their
 * ids and the save result to handleReceiveList and reports progress. updateAllThreadTime deletes
 * drafts through the SMS DAO.
 */
package com.tencent.transfer.services.dataprovider.dataProcess;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.dataprovider.access.ThreadTimeUpdater;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDao;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.localdata.LocalDataBackup;
import com.tencent.transfer.services.sync.model.SyncDataSink;
import com.tencent.wscl.common.PLog;

import java.util.List;

public class SmsDataProvider extends DataProvider implements ThreadTimeUpdater
{

    private static final String TAG = "SmsDataProvider";

    private static final DataType mDataType = DataType.DATA_SMS;

    /**
     * Running count of received SMS items across writeBack calls, used as the progress value in
     * the notice.
     */
    private int mCurrentWriteIndex = 0;

    private SyncDataSink mILocalDataBackupProcess;

    public SmsDataProvider(Context context)
    {
        super();
        // The DAO from the factory must be a SYSSmsDao for the cast in updateAllThreadTime to
        // succeed.
        setDao(DataDaoFactory.create(2, context));
    }

    @Override
    public DataType getDataCtrlType()
    {
        return mDataType;
    }

    @Override
    public DataResponse getData(int preReadSize)
    {
        PLog.info(TAG, "getData()");

        cacheData(mDataType);

        List list = getSendEntityList(preReadSize);

        return entityList2SendData(mDataType, list);
    }

    @Override
    public ResultStatus writeBack(DataWrapper dataWrapper)
    {
        PLog.info(TAG, "writeBack()");
        ResultStatus status;
        if (dataWrapper == null || (DataList) dataWrapper.getValue() == null)
        {
            status = new ResultStatus();
            status.setStatus(DataStatus.DATA_STATUS_ERROR);
        }
        else
        {
            int allItemNum = 0;

            DataList smsDataList = (DataList) dataWrapper.getValue();
            List smsItemList = smsDataList.getItems();
            if (smsItemList != null)
            {
                // A null item list adds nothing and leaves the total at 0 for the notice.
                mCurrentWriteIndex += smsItemList.size();
                // getCount gives the sender's overall total, so after a first batch of 50 out of
                // 200 the notice reports 50 of 200.
                allItemNum = smsDataList.getCount();
            }

            List list = getIEntityList(mDataType, smsItemList);

            List idList = getIEntityIdList(list);

            // The backup sink is created on the first write and reused, so later batches go to the
            // same sink.
            if (mILocalDataBackupProcess == null)
            {
                mILocalDataBackupProcess = new LocalDataBackup(2);
            }
            boolean result = mILocalDataBackupProcess.saveItems(list);

            if (result)
            {
                // The operate detail items are replaced with the sink's items only after a
                // successful save.
                getOpreteDetail().setItems(mILocalDataBackupProcess.getItems());
            }
            // The ids are passed on with the save result either way, while the returned status is
            // SUCC regardless of that result.
            handleReceiveList(idList, result);

            status = new ResultStatus();
            status.setStatus(DataStatus.DATA_STATUS_SUCC);

            notice(mDataType, 4, mCurrentWriteIndex, allItemNum, null);
        }
        return status;
    }

    @Override
    public DataResponse getOpretData()
    {
        return getOpretList(mDataType);
    }

    @Override
    public ResultStatus writeBackOpret(DataWrapper wrapper)
    {
        return writeOpret(mDataType, wrapper);
    }

    @Override
    public void updateAllThreadTime()
    {

        // The cast relies on the DAO set in the constructor.
        SYSSmsDao dao = (SYSSmsDao) getDao();
        dao.deleteDrafts();
    }

}
