/*
 * Moves media files between two devices as numbered pieces, in both directions. On the sending
 * side, setMediaMd5 queues the items, and each getData call reads a block of the current file,
 * cuts it into packets and returns them one at a time. On the receiving side, writeBack buffers
 * incoming packets, flushes them into the save directory at the last piece or after a fixed packet
 * count, and records one TransferItem per flush for getOpretList to hand back. writeBackOpret
 * consumes the peer's matching results for the pieces this side sent. Both directions share the
 * begin and currentUploadObject fields and one ProgressInfo, and init must run before any transfer
 * because its values size the reads and flushes.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.ConfigData;
import com.tencent.transfer.services.dataprovider.access.DataCategory;
import com.tencent.transfer.services.dataprovider.access.DataListener;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataTransferArgs;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.access.IMediaProvider;
import com.tencent.transfer.services.dataprovider.access.ProgressInfo;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.dataprovider.entity.ChangeType;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.dataprovider.entity.ItemBase;
import com.tencent.transfer.services.dataprovider.entity.PacketData;
import com.tencent.transfer.services.dataprovider.entity.ResultCode;
import com.tencent.transfer.services.dataprovider.entity.TransferItem;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.wscl.common.PLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 数据源类，维护待传或传输数据的状态
 *
 */
public abstract class MediaProvider implements IMediaProvider {
    /* locals */
    private final static String TAG = "MediaProvider";

    // 数据事件监听者
    private DataListener mListener;
    /**
     * Progress counts shared by the sending and receiving sides; getOpreteDetail and
     * getLocalOperateDetail both lazily create and return this same object.
     */
    private ProgressInfo mLocalOperateDetail;
    /**
     * Items still waiting to be read for sending, filled from the list given to setMediaMd5 and
     * drained one item per file by getMedia.
     */
    private Queue mUploadIdqueue = null;
    /**
     * The item whose bytes are in flight: the file being read while sending, or the file being
     * appended to while receiving.
     */
    private ItemBase currentUploadObject = null;

    private Queue mediaPiece = null; // 待传送数据
    private Queue downloadMediaPiece = null; // 待解包数据
    /**
     * Full item list from setMediaMd5, kept for title lookups and for the total size reported in
     * progress events.
     */
    private List mNeedShiftList = null;
    /**
     * Results of received chunks, added by generalOpret and emptied each time getOpretList drains
     * them.
     */
    private List mOpRetList = null;

    private boolean mIsDbReadEnd = false;
    /**
     * Set once the upload queue is empty and the current file has no bytes left; getData then
     * marks the final packet DATA_STATUS_END.
     */
    private boolean isDataEnd = false;
    // 客户端待发文件数
    private int currentClientFileNum = 0;
    // 客户端待发流量
    private int currentClientFlowNumK = 0;
    /**
     * Bytes per K; every flow figure in this class is a byte count divided by this and truncated.
     */
    private int K_SIZE = 1024;

    // 服务端待发文件数
    private int currentServerFileNum = 0;
    // 服务端待发流量
    private int currentServerFlowNumK = 0;

    // 当前传的entity剩余大小
    private long remain = 0;
    // 当前传的entity片数
    private int currentPieceNum = 0;
    // 当前传的entity 第一个要传的piece序列，
    // 既希望第一个传送的piece序号是1，供客户端确认第一个报文
    private int currentPieceNo = 0;

    /**
     * Byte offset into the current file: the next read position while sending, and the next write
     * position while receiving.
     */
    private long begin = 0;

    /**
     * Bytes read from disk per getMedia call; divided by opNum, it is also the packet count that
     * forces a partial flush in constructMedia.
     */
    private int maxNum = 0;

    /**
     * Divisor for maxNum in constructMedia, so init must set it to a nonzero value before any
     * packet arrives.
     */
    private int opNum = 0;
    protected Context context = null;

    /**
     * Total bytes buffered in downloadMediaPiece, used to size the joined array at flush time.
     */
    private int mReceivePhotoSize = 0;

    protected DataTransferArgs dataTransferArgs = null;

    public MediaProvider(Context context) {
        this.context = context;

    }

    /**
     * Stores num as opNum and num2 as maxNum; all other transfer state is left as it is.
     */
    @Override
    public void init(int num, int num2, DataTransferArgs dataTransferArgs) {
        opNum = num;
        maxNum = num2;
        this.dataTransferArgs = dataTransferArgs;
    }

    /**
     * Drops all queues and resets the four flow and file counters, then sends event 12 to the
     * listener with the ProgressInfo, which this method leaves in place.
     */
    @Override
    public void clear() {
        mediaPiece = null;
        mUploadIdqueue = null;
        currentUploadObject = null;
        mediaPiece = null;
        downloadMediaPiece = null;
        mNeedShiftList = null;
        mOpRetList = null;

        this.currentClientFileNum = 0;
        this.currentClientFlowNumK = 0;
        this.currentServerFileNum = 0;
        this.currentServerFlowNumK = 0;
        this.mReceivePhotoSize = 0;

        this.notice(getDataCtrlType(), 12, 0, 0, this.getLocalOperateDetail(), null);

        PLog.info(TAG, "clear() call");
    }

    /**
     * Resets the same state as clear() but reports event 13, letting the listener tell a cancel
     * from a normal end.
     */
    @Override
    public void cancel() {
        mediaPiece = null;
        mUploadIdqueue = null;
        currentUploadObject = null;
        mediaPiece = null;
        downloadMediaPiece = null;
        mNeedShiftList = null;
        mOpRetList = null;

        this.currentClientFileNum = 0;
        this.currentClientFlowNumK = 0;
        this.currentServerFileNum = 0;
        this.currentServerFlowNumK = 0;

        this.mReceivePhotoSize = 0;

        this.notice(getDataCtrlType(), 13, 0, 0, this.getLocalOperateDetail(), null);

        PLog.info(TAG, "clear() call");
    }

    @Override
    public void registerListener(DataListener listener) {
        this.mListener = listener;

    }

    /**
     * Refills mediaPiece only when it is empty, so the packets from one disk read are all handed
     * out before the next read. setMediaMd5 must run first, because mUploadIdqueue is dereferenced
     * without a check.
     */
    private void getMedia(int maxLength) {
        byte[] dataBytes = null;

        if (mediaPiece != null && mediaPiece.size() > 0) {
            return;
        }
        if (mUploadIdqueue.size() == 0 && remain == 0) {
            isDataEnd = true;
            return;
        }

        // Moves on to the next queued item only when the current file is used up. Because this is
        // a loop, the loop keeps polling while remain stays 0, so an item with fileSize 0 is
        // skipped at once.
        while (remain == 0 && mUploadIdqueue.peek() != null) {
            currentUploadObject = (ItemBase) mUploadIdqueue.poll();
            if (currentUploadObject == null) {
                isDataEnd = true;
                return;
            }
            // Ceiling division. For example, with fileSize 2500 and maxLength 1000, the count is 2
            // plus 1 for the 500-byte remainder, giving 3 pieces.
            currentPieceNum = (int) (currentUploadObject.fileSize / maxLength + (currentUploadObject.fileSize % maxLength == 0 ? 0
                    : 1));
            //必须从1开始
            currentPieceNo = 0;
            remain = currentUploadObject.fileSize;
            begin = 0;
        }

        if (currentUploadObject != null) {
            // Reads at most maxNum bytes starting at begin. With maxNum 4000, the 2500-byte file
            // above is read in a single call.
            dataBytes = FileUtil.readFileBytes(currentUploadObject.filePath, begin, remain > maxNum ? maxNum : (int) remain);
            PLog.info(TAG, "getData entityID = " + currentUploadObject.filePath
                    + ",start=" + begin + ",length="
                    + (remain > maxNum ? maxNum : (int) remain));
        }

        // An empty or failed read abandons the rest of this file, so the next call moves on to the
        // next queued item.
        if (dataBytes == null || dataBytes.length == 0) {
            begin = 0;
            remain = 0;
        }

        if (mediaPiece == null) {
            mediaPiece = new LinkedList();
        }
        if (dataBytes != null) {
            int pos = 0;
            while (pos < dataBytes.length) {
                byte[] b = null;
                // Cuts the block into pieces of maxLength bytes with a shorter last piece. The
                // 2500-byte example gives pieces of 1000, 1000 and 500 bytes.
                int every_length = remain >= maxLength ? maxLength : (int) remain;
                b = new byte[every_length];
                System.arraycopy(dataBytes, pos, b, 0, every_length);

                PacketData packet = new PacketData();
                packet.setFileName(currentUploadObject.title);
                // The length field carries the 1-based piece number and the offset field carries
                // the piece count, so the receiver knows a file is done when the two are equal.
                // The example produces the pairs 1/3, 2/3 and 3/3.
                packet.setLength(++currentPieceNo);
                packet.setOffset(currentPieceNum);
                packet.setData(b);
                mediaPiece.offer(packet);

                pos += every_length;
                begin += every_length;
                remain -= every_length;
            }
        }

        // Checked again after reading so that the packet which finishes the last file can already
        // be flagged as the end.
        if (mUploadIdqueue.size() == 0 && remain == 0) {
            isDataEnd = true;
        }

    }

    /**
     * Returns one packet per call, or null when nothing is left. The status is END only for the
     * last packet of the last file, meaning isDataEnd is set and no packets remain queued.
     */
    @Override
    public DataResponse getData(int maxLength) {

        getMedia(maxLength);
        DataResponse response = null;
        if (mediaPiece != null && mediaPiece.peek() != null) {

            PacketData packet = (PacketData) mediaPiece.poll();

            ResultStatus rs = new ResultStatus();
            rs.setErrorCode(0);
            if (isDataEnd && mediaPiece.size() == 0) {
                rs.setStatus(DataStatus.DATA_STATUS_END);
            } else {
                rs.setStatus(DataStatus.DATA_STATUS_SUCC);
            }

            response = new DataResponse();
            response.setValue(packet);
            response.setStatus(rs);
            response.setCategory(DataCategory.MEDIASTREAM);

        }

        return response;
    }

    @Override
    public DataResponse getOpretData() {
        return this.getOpretList(this.getDataCtrlType());

    }

    /**
     * Feeds one received packet through constructMedia and InsertMediaData, and logs the free
     * memory. It reports success with code 0 whatever InsertMediaData returns; per-chunk outcomes
     * go to the peer through the operation-result list instead.
     */
    @Override
    public ResultStatus writeBack(DataWrapper entity) {
        PacketData packet = (PacketData) entity.getValue();

        // Returns null until a flush point is reached, so most packets only get buffered and
        // InsertMediaData returns OTHER_ERROR for them without writing anything.
        MediaBundle media = constructMedia(packet);
        WriteResult result = this
                .InsertMediaData(media);
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        PLog.info(TAG, "constructMedia ,availMem = " + mi.availMem
                / 1024 + "K");
        ResultStatus rs = new ResultStatus();
        rs.setStatus(DataStatus.DATA_STATUS_SUCC);
        rs.setErrorCode(0);
        return rs;
    }

    /**
     * Buffers the packet and joins the buffered pieces into one MediaBundle in two cases. A bundle
     * marked complete is produced when the piece number equals the piece count. A partial bundle
     * is produced once maxNum/opNum packets are held; with maxNum 4000 and opNum 1000, that
     * happens every 4 packets.
     */
    private MediaBundle constructMedia(PacketData packet) {

        MediaBundle media = null;
        if (packet != null) {
            if (this.downloadMediaPiece == null) {
                this.downloadMediaPiece = new LinkedList();
            }
            // Counts the data bytes now held in the buffer.
            mReceivePhotoSize = mReceivePhotoSize + packet.getData().length;
            // Integer division per packet, so a 500-byte piece adds 0 to the server flow count and
            // a 2048-byte piece adds 2.
            currentServerFlowNumK += packet.getData().length / K_SIZE;
            this.downloadMediaPiece.offer(packet);
            if (packet.getOffset() == packet.getLength()) {
                PLog.info(TAG, "get media all piece MD5="
                        + packet.getFileName());
                // Sized from the buffered byte count, so the copies below fill the array exactly,
                // and the count is reset to 0 after each flush.
                byte[] allBytes = new byte[mReceivePhotoSize];
                int pos = 0;
                PacketData mediaPacket = null;
                while (this.downloadMediaPiece.peek() != null) {
                    mediaPacket = (PacketData) this.downloadMediaPiece
                            .poll();
                    if (mediaPacket == null) {
                        //downloadMediaPiece 被clear
                        mReceivePhotoSize = 0;
                        downloadMediaPiece.clear();
                        PLog.info(TAG, "downloadMediaPiece clear");
                        return media;
                    }
                    byte[] dataBytes = mediaPacket.getData();
                    System.arraycopy(dataBytes, 0, allBytes, pos,
                            dataBytes.length);
                    pos += dataBytes.length;
                }
                this.downloadMediaPiece.clear();
                media = new MediaBundle(this);
                media.fileName = packet.getFileName();
                media.data = allBytes;
                media.complete = true;
                mReceivePhotoSize = 0;
            } else if (this.downloadMediaPiece.size() >= (maxNum / opNum)) {
                PLog
                        .info(TAG,
                                "constructMedia() get "
                                        + (maxNum / opNum)
                                        + " package"
                                        + "，start No = "
                                        + ((PacketData) this.downloadMediaPiece.peek()).getLength());

                byte[] allBytes = new byte[mReceivePhotoSize];
                int pos = 0;
                PacketData mediaPacket = null;
                while (this.downloadMediaPiece.peek() != null) {
                    mediaPacket = (PacketData) this.downloadMediaPiece
                            .poll();

                    if (mediaPacket == null) {
                        //downloadMediaPiece 被clear
                        mReceivePhotoSize = 0;
                        downloadMediaPiece.clear();
                        PLog.info(TAG, "downloadMediaPiece clear");
                        return media;
                    }
                    byte[] dataBytes = mediaPacket.getData();
                    System.arraycopy(dataBytes, 0, allBytes, pos,
                            dataBytes.length);
                    pos += dataBytes.length;
                }
                this.downloadMediaPiece.clear();
                media = new MediaBundle(this);
                media.fileName = packet.getFileName();
                media.data = allBytes;
                // A partial bundle tells InsertMediaData to keep the file open for appending and
                // to advance begin.
                media.complete = false;
                mReceivePhotoSize = 0;
            }

        }
        return media;
    }

    /**
     * Finds the target item by the title carried in the packet's file name. It then writes the
     * chunk under the save path and reports progress. A chunk that continues the current file goes
     * to the next offset; any other chunk starts a new, uniquely named file.
     */
    private WriteResult InsertMediaData(MediaBundle media) {
        ItemBase mediaListItem = null;

        if (media == null) {
            // 坏data
            return WriteResult.OTHER_ERROR;
        }
        mediaListItem = getMediaListItem(media.fileName);
        if (mediaListItem == null) {
            PLog.info(TAG,
                    "InsertMediaData()  mediaListItem = null");
            return WriteResult.OTHER_ERROR;
        }
        String realFileName = null;
        boolean insertResult = false;

        // The target name comes from thumbnail, or from mimeType when thumbnail is empty; on the
        // sending list both hold the bare file name.
        if (mediaListItem.thumbnail != null && mediaListItem.thumbnail.length() > 0) {
            realFileName = mediaListItem.thumbnail;
        } else {
            realFileName = mediaListItem.mimeType;
        }

        if (realFileName != null) {
            // getName keeps only the last path element, so a name containing directories cannot
            // write outside the save path; empty, "." and ".." are rejected.
            realFileName = new File(realFileName).getName();
            if (realFileName.length() == 0 || ".".equals(realFileName)
                    || "..".equals(realFileName)) {
                PLog.info(TAG,
                        "InsertMediaData()  invalid file name");
                return WriteResult.OTHER_ERROR;
            }
        }

        PLog.info(TAG, "InsertMediaData entityID = "
                + mediaListItem.thumbnail + ",start=" + begin
                + ",length=" + media.data.length);
        if (media.complete) {
            // If the title matches the item already being written, this chunk continues that file
            // at offset begin.
            if (currentUploadObject != null
                    && currentUploadObject.title.equals(mediaListItem.title)) {
                insertResult = FileUtil.appendToFile(getSavePath()
                                + realFileName, begin, media.data.length, media.data
                );
                // A complete chunk closes the file, so the next chunk with any title is treated as
                // a new file.
                currentUploadObject = null;
                begin = 0;
            } else {
                begin = 0;
                // A chunk for a file not yet open gets a free name: if "song.mp3" exists, it
                // becomes "song(1).mp3".
                realFileName = findUniqueName(getSavePath(),
                        realFileName);
                // Stores the chosen name back on the item, so later chunks of the same title
                // append to the renamed file.
                mediaListItem.thumbnail = realFileName;
                insertResult = FileUtil.appendToFile(getSavePath()
                                + realFileName, begin, media.data.length, media.data
                );
                currentUploadObject = null;
            }
        } else {
            if (currentUploadObject != null
                    && currentUploadObject.title.equals(mediaListItem.title)) {
                insertResult = FileUtil.appendToFile(getSavePath()
                                + realFileName, begin, media.data.length, media.data
                );
                // Keeps this item open and moves the write offset past the chunk. For example, two
                // 4000-byte partial chunks leave begin at 8000.
                currentUploadObject = mediaListItem;
                begin += media.data.length;

            } else {
                begin = 0;
                realFileName = findUniqueName(getSavePath(),
                        realFileName);
                mediaListItem.thumbnail = realFileName;
                insertResult = FileUtil.appendToFile(getSavePath()
                                + realFileName, begin, media.data.length, media.data
                );
                currentUploadObject = mediaListItem;
                begin += media.data.length;
            }

        }

        // Event 4 carries the received K so far and the total K of all listed items, with the
        // item's mimeType as the description.
        this.notice(getDataCtrlType(), 4,
                currentServerFlowNumK, (int) getTotalFlowK(), null, mediaListItem.mimeType);
        // 更新操作记录
        generalOpret(insertResult, mediaListItem, media.data.length, media.complete);
        return WriteResult.DATA_WRITE_SUCC;
    }

    /**
     * Builds each candidate from the original name, so the index grows to "(1)", "(2)" and so on
     * rather than stacking suffixes. The loop ends at the first name that does not exist under the
     * path.
     */
    private String findUniqueName(String path, String name) {
        int index = 1;
        boolean find = true;
        String newname = name;
        while (find) {
            if (FileUtil.fileExists(path
                    + newname)) {
                newname = FileUtil.removeExtension(name)
                        + "("
                        + index++
                        + ")." + FileUtil.getExtension(name);
            } else {
                find = false;
            }
        }
        return newname;
    }

    /**
     * Does nothing when no listener has been registered.
     */
    protected void notice(DataType type, int event, int process, int total, Object object, String description) {
        if (mListener != null) {
            mListener.onDataEvent(type, event, process, total, object, description);
        }
    }

    /**
     * Adds one result per written chunk, with its byte count and end flag. ProgressInfo counts and
     * flow change only when the chunk finished a file.
     */
    private void generalOpret(boolean result, ItemBase listItem, int size, boolean stat) {

        if (listItem == null) {
            return;
        }
        if (this.mOpRetList == null) {
            this.mOpRetList = new ArrayList();
        }
        TransferItem item = new TransferItem();
        // TransferItem fields are reused: packageName holds the title, retryCount the chunk byte
        // count and completed the end-of-file flag.
        item.setChangeType(ChangeType.ADD.getCode());
        item.setPackageName(listItem.title);
        if (result) {
            item.setResultCode(ResultCode.SUCC.getCode());
        } else {
            item.setResultCode(ResultCode.FAIL.getCode());
        }
        item.setRetryCount(size);
        item.setCompleted(stat);
        this.mOpRetList.add(item);

        // The change type was just set to ADD, so only the first branch below applies to results
        // made here.
        if (stat) {
            ProgressInfo info = getLocalOperateDetail();
            if (item.getChangeType() == ChangeType.ADD.getCode()) {
                if (item.getResultCode() == ResultCode.SUCC
                        .getCode()) {
                    PLog
                            .info(TAG, "generalOpret getLocalOperateDetail add count = " + info.getTotalCount());

                    info.setTotalCount(info.getTotalCount() + 1);
                }
            } else if (item.getChangeType() == ChangeType.MDF
                    .getCode()) {
                if (item.getResultCode() == ResultCode.SUCC
                        .getCode()) {
                    info.setUpdateCount(info.getUpdateCount() + 1);
                }
            } else if (item.getChangeType() == ChangeType.REPEAT
                    .getCode()) {
                if (item.getResultCode() == ResultCode.SUCC
                        .getCode()) {
                    info.setRepeatCount(info.getRepeatCount() + 1);
                }
            }
            // The division applies before the int cast. For example, 5,000,000 bytes adds 4882 to
            // flow, the finished-file K total.
            info.setFlow(info.getFlow() + (int) (listItem.fileSize / K_SIZE));
        }
    }

    /**
     * Returns the pending results and empties the list, so each result is sent once. When none are
     * pending, the response has a status but no value.
     */
    protected DataResponse getOpretList(DataType type) {
        DataResponse response = null;

        if (mOpRetList == null || mOpRetList.size() == 0) {
            response = new DataResponse();
            response.setStatus(new ResultStatus());
            return response;
        }

        DataList msgList = new DataList();
        List list = new ArrayList();
        for (Iterator iter = mOpRetList.iterator(); iter.hasNext(); ) {
            TransferItem item = (TransferItem) iter.next();
            list.add((TransferItem) item);
        }
        mOpRetList.clear();
        msgList.setItems(list);
        response = new DataResponse();
        response.setValue(msgList);
        response.setStatus(new ResultStatus());

        return response;
    }

    /**
     * Applies the peer's results for chunks this side sent. Every item adds its chunk bytes, in K,
     * to the client flow and raises event 10. Items that closed a file also update the shared
     * ProgressInfo counters. Null input, a null list or an empty list return success with no
     * change.
     */
    protected ResultStatus writeOpret(DataType type, DataWrapper value) {

        ResultStatus status = new ResultStatus();
        status.setStatus(DataStatus.DATA_STATUS_SUCC);
        if (value == null) {
            return status;
        }

        DataList list = (DataList) value.getValue();
        if (list == null) {
            return status;
        }

        List items = list.getItems();
        if (items == null || items.size() == 0) {
            return status;
        }

        for (int i = 0; i < items.size(); i++) {
            TransferItem item = (TransferItem) items.get(i);
            if (item == null) {
                continue;
            }
            // Truncated per item; a 4000-byte chunk adds 3.
            currentClientFlowNumK = currentClientFlowNumK + item.getRetryCount() / K_SIZE;//将流量单位设为K
            ItemBase mediaListItem = getMediaListItem(item
                    .getPackageName());
            String typeName = "";
            if (mediaListItem != null) {
                typeName = mediaListItem.mimeType;
            }

            this.notice(type, 10,
                    currentClientFlowNumK, (int) getTotalFlowK(), null, typeName);
            // Per-type counters and flow change only for items that close a file, just as in
            // generalOpret.
            if (item.getCompleted()) {
                ItemBase mediaListItem2 = getMediaListItem(item
                        .getPackageName());
                currentClientFileNum = currentClientFileNum + items.size();
                // Both this and generalOpret update the same ProgressInfo object, so sent and
                // received counts land in one place.
                ProgressInfo info = getOpreteDetail();
                if (item.getChangeType() == ChangeType.ADD.getCode()) {
                    if (item.getResultCode() == ResultCode.SUCC
                            .getCode()) {
                        info.setTotalCount(info.getTotalCount() + 1);
                        PLog
                                .info(TAG, "writeOpret LocalOperateDetail add count = " + info.getTotalCount());
                    }
                } else if (item.getChangeType() == ChangeType.MDF
                        .getCode()) {
                    if (item.getResultCode() == ResultCode.SUCC
                            .getCode()) {
                        info.setUpdateCount(info.getUpdateCount() + 1);
                    }
                } else if (item.getChangeType() == ChangeType.REPEAT
                        .getCode()) {
                    if (item.getResultCode() == ResultCode.SUCC
                            .getCode()) {
                        info.setRepeatCount(info.getRepeatCount() + 1);
                    }
                }
                if (mediaListItem2 != null) {
                    info.setFlow(info.getFlow()
                            + (int) (mediaListItem2.fileSize / K_SIZE));
                }
            }
            status.setStatus(DataStatus.DATA_STATUS_SUCC);

        }
        return status;
    }

    @Override
    public ResultStatus writeBackOpret(DataWrapper value) {
        DataType type = this.getDataCtrlType();
        return this.writeOpret(type, value);
    }

    /**
     * Sums the bytes first and divides once. Two 1500-byte files give 3000 / 1024 = 2, where
     * truncating each file separately would give 1 + 1.
     */
    private long getTotalFlowK() {
        long total = 0;
        if (mNeedShiftList != null && mNeedShiftList.size() > 0) {
            for (Iterator iter = mNeedShiftList.iterator(); iter
                    .hasNext(); ) {
                ItemBase item = (ItemBase) iter.next();
                total += item.fileSize;
            }
        }
        return total / K_SIZE;
    }

    /**
     * Same lazy creation and same object as getLocalOperateDetail.
     */
    private ProgressInfo getOpreteDetail() {
        if (mLocalOperateDetail == null) {
            mLocalOperateDetail = new ProgressInfo();
        }
        return mLocalOperateDetail;

    }

    protected abstract String getDefaultSavePath();

    // 接收数据的保存路径：优先使用传输参数中指定的路径，否则使用默认路径
    private String getSavePath() {
        String path;

        // Callers append the file name directly to the returned path, so a path taken from note
        // needs its own trailing separator.
        if (dataTransferArgs != null && dataTransferArgs instanceof ConfigData) {
            path = ((ConfigData) dataTransferArgs).note;
            if (path != null && path.length() != 0) {
                return path;
            }

        }
        path = getDefaultSavePath();
        return path;
    }

    /**
     * Linear search by title that returns the first match, or null when the list is unset or
     * nothing matches.
     */
    private ItemBase getMediaListItem(String name) {
        if (mNeedShiftList != null) {
            for (Iterator iter = mNeedShiftList.iterator(); iter
                    .hasNext(); ) {
                ItemBase item = (ItemBase) iter.next();
                if (item.title.equals(name)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public ProgressInfo getLocalOperateDetail() {
        if (mLocalOperateDetail == null) mLocalOperateDetail = new ProgressInfo();
        return mLocalOperateDetail;
    }

    /**
     * @return the mIsDbReadEnd
     */
    public boolean isDbReadEnd() {
        return mIsDbReadEnd;
    }

    /**
     * @param isBRend the mIsDbReadEnd to set
     */
    private void setIsDbReadEnd(boolean isBRend) {
        this.mIsDbReadEnd = isBRend;
    }

    /**
     * Sets up the sending side. A null or empty list still creates an empty list and queue, so the
     * first getData call marks the data as ended.
     */
    @Override
    public void setMediaMd5(List list) {

        if (list == null || list.size() == 0) {
            mNeedShiftList = new ArrayList();
            mUploadIdqueue = new LinkedList();
            return;

        }
        PLog.info(TAG, "setMediaMd5() count = " + list.size());
        // The caller's list object is kept as is, while the queue below gets its own entries to
        // consume.
        mNeedShiftList = list;
        mUploadIdqueue = new LinkedList();
        mUploadIdqueue.addAll(mNeedShiftList);
        ProgressInfo opInfo = getOpreteDetail();
        // allCount holds the total number of items to transfer.
        opInfo.setAllCount(mNeedShiftList.size());

    }

}
