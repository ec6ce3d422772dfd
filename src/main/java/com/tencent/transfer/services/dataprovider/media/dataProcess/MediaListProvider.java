/*
 * Supplies media items for a transfer: the sending side gets its items from here and the receiving
 * side writes results back through it. On the sending side, getData caches a send list once, from
 * an assigned file list in the arguments or from the subclass's getAllEntityId, queues it and
 * hands the queued items out. On the receiving side, writeBack drops incoming items that match
 * files already in the save directory, keeps the rest as needShiftList and queues an ADD result
 * for each. getOpretData drains those results, and writeBackOpret maps successful results back to
 * cached send-list items by title. Both sides add to one shared progress object.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.DataCategory;
import com.tencent.transfer.services.dataprovider.access.DataListener;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataTransferArgs;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.DataWithList;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.access.ErrorCode;
import com.tencent.transfer.services.dataprovider.access.IMediaListProvider;
import com.tencent.transfer.services.dataprovider.access.LabelPair;
import com.tencent.transfer.services.dataprovider.access.ProgressInfo;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.dataprovider.access.ConfigData;
import com.tencent.transfer.services.dataprovider.entity.ChangeType;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.dataprovider.entity.ItemBase;
import com.tencent.transfer.services.dataprovider.entity.ResultCode;
import com.tencent.transfer.services.dataprovider.entity.TransferItem;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 媒体数据接口抽象
 */
public abstract class MediaListProvider implements IMediaListProvider {

    private static final String TAG = "MediaListProvider";

    protected Context context;

    // 本地路径下所有数据，包含传输数据和非传输数据
    private List mediaAllList = null;

    // 带传输数据：从数据库里获取出来的所有的mediaList数据
    private List mediaSendList = null;

    // 此处格外要注意一下mediaObjects是一个队列。
    private Queue mediaObjects = null;

    /**
     * Set to true by every cacheSendListData call and back to false only by clear and cancel;
     * getData reports END once it is true and the queue is empty.
     */
    protected boolean mIsDbReadEnd = false;

    // 数据监听回调接口
    private DataListener mListener = null;

    /**
     * Progress counters shared by getData and writeBack; created lazily and never reset by clear
     * or cancel, so the counts keep adding up for the object's whole life.
     */
    private ProgressInfo mLocalOperateDetail;

    /**
     * Pending per-item operation results: generalOpret appends to it, and getOpretData hands them
     * out and empties it.
     */
    private List mOpretList;

    // 写入备份的List数据
    protected List needShiftList = null;

    /**
     * Decides where the send list comes from and how receiving behaves: a DataWithList selects an
     * assigned file list, while a ConfigData supplies the save path in note and the merge switch
     * in enabled.
     */
    protected DataTransferArgs dataTransferArgs = null;

    // 文件大小换算成KB用的除数
    protected int K_SIZE = 1024;

    public MediaListProvider(Context context) {
        this.context = context;
    }

    @Override
    public void init(int sourceOSVer, int destOSVer, DataTransferArgs dataTransferArgs) {
        PLog.i(TAG, getDataCtrlType() + "MediaListProvider init ");
        // The stored arguments are read later by cacheSendListData, getSavePath, getAssignScanPath
        // and getIsMerge; without init, all of them fall back to their defaults.
        this.dataTransferArgs = dataTransferArgs;
        return;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void clear() {

        // Dropping the cached lists makes the next getData rebuild the send list from scratch;
        // progress counters and pending results are kept.
        mediaAllList = null;
        mediaSendList = null;
        mIsDbReadEnd = false;
        mediaObjects = null;

        // Only the six-argument notice reaches the listener; it passes the current progress object
        // with event code 12.
        notice(getDataCtrlType(), 12, 0, 0, getLocalOperateDetail(), null);

    }

    @Override
    public void cancel() {

        // Same reset as clear, but no listener event is sent.
        mediaAllList = null;
        mediaSendList = null;
        mIsDbReadEnd = false;
        mediaObjects = null;
    }

    protected void notice(DataType category, int eventCode, int status, int errorCode, Object object,
            String intention) {
        // Events are dropped silently when no listener is registered.
        if (mListener != null)
            mListener.onDataEvent(category, eventCode, status, errorCode, object, intention);
    }

    protected void notice(DataType category, int eventCode, int status, int errorCode, Object object) {
    }


    // 注册数据监听回调接口
    @Override
    public void registerListener(DataListener listener) {
        this.mListener = listener;
    }



    /**
     * 从数据提供方获取待传的数据集合，每次都会读缓存的下一个批次，直到读完缓存的所有数据后，会再次读DB进行缓存再读取新一轮的数据。
     */
    @Override
    public DataResponse getData(int batch) {
        // 1 缓存待发送数据列表
        cacheSendListData();
        // 2 创建一个传输队列
        createQueueData();
        List List = new ArrayList();

        ProgressInfo detail = getLocalOperateDetail();

        // The loop drains the whole queue, so one response carries every queued item;
        // createQueueData has just appended the entire cached send list again on this call.
        while (mediaObjects.peek() != null) {
            ItemBase item = (ItemBase) mediaObjects.poll();
            if (item != null) {
                List.add(item);

                // 更新数据获取的进度
                detail.setAllCount(detail.getAllCount() + 1);
                // The integer division is done on the long fileSize before the cast, so allFlow grows in
                // whole KB: 5000 bytes adds 4, and files under 1024 bytes add nothing. allCount
                // counts the items handed out.
                detail.setAllFlow(detail.getAllFlow() + (int) (item.fileSize / K_SIZE));
            }
        }

        ResultStatus rs = new ResultStatus();
        rs.setErrorCode(0);

        // cacheSendListData always sets the read-end flag and the loop leaves the queue empty, so
        // with this class's flag handling each call returns END; dropping the queue makes the next
        // createQueueData start a fresh one.
        if (isDbReadEnd() && mediaObjects.size() == 0) {


            mediaObjects = null;
            rs.setStatus(DataStatus.DATA_STATUS_END);
        } else {
            rs.setStatus(DataStatus.DATA_STATUS_SUCC);
        }

        DataList entity = new DataList();
        entity.setItems(List);

        DataResponse response = new DataResponse();
        response.setValue(entity);
        response.setStatus(rs);
        response.setCategory(DataCategory.MEDIALIST);

        return response;
    }

    /**
     * Creates the queue lazily and appends every cached send-list item in list order behind
     * anything already queued; a null send list leaves the queue as it is.
     */
    private void createQueueData() {
        if (mediaObjects == null) {
            mediaObjects = new LinkedList();
        }
        if (mediaSendList != null) {
            Iterator iterator = mediaSendList.iterator();
            while (iterator.hasNext()) {
                mediaObjects.add(iterator.next());
            }
        }
    }

    @Override
    public DataResponse getOpretData() {
        DataList conf = null;
        List traItems = null;
        DataResponse ret = null;
        // Returns null when no results are pending; otherwise the results are copied into a new
        // list and the pending list is emptied, so each result is delivered once.
        if (mOpretList != null && mOpretList.size() != 0) {
            // 配置对象的构造和赋值
            conf = new DataList();
            traItems = new ArrayList();
            Iterator iter = mOpretList.iterator();

            while (iter.hasNext()) {
                traItems.add((TransferItem) iter.next());
            }
            if (mOpretList != null && mOpretList.size() > 0) {
                mOpretList.clear();
            }

            conf.setItems(traItems);

            ret = new DataResponse();
            ret.setValue(conf);
            ResultStatus rs = new ResultStatus();
            rs.setErrorCode(0);
            rs.setStatus(DataStatus.DATA_STATUS_SUCC);
            ret.setStatus(rs);
            ret.setCategory(DataCategory.OPRET);
        }
        return ret;

    }

    /**
     * 为列表中的每个条目生成一个操作结果对象
     * 
     * @param appIds 媒体条目列表
     * @param action 操作类型
     */
    protected void generalOpret(List appIds, int action) {

        // Results accumulate across calls until getOpretData drains them.
        if (mOpretList == null) {
            mOpretList = new ArrayList();
        }

        // One TransferItem per entry, in list order; each entry must be an ItemBase, and its title
        // is what the lookup in writeBackOpret matches on.
        for (int i = 0; i < appIds.size(); i++) {
            TransferItem mTransferItem = new TransferItem();

            // The action code travels as the change type and the item title in the app name.
            // writeBackOpret uses that name to find the item again.
            mTransferItem.setChangeType(action);
            mTransferItem.setAppName(((ItemBase) appIds.get(i)).title);
            mOpretList.add(mTransferItem);
        }

    }


    /**
     * 把备份的结果写回，方便执行差分备份
     */
    @Override
    public ResultStatus writeBack(DataWrapper data) {
        // 1 取出写回的数据
        DataList mediaListItems = (DataList) data.getValue();
        // mergeMediaList below modifies this list in place, so the caller's DataList also loses
        // the items dropped there.
        List mediaItems = mediaListItems.getItems();

        // 设置进行刚备份完的状态
        ProgressInfo detail = getLocalOperateDetail();
        Iterator iter = mediaItems.iterator();

        while (iter.hasNext()) {
            ItemBase media = (ItemBase) iter.next();
            // 更新数据获取的进度
            detail.setAllCount(detail.getAllCount() + 1);
            // Received items count into the same counters that getData uses, with the same
            // whole-KB rounding.
            detail.setAllFlow(detail.getAllFlow() + (int) (media.fileSize / K_SIZE));
        }

        // 2与本地全部数据进行比较
        if (getIsMerge()) {
            // With no ConfigData, getIsMerge returns true, so by default incoming items are
            // checked against the files already in the save directory.
            mediaAllList = cacheAllListData();
            mergeMediaList(mediaItems, mediaAllList);
        }

        // 3记录需要写差分缓存的数据对象
        needShiftList = new ArrayList();
        // needShiftList and the ADD results hold only the items left after merging.
        needShiftList.addAll(mediaItems);
        // 产生备份相关的对象
        generalOpret(needShiftList, ChangeType.ADD.getCode());

        ResultStatus ok = new ResultStatus();
        ok.setErrorCode(ErrorCode.SUCC.getCode());
        return ok;
    }

    /**
     * mediaList中把接收进来的mediaListList中已经发送过的文件块去掉
     * 
     * @param mediaList 剔除已接收的文件列表
     * @param mediaListList 为存储路径下的所有文件列表
     */
    protected final void mergeMediaList(List mediaList, List mediaListList) {
        if (mediaList == null || mediaListList == null)
            return;

        List mediaHistoryList = new ArrayList();
        Iterator iterator = mediaListList.iterator();
        {

            // Every pair is compared, one pass over mediaList per local file; an incoming item
            // matches when both its mimeType and title equal a local file's. Local items carry the
            // file name as mimeType and md5Hex of name plus length as title, e.g. a.jpg of 2048
            // bytes gives md5Hex("a.jpg2048").
            while (iterator.hasNext()) {
                ItemBase media1 = (ItemBase) iterator.next();
                Iterator iterator2 = mediaList.iterator();
                while (iterator2.hasNext()) {
                    ItemBase media2 = (ItemBase) iterator2.next();
                    if(media2.mimeType.equals(media1.mimeType) && media2.title.equals(media1.title)) {
                        mediaHistoryList.add(media2);
                    }
                }
            }
        }

        // Matches are collected first and removed afterwards, so mediaList is not changed while it
        // is being iterated; an item that matches several local files is listed more than once,
        // which removeAll tolerates.
        mediaList.removeAll(mediaHistoryList);

        // Logs each item that survived the merge; the "path" shown is the mimeType field.
        Iterator iterator3 = mediaList.iterator();
        while (iterator3.hasNext()) {
            ItemBase itemBase = (ItemBase) iterator3.next();
            PLog.i(TAG, getDataCtrlType() + "cacheListData,path = " + itemBase.mimeType + ",size = "
                    + itemBase.fileSize);
        }

    }

    @Override
    public ResultStatus writeBackOpret(DataWrapper data) {
        // The list is replaced on every call, so even null input leaves an empty shift list and a
        // success status.
        needShiftList = new ArrayList();

        ResultStatus ok = new ResultStatus();
        if (data == null) {
            ok.setStatus(DataStatus.DATA_STATUS_SUCC);
            return ok;
        }
        DataList conf = (DataList) data.getValue();
        if (conf == null) {
            ok.setStatus(DataStatus.DATA_STATUS_SUCC);
            return ok;
        }
        List list = conf.getItems();
        if (list == null) {
            ok.setStatus(DataStatus.DATA_STATUS_SUCC);
            return ok;
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            TransferItem traItem = (TransferItem) iterator.next();
            // Only successful results are kept; the app name carries the title set by generalOpret
            // and is looked up in the cached send list, so a title not found there yields null.
            if (traItem.getResultCode() == ResultCode.SUCC.getCode()) {
                ItemBase item = getMediaListItemFromSendList(traItem.getAppName());
                needShiftList.add(item);
            }
        }

        return ok;
    }

    @Override
    public ProgressInfo getLocalOperateDetail() {
        // Lazy creation means every caller gets the same shared progress object.
        if (mLocalOperateDetail == null) {
            mLocalOperateDetail = new ProgressInfo();
        }
        return mLocalOperateDetail;
    }

    private ProgressInfo getOpreteDetail() {
        if (mLocalOperateDetail == null) {
            mLocalOperateDetail = new ProgressInfo();
        }
        return mLocalOperateDetail;
    }


    /**
     * 媒体数据缓存,只缓存一次
     */
    private void cacheSendListData() {
    	// The send list is built once and kept until clear or cancel; an assigned list from
    	// DataWithList takes precedence over the subclass's getAllEntityId.
    	if(mediaSendList  == null) {
    		if (getIsFileAssigned()) {
                List listLabels = getAssignedFileList();
                mediaSendList = generateMediaList(listLabels);
            } else {
                mediaSendList = getAllEntityId();
            }
    	}	
        if(mediaSendList != null) {
        	PLog.i(TAG, getDataCtrlType() + "cacheSendListData,size = " + mediaSendList.size());
        }
        // Set on every call, even when the list was already cached or came back null.
        setIsDbReadEnd(true);
        return;
    }

    protected List cacheAllListData() {
        List pathItems = new ArrayList();
        File f = new File(getSavePath());
        // Only regular, non-empty files directly inside the save directory are listed;
        // subdirectories are not descended, and a null result from listFiles yields an empty list.
        if (f.exists() && f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File ff : files) {
                    if (ff.exists() && ff.isFile() && ff.length() > 0) {
                        ItemBase item = new ItemBase();
                        item.filePath = ff.getAbsolutePath();
                        item.hash = ff.getPath();
                        // The title is md5Hex of the name followed by the length, built the same
                        // way as in generateMediaList, so mergeMediaList can recognise files that
                        // were sent earlier.
                        item.title = MD5Util.md5Hex(ff.getName() + ff.length());
                        item.fileSize = ff.length();
                        // Here mimeType is set to the file name, while generateMediaList takes it
                        // from the label value.
                        item.mimeType = ff.getName();
                        item.thumbnail = ff.getName();
                        pathItems.add(item);
                    }
                }
            }
        }

        return pathItems;
    }

    /**
     * 读取用户选择的保存路径，如果没有，使用系统默认路径
     */
    private String getSavePath() {
        String savePath;
        // A ConfigData note overrides the subclass default; a null or empty note falls back to the
        // default.
        if (dataTransferArgs != null && (dataTransferArgs instanceof ConfigData)) {
            savePath = ((ConfigData) dataTransferArgs).note;
            if (savePath == null || savePath.length() == 0) {
                savePath = getDefaultSavePath();
            }
        } else {
            savePath = getDefaultSavePath();
        }
        return savePath;
    }

    /**
     * 根据指定的文件列表生成媒体条目
     */
    private List generateMediaList(List listLabels) {
        List pathItems = new ArrayList();
        if (listLabels != null) {
            Iterator iterator = listLabels.iterator();
            while (iterator.hasNext()) {
                LabelPair lab = (LabelPair) iterator.next();
                ItemBase item = new ItemBase();
                // Each label key is a file path and its value becomes mimeType; File.length
                // returns 0 for a missing file, so such an entry gets size 0 and a title built
                // from the name plus "0".
                File f = new File(lab.key);
                item.filePath = f.getAbsolutePath();
                item.hash = f.getPath();
                item.title = MD5Util.md5Hex(f.getName() + f.length());
                item.fileSize = f.length();
                item.mimeType = lab.value;
                item.thumbnail = f.getName();

                pathItems.add(item);
            }
        }
        return pathItems;
    }

    protected String[] getAssignScanPath() {
        // Unlike getSavePath, an empty note is returned as it is, with no default; null means
        // there is no assigned scan path.
        if (dataTransferArgs != null && (dataTransferArgs instanceof ConfigData)
                && (((ConfigData) dataTransferArgs).note != null)) {
            return new String[] {
                ((ConfigData) dataTransferArgs).note
            };
        }
        return null;
    }

    @Override
    public abstract DataType getDataCtrlType();

    protected abstract String getDefaultSavePath();

    public abstract String[] getFileType();

    public abstract String[] getFilePath();

    public abstract List getAllEntityId();

    protected boolean isDbReadEnd() {
        return mIsDbReadEnd;
    }

    protected void setIsDbReadEnd(boolean isDbReadEnd) {
        this.mIsDbReadEnd = isDbReadEnd;
    }

    private ItemBase getMediaListItemFromSendList(String appName) {
        // Returns the first send-list item whose title equals the name, or null when the list is
        // not cached or nothing matches.
        if (appName == null || mediaSendList == null) {
            return null;
        }
        ItemBase mItem;
        Iterator iterator = mediaSendList.iterator();

        while (iterator.hasNext()) {
            mItem = (ItemBase) iterator.next();
            if (mItem.title.equals(appName)) {
                return mItem;
            }

        }
        return null;
    }

    @Override
    public List getNeedShiftList() {
        return needShiftList;
    }

    protected boolean getIsFileAssigned() {
        boolean isAssigned = false;
        // Only DataWithList arguments can assign files; its changed flag decides, not whether
        // items are present.
        if (dataTransferArgs != null && (dataTransferArgs instanceof DataWithList)) {
            isAssigned = ((DataWithList) dataTransferArgs).changed;
        }
        return isAssigned;
    }

    protected List getAssignedFileList() {
        List listLabels = null;
        if (dataTransferArgs != null && (dataTransferArgs instanceof DataWithList)) {
            // Stays null when the arguments are not a DataWithList or carry no items;
            // generateMediaList then returns an empty list.
            if (((DataWithList) dataTransferArgs).items != null) {
                listLabels = ((DataWithList) dataTransferArgs).items;
            }
        }
        return listLabels;
    }

    protected boolean getIsMerge() {
        // Merging is on unless a ConfigData turns it off through enabled.
        if (dataTransferArgs != null && (dataTransferArgs instanceof ConfigData)) {
            return ((ConfigData) dataTransferArgs).enabled;
        }
        return true;
    }
}
