/*
 * Supplies the installed-software list for transfer and records software items received from the
 * peer. On the sending side, getData caches ExtendedItems built from assigned files or from the
 * DAO. It copies them into a queue, drains the whole queue into one DataList and adds each item to
 * the shared ProgressInfo. On the receiving side, writeBack counts incoming items and, when
 * merging, drops those matching the result of cacheAllListData. It then passes the rest to
 * generalOpret as additions. writeBackOpret collects the sent items the peer reported as
 * successful into needShiftList, and the DAO is created lazily on first use.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.DataCategory;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.access.ErrorCode;
import com.tencent.transfer.services.dataprovider.access.LabelPair;
import com.tencent.transfer.services.dataprovider.access.ProgressInfo;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.dataprovider.entity.AppItem;
import com.tencent.transfer.services.dataprovider.entity.ChangeType;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.dataprovider.entity.ExtendedItem;
import com.tencent.transfer.services.dataprovider.entity.ItemBase;
import com.tencent.transfer.services.dataprovider.entity.ResultCode;
import com.tencent.transfer.services.dataprovider.entity.TransferItem;
import com.tencent.transfer.services.dataprovider.media.dao.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.media.dao.SYSSoftwareDAO;
import com.tencent.transfer.tool.StoragePaths;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SoftwareListProvider extends MediaListProvider
{
    private static final String TAG = "SoftwareListProvider";

    private final static DataType mDataType = DataType.DATA_SOFTWARE_LIST;

    private List softwareListObjects = null;
    /**
     * Last list returned by the DAO, overwritten by each getUserSoftware or
     * getAllSoftwareEntityIdBase call.
     */
    private List appInfoList = null;
    private SYSSoftwareDAO mDao = null;
    /**
     * Send-side items, built once by cacheSendListData and reused afterwards;
     * getSoftwareItemFromSendList searches it by title.
     */
    private List softwareAssignListObjects = null;
    /**
     * Comparison list fetched from cacheAllListData during a merging writeBack.
     */
    private List softwareSaveListObjects = null;
    /**
     * Drained by getData and set to null once reading has ended with it empty, so the next getData
     * starts with a new queue.
     */
    private Queue softwareAssignQueue = null;

    private final String[] softwareType = new String[] {
            "apk"
    };
    private final String[] softwarePath = new String[] {
            StoragePaths.softwareDir
    };

    public SoftwareListProvider(Context context)
    {
        super(context);
    }

    @Override
    public String[] getFilePath()
    {
        return softwarePath;
    }

    @Override
    public String[] getFileType()
    {
        return softwareType;
    }

    @Override
    public DataType getDataCtrlType()
    {
        return mDataType;
    }

    public List getUserSoftware()
    {
        initDao();
        // initDao must run first, since mDao starts out null.
        appInfoList = (List) mDao.getUserSoftware();

        if (softwareListObjects == null)
        {
            softwareListObjects = new ArrayList();
        }

        List entityList = new ArrayList();
        for (Iterator i = appInfoList.iterator(); i.hasNext();)
        {
            AppItem item = (AppItem) i.next();
            ExtendedItem en = new ExtendedItem();
            String name = item.getName();
            // Null name or download URL become empty strings, so the hash input never contains the
            // text null; e.g. name Foo with no URL hashes Foo followed by the status.
            if (name == null)
            {
                name = "";
            }
            String url = item.getDownloadUrl();
            if (url == null)
            {
                url = "";
            }
            String md5 = MD5Util.md5Hex(name + url + item.getStatus());
            // ExtendedItem fields carry app data here: filePath holds the version, mimeType the
            // path with .apk appended, thumbnail the hash followed by the description, and title
            // the hash alone.
            en.filePath = item.getVersion();
            en.mimeType = item.getPath() + ".apk";
            en.thumbnail = md5 + item.getDescription();
            en.author = name;
            en.url = url;
            en.rank = item.getStatus();
            en.title = md5;
            en.fileSize = (int) item.getSize();
            en.description = item.getPath();
            en.iconDrawable = item.getIcon();

            entityList.add(en);
        }
        return entityList;
    }

    /**
     * Returns null rather than a list; in this class, software items come from getUserSoftware or
     * getAllSoftwareEntityIdBase.
     */
    @Override
    public List getAllEntityId()
    {
        return null;
    }

    public List getAllSoftwareEntityIdBase()
    {
        initDao();
        // Only the size and the path (stored in description) are copied from each AppItem.
        appInfoList = (List) mDao.getAllSoftewareEntityIdBase();

        if (softwareListObjects == null)
        {
            softwareListObjects = new ArrayList();
        }

        List entityList = new ArrayList();
        for (Iterator i = appInfoList.iterator(); i.hasNext();)
        {
            AppItem item = (AppItem) i.next();
            ExtendedItem en = new ExtendedItem();

            en.fileSize = (int) item.getSize();
            en.description = item.getPath();

            entityList.add(en);
        }
        return entityList;
    }

    @Override
    public DataResponse getData(int count)
    {
        // Order matters: the send list must be cached before createQueueData copies it into the
        // queue.
        cacheSendListData();
        createQueueData();

        DataResponse data = new DataResponse();
        List dataArray = new ArrayList();

        ProgressInfo progressInfo = getLocalOperateDetail();

        while (softwareAssignQueue.peek() != null)
        {
            ExtendedItem info = (ExtendedItem) softwareAssignQueue.poll();
            if (info != null)
            {
                dataArray.add(info);

                // Each handed-out item bumps allCount and adds its size in K_SIZE units to
                // allFlow.
                progressInfo.setAllCount(progressInfo.getAllCount() + 1);
                int allFlow = progressInfo.getAllFlow();
                // The cast applies to fileSize before the division, and integer division drops the
                // remainder, so a file smaller than K_SIZE adds nothing to allFlow.
                allFlow += (int) info.fileSize / K_SIZE;
                progressInfo.setAllFlow(allFlow);
            }
        }

        ResultStatus result = new ResultStatus();
        result.setErrorCode(0);
        // After the loop the queue is empty, so the outcome rests on isDbReadEnd, which
        // cacheSendListData set to true at the start of this call.
        if (isDbReadEnd() && (softwareAssignQueue.size() == 0))
        {
            // Dropping the queue makes createQueueData build and refill a new one on the next
            // call.
            softwareAssignQueue = null;
            result.setStatus(DataStatus.DATA_STATUS_END);
        }
        else
        {
            result.setStatus(DataStatus.DATA_STATUS_SUCC);
        }

        DataList list = new DataList();
        list.setItems(dataArray);

        data.setValue(list);
        data.setStatus(result);
        data.setCategory(DataCategory.MEDIALIST);
        return data;
    }

    @Override
    public ResultStatus writeBack(DataWrapper data)
    {
        // Expects data to hold a non-null DataList whose item list is non-null; there are no null
        // checks on this path.
        DataList list = (DataList) data.getValue();
        List infoList = list.getItems();

        ProgressInfo progressInfo = getLocalOperateDetail();
        for (Iterator it = infoList.iterator(); it.hasNext();)
        {
            final ExtendedItem info = (ExtendedItem) it.next();
            // Counting runs before the merge, so items that mergeSoftwareList later drops are
            // still included in allCount and allFlow.
            progressInfo.setAllCount(progressInfo.getAllCount() + 1);
            int allFlow = progressInfo.getAllFlow();
            allFlow += (int) info.fileSize / K_SIZE;
            progressInfo.setAllFlow(allFlow);
        }

        if (getIsMerge())
        {
            softwareSaveListObjects = cacheAllListData();
            // Removes matching items from infoList itself, so the removal is what keeps duplicates
            // out of needShiftList below.
            mergeSoftwareList(infoList, softwareSaveListObjects);
        }

        // needShiftList is replaced on each call and then handed to generalOpret with the ADD
        // change code.
        needShiftList = new ArrayList();
        needShiftList.addAll(infoList);
        generalOpret(needShiftList, ChangeType.ADD.getCode());

        ResultStatus result = new ResultStatus();
        result.setErrorCode(ErrorCode.SUCC.getCode());
        return result;
    }

    @Override
    public ResultStatus writeBackOpret(DataWrapper data)
    {
        // Resetting first means every early return below leaves needShiftList empty.
        needShiftList = new ArrayList();
        ResultStatus result = new ResultStatus();
        if (data == null)
        {
            result.setStatus(DataStatus.DATA_STATUS_SUCC);
            return result;
        }

        DataList list = (DataList) data.getValue();
        if (list == null)
        {
            result.setStatus(DataStatus.DATA_STATUS_SUCC);
            return result;
        }
        List infoList = list.getItems();
        if (infoList == null)
        {
            result.setStatus(DataStatus.DATA_STATUS_SUCC);
            return result;
        }

        for (Iterator it = infoList.iterator(); it.hasNext();)
        {
            final TransferItem info = (TransferItem) it.next();
            // Only items with a SUCC result code are kept, matched by app name against the cached
            // send list; a name with no match adds a null entry.
            if (info.getResultCode() == ResultCode.SUCC.getCode())
            {
                ItemBase item = getSoftwareItemFromSendList(info.getAppName());
                needShiftList.add(item);
            }
        }

        return result;
    }

    /**
     * Returns the first send-list item whose title equals appName, or null when appName or the
     * list is null or nothing matches.
     */
    private ItemBase getSoftwareItemFromSendList(final String appName)
    {
        if (appName == null || softwareAssignListObjects == null)
        {
            return null;
        }

        for (Iterator i = softwareAssignListObjects.iterator(); i.hasNext();)
        {
            ExtendedItem item = (ExtendedItem) i.next();
            if (item.title.equals(appName))
            {
                return item;
            }
        }

        return null;
    }

    /**
     * Removes from allList every item whose thumbnail and fileSize both equal those of some
     * appList item, then logs what remains. Example: incoming a.apk of 500 bytes and b.apk of 700
     * bytes against a local a.apk of 500 bytes leaves only b.apk.
     */
    private void mergeSoftwareList(List allList, List appList)
    {
        if (allList == null || appList == null)
        {
            return;
        }

        List saveList = new ArrayList();
        for (Iterator i = appList.iterator(); i.hasNext();)
        {
            ItemBase info = (ItemBase) i.next();
            for (Iterator ii = allList.iterator(); ii.hasNext();)
            {
                ItemBase infoCurrent = (ExtendedItem) ii.next();
                if (infoCurrent.thumbnail.equals(info.thumbnail))
                {
                    if (infoCurrent.fileSize == info.fileSize)
                    {
                        saveList.add(infoCurrent);
                    }
                }
            }
        }

        // Removal happens after both loops, so allList is not changed while it is being iterated.
        allList.removeAll(saveList);

        Iterator iter = allList.iterator();
        while (iter.hasNext())
        {
            ExtendedItem item = (ExtendedItem) iter.next();
            PLog.info(TAG, getDataCtrlType() + "cacheListData" + ",path = "
                    + item.mimeType + ",size = " + item.fileSize);
        }
    }

    private void cacheSendListData()
    {
        // The send list is built only once per provider instance; later calls reuse it.
        if (softwareAssignListObjects == null)
        {
            if (getIsFileAssigned())
            {
                List assignList = (List) getAssignedFileList();
                softwareAssignListObjects = generateSoftwareList(assignList);
            }
            else
            {
                softwareAssignListObjects = getAllSoftwareEntityIdBase();
            }
        }

        if (softwareAssignListObjects != null)
        {
            PLog.info(TAG, getDataCtrlType() + "cacheSendListData" + ",size = "
                    + softwareAssignListObjects.size());
        }

        // Set on every call, including when the list was already cached.
        setIsDbReadEnd(true);
    }

    /**
     * Turns each LabelPair's key, a file path, into an item. title is an MD5 of file name and
     * length, e.g. app.apk of 1000 bytes hashes app.apk1000. A missing file has length 0, and a
     * null input gives an empty list.
     */
    private List generateSoftwareList(List assignedList)
    {
        List softwareList = new ArrayList();
        if (assignedList != null)
        {
            for (Iterator i = assignedList.iterator(); i.hasNext();)
            {
                LabelPair labelPair = (LabelPair) i.next();

                ExtendedItem item = new ExtendedItem();
                File file = new File(labelPair.key);
                item.filePath = file.getAbsolutePath();
                item.hash = file.getPath();
                item.title = MD5Util.md5Hex(file.getName() + file.length());
                item.fileSize = file.length();
                // The label fills both mimeType and description.
                item.mimeType = labelPair.value;
                item.description = labelPair.value;
                item.thumbnail = file.getName();
                softwareList.add(item);
            }
        }
        return softwareList;
    }

    /**
     * Appends every cached item without clearing the queue first, so any items still left in an
     * existing queue stay ahead of the new copies.
     */
    private void createQueueData()
    {
        if (softwareAssignQueue == null)
        {
            softwareAssignQueue = new LinkedList();
        }

        if (softwareAssignListObjects != null)
        {
            Iterator it = softwareAssignListObjects.iterator();
            while (it.hasNext())
            {
                ExtendedItem item = (ExtendedItem) it.next();
                softwareAssignQueue.add(item);
            }
        }
    }

    /**
     * Creates the DAO from the context once; later calls keep the first instance.
     */
    private void initDao()
    {
        if (null == mDao)
        {
            mDao = DataDaoFactory.getDataDao(getContext());
        }
    }

    @Override
    protected String getDefaultSavePath()
    {
        // Received software is saved into the same directory that getFilePath offers for scanning.
        return StoragePaths.softwareDir;
    }
}
