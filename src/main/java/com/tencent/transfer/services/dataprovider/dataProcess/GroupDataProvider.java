/*
 * Moves contact groups in both directions for a transfer. On the sending side, getData fills a
 * queue from the contact DAO by pairing each contact entry with the group at the same index into a
 * CategoryInfo. It then hands out at most size items per call and sets the shared status to END
 * once the queue drains after a read. On the receiving side, writeBack takes a DataList of
 * CategoryInfo and creates the groups by name through updateItems. It then adds members under the
 * returned ids through addItems and records one TransferItem per category, counting successes in
 * the ProgressInfo.
 */
package com.tencent.transfer.services.dataprovider.dataProcess;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.DataListener;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataTransferArgs;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.access.IDataProvider;
import com.tencent.transfer.services.dataprovider.access.ProgressInfo;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.dataprovider.dao.contact.ContactDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataListDao;
import com.tencent.transfer.services.dataprovider.dao.sink.ContactEntry;
import com.tencent.transfer.services.dataprovider.dao.sink.ContactGroup;
import com.tencent.transfer.services.dataprovider.entity.CategoryInfo;
import com.tencent.transfer.services.dataprovider.entity.ChangeType;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.dataprovider.entity.ResultCode;
import com.tencent.transfer.services.dataprovider.entity.TransferItem;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GroupDataProvider implements IDataProvider
{

    private static final String TAG = "ContactDataCtrl";

    private DataListener mIDataListener;

    private static final DataType mDataType = DataType.DATA_GROUP;

    private DataListDao mDao = null;

    private ProgressInfo mLocalOperateDetail;

    /**
     * Holds CategoryInfo items that have been read but not yet sent; getSendGroup takes them from
     * the head.
     */
    private Queue groupQueue;

    /**
     * Becomes true after catchGroup's first read; getSendGroup reports END only when this is set.
     */
    private boolean isReadEnd = false;

    /**
     * Status returned with each getData response; it starts as SUCC and, within this class, END is
     * the only value ever written.
     */
    private DataStatus mStatus = DataStatus.DATA_STATUS_SUCC;

    /**
     * Per-category result records built by generalOpret; the list is created on the first write.
     */
    private List mOpretList = null;

    public GroupDataProvider(Context context)
    {
        mDao = ContactDaoFactory.create(context);
    }

    @Override
    public DataType getDataCtrlType()
    {
        return mDataType;
    }

    @Override
    public void init(int receversion, int dataVersion, DataTransferArgs dataTransArgs)
    {

    }

    @Override
    public void registerListener(DataListener iDataListener)
    {
        this.mIDataListener = iDataListener;
    }

    @Override
    public DataResponse getData(int size)
    {
        // Groups are read only when the queue is null or empty, and then at most size of them are
        // taken. The status is read after getSendGroup, so a batch that drains the queue already
        // carries END.
        catchGroup();
        DataList data = getSendGroup(size);

        DataResponse dataResponse = new DataResponse();
        dataResponse.setValue(data);

        ResultStatus dataStatus = new ResultStatus();
        dataStatus.setStatus(getStatus());
        dataResponse.setStatus(dataStatus);
        return dataResponse;
    }

    @Override
    public DataResponse getOpretData()
    {
        return null;
    }

    @Override
    public ResultStatus writeBack(DataWrapper wrapper)
    {
        PLog.info(TAG, "writeBack()");
        ResultStatus status;
        if (wrapper == null)
        {
            status = new ResultStatus();
            status.setStatus(DataStatus.DATA_STATUS_ERROR);
        }
        else
        {
            // The wrapper's value must be a DataList whose items are CategoryInfo.
            DataList dataWrapper = (DataList) wrapper.getValue();
            List<CategoryInfo> groupList = dataWrapper.getItems();
            // exeAdd returns ERROR for a null or empty list.
            status = exeAdd(groupList);
        }
        return status;
    }

    @Override
    public ResultStatus writeBackOpret(DataWrapper wrapper)
    {
        return null;
    }

    @Override
    public ProgressInfo getLocalOperateDetail()
    {
        // Created on first use and then reused, so the counts that generalOpret adds accumulate
        // across writeBack calls.
        if (mLocalOperateDetail == null)
        {
            mLocalOperateDetail = new ProgressInfo();
        }
        return mLocalOperateDetail;
    }

    @Override
    public void clear()
    {

    }

    @Override
    public void cancel()
    {

    }

    private void catchGroup()
    {
        // Refills only when nothing is queued, so items left over from the previous read are sent
        // before the DAO is queried again.
        if (groupQueue == null || groupQueue.size() == 0)
        {
            List<ContactEntry> conList = mDao.getAllItems();
            // getDiffItems is given the full entry list, and its result is read by the same index
            // as conList, so entry i and group i form one category.
            List<ContactGroup> groupList = (List<ContactGroup>) mDao.getDiffItems(conList);
            if (groupList != null)
            {
                groupQueue = new LinkedList();
                int size = groupList.size();

                for (int i = 0; i < size; i++)
                {
                    ContactEntry entry = conList.get(i);
                    ContactGroup conGroup = groupList.get(i);
                    // A null on either side skips only that index; the other pairs still line up.
                    if (entry == null || conGroup == null)
                    {
                        continue;
                    }
                    CategoryInfo category = new CategoryInfo();
                    if (entry.getValue() != null)
                    {
                        category.setTitle(entry.getValue());
                    }

                    category.setSubtitle(conGroup.getGroupName());
                    category.setId(conGroup.getGroupId());
                    // Members are copied only when the group has an id, and the cast requires
                    // getMembers to return an ArrayList.
                    if (conGroup.getGroupId() != null)
                    {
                        category.setChildren((java.util.ArrayList<String>) conGroup.getMembers());
                    }
                    groupQueue.add(category);
                }
            }
            // Marked after the read even when getDiffItems returned null, so an empty result leads
            // straight to END.
            isReadEnd = true;
        }
    }

    /**
     * 获取待发送的组数组
     *
     * @param size 对应的size
     * @return 待发送的组数组
     */
    private DataList getSendGroup(int size)
    {
        DataList data = null;
        // When nothing is queued this returns null rather than an empty list.
        if (groupQueue != null && groupQueue.size() != 0)
        {
            List items = new ArrayList();
            // Stops early when the queue runs out; with 5 queued groups and size 2, successive
            // calls return 2, 2 and 1 items.
            for (int i = 0; i < size; i++)
            {
                if (groupQueue.peek() == null)
                {
                    break;
                }
                else
                {
                    CategoryInfo category = (CategoryInfo) groupQueue.poll();
                    if (category != null)
                    {
                        items.add(category);
                    }
                }
            }
            // The END check runs after the batch is taken, so the call that returns the last 1 of
            // those 5 groups already reports END.
            if (groupQueue.peek() == null)
            {
                if (isReadEnd)
                {
                    //已经没有数据了
                    setStatus(DataStatus.DATA_STATUS_END);
                }
            }
            data = new DataList();
            data.setItems(items);
        }
        else
        {
            if (isReadEnd)
            {
                //已经没有数据了
                setStatus(DataStatus.DATA_STATUS_END);
            }
        }
        return data;
    }

    private boolean exeAddGroupName(List<String> list, List idList)
    {
        // Returns true for a null or empty list without touching the DAO; otherwise it returns the
        // result of updateItems and drops the ids that call collects.
        if (list == null || list.size() == 0)
        {
            return true;
        }
        boolean ret = true;
        List<String> resultList = new ArrayList();
        ret = mDao.updateItems(list, resultList);
        return ret;
    }

    private ResultStatus exeAdd(List<CategoryInfo> list)
    {
        ResultStatus status;
        if (list == null || list.size() == 0)
        {
            status = new ResultStatus();
            status.setStatus(DataStatus.DATA_STATUS_ERROR);
            return status;
        }
        PLog.info(TAG, "exeAdd() mGroupAddList size = " + list.size());
        boolean result = true;
        List<ContactGroup> group = new ArrayList();
        int size = list.size();
        //分组录入
        List<String> groupNameList = new ArrayList();
        // Walks backwards so that removing an entry with no subtitle does not shift the indexes
        // still to be visited. Afterwards list and groupNameList hold the same categories at the
        // same indexes.
        for (int i = size - 1; i >= 0; i--)
        {
            CategoryInfo categoryInfo = list.get(i);
            if (categoryInfo == null || categoryInfo.getSubtitle() == null)
            {
                // This removes entries from the caller's list itself, so generalOpret makes
                // records only for the categories that were kept.
                list.remove(i);
                continue;
            }
            // 倒序遍历，插到开头以保持与 list 相同的顺序
            groupNameList.add(0, categoryInfo.getSubtitle());
        }
        List<String> resultList = new ArrayList();
        // updateItems fills resultList with group ids, which are read below by the index of the
        // matching name.
        result = mDao.updateItems(groupNameList, resultList);

        status = new ResultStatus();
        if (!result)
        {
            PLog.info(TAG, "exeAdd() fail");
            status.setStatus(DataStatus.DATA_STATUS_ERROR);
        }
        else
        {
            // For example, names [A, B] take their ids from resultList[0] and resultList[1], and
            // each becomes a ContactGroup with the category's children as members; a null id skips
            // that group.
            int groupNameListSize = groupNameList.size();
            for (int i = 0; i < groupNameListSize; i++)
            {
                CategoryInfo categoryInfo = list.get(i);
                if (categoryInfo == null || categoryInfo.getSubtitle() == null || resultList.get(i) == null)
                {
                    continue;
                }
                ContactGroup conGroup = new ContactGroup();
                conGroup.setGroupId(resultList.get(i));
                conGroup.setGroupName(categoryInfo.getSubtitle());
                conGroup.setMembers(categoryInfo.getChildren());
                group.add(conGroup);
            }
            // addItems runs only when at least one id came back, and its return value replaces
            // result for the records.
            if (group != null && group.size() != 0)
            {
                //录入组信息
                result = mDao.addItems(group);
            }

            // The status is SUCC once the names were written, whatever addItems returned; the
            // addItems outcome reaches only the per-item records.
            status.setStatus(DataStatus.DATA_STATUS_SUCC);
        }

        // Runs on both the success and the failure path, so every kept category gets a record
        // marked SUCC or FAIL.
        generalOpret(list, result, ChangeType.ADD.getCode());
        return status;
    }

    /**
     * Adds one TransferItem per category. changeType carries the change type code, resultCode
     * carries the result code, and packageName carries the category id. On success, ADD increments
     * totalCount and MDF increments updateCount. The list must not contain null items.
     */
    private void generalOpret(List<CategoryInfo> list, boolean isSucc, int status)
    {
        // Nothing is recorded for a null or empty list.
        if (list != null && list.size() != 0)
        {
            if (mOpretList == null)
            {
                mOpretList = new ArrayList();
            }
            ProgressInfo progressInfo = getLocalOperateDetail();
            int size = list.size();
            for (int i = 0; i < size; i++)
            {
                CategoryInfo categoryInfo = list.get(i);
                TransferItem item = new TransferItem();
                item.setChangeType(status);
                if (isSucc)
                {
                    item.setResultCode(ResultCode.SUCC.getCode());
                    // Any other change type code still gets a result code but changes no count.
                    if (status == ChangeType.ADD.getCode())
                    {
                        progressInfo.setTotalCount(progressInfo.getTotalCount() + 1);
                    }
                    else if (status == ChangeType.MDF.getCode())
                    {
                        progressInfo.setUpdateCount(progressInfo.getUpdateCount() + 1);
                    }
                }
                else
                {
                    item.setResultCode(ResultCode.FAIL.getCode());
                }
                item.setPackageName(categoryInfo.getId());
                mOpretList.add(item);
            }
        }
    }

    /**
     * Read by getData after each batch to tell the caller whether more groups follow.
     */
    public DataStatus getStatus()
    {
        return mStatus;
    }

    public void setStatus(DataStatus status)
    {
        this.mStatus = status;
    }
}
