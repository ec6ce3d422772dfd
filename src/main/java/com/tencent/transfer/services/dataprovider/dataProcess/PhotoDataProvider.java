/*
 * Sends and receives contact head photos as chunked packets. For sending, setPhotoMd5IdMap
 * supplies the queue of photo ids. Each getData call loads the next photo that has bytes and
 * splits it into pieces of the requested size when the send queue is empty, then returns one
 * piece; END is reported once both queues are drained. For receiving, writeBack buffers incoming
 * pieces until the last one arrives, joins them, and saves the file when its name is a plain file
 * name, adding a result record and a progress notice. getOpretData hands each record out once, and
 * writeBackOpret counts the peer's records for progress.
 */
package com.tencent.transfer.services.dataprovider.dataProcess;

import android.content.Context;

import com.tencent.transfer.services.dataprovider.access.DataListener;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataTransferArgs;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.access.IHeadPhotoDataProvider;
import com.tencent.transfer.services.dataprovider.access.ProgressInfo;
import com.tencent.transfer.services.dataprovider.access.ResultStatus;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.entity.ChangeType;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.dataprovider.entity.PacketData;
import com.tencent.transfer.services.dataprovider.entity.ResultCode;
import com.tencent.transfer.services.dataprovider.entity.TransferItem;
import com.tencent.transfer.services.localdata.LocalDataBackup;
import com.tencent.transfer.services.sync.model.SyncDataSink;
import com.tencent.wscl.crypto.MD5Util;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PhotoDataProvider implements IHeadPhotoDataProvider
{
    private static final int MAX_BATCH_NUM = 1;

    private static final String TAG = "PhotoDataProvider";

    private static final DataType mDataType = DataType.DATA_TRANS_STREAM_HEAD;

    /**
     * Ids still to read, supplied by setPhotoMd5IdMap; catchData consumes them and getSendData
     * checks this queue to detect the end.
     */
    private Queue mQueueReadOrWritePhotoId;

    /**
     * Pieces of the photo currently being received, in arrival order.
     */
    private Queue mQueuePhotoReceive;

    /**
     * Pieces of the one photo currently being sent; getSendData takes one per call.
     */
    private Queue mQueuePhotoSend;

    private List mOpretList;

    private List mNeedAddList;

    private DataListener mIDataListener = null;

    /**
     * Byte total of the pieces buffered in mQueuePhotoReceive, used to size the joined array; it
     * is reset whenever that buffer is joined or emptied.
     */
    private int mReceivePhotoSize = 0;

    private DataStatus mStatus = DataStatus.DATA_STATUS_SUCC;

    private int mCurrentWritePhotoNum = 0;

    private int mCurrentReceiveOpretNum = 0;

    /**
     * Total id count captured when the ids are set, used as the total in both progress notices.
     */
    private int mNeedReadOrWriteNum = 0;

    private SYSContactDao mDao;

    private SyncDataSink mILocalDataBackupProcess;

    public PhotoDataProvider(Context context)
    {
        mDao = (SYSContactDao) DataDaoFactory.create(0, context);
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
    public void setPhotoMd5IdMap(LinkedList linkedList)
    {
        // Stores the list itself, so polling in catchData shrinks the caller's list too.
        this.mQueueReadOrWritePhotoId = linkedList;

        // The count is taken now, before any id is consumed.
        mNeedReadOrWriteNum = mQueueReadOrWritePhotoId.size();
    }

    @Override
    public DataResponse getData(int size)
    {
        PLog.info(TAG, "getData() size = " + size);
        // Here size is the piece length in bytes passed to toPiece, not an item count.
        catchData(size);
        return getSendData();
    }

    @Override
    public DataResponse getOpretData()
    {
        PLog.info(TAG, "getOpretList");
        DataResponse response;
        if (mOpretList != null && mOpretList.size() != 0)
        {
            DataList data = new DataList();
            List items = new ArrayList();
            for (Object v : mOpretList)
            {
                items.add(v);
            }
            //清空记录
            mOpretList.clear();

            data.setItems(items);

            response = new DataResponse();
            response.setValue(data);

            ResultStatus status = new ResultStatus();
            response.setStatus(status);
        }
        else
        {
            response = new DataResponse();
            ResultStatus status = new ResultStatus();
            response.setStatus(status);
        }
        return response;
    }

    @Override
    public ResultStatus writeBack(DataWrapper wrapper)
    {
        PLog.info(TAG, "writeBack()");
        ResultStatus status;
        // Only the value is checked for null; a non-null value must be a PacketData.
        if (wrapper == null || (PacketData) wrapper.getValue() == null)
        {
            PLog.info(TAG, "writeBack() data == null");
            status = new ResultStatus();
            status.setStatus(DataStatus.DATA_STATUS_ERROR);
        }
        else
        {
            PacketData data = (PacketData) wrapper.getValue();
            PhotoData photoData = constructPhoto(data);
            // The status is SUCC even when this piece did not complete a photo, because
            // constructPhoto returns null until the last piece and updatePhoto ignores null.
            updatePhoto(photoData);

            status = new ResultStatus();
            status.setStatus(DataStatus.DATA_STATUS_SUCC);
        }
        return status;
    }

    @Override
    public ResultStatus writeBackOpret(DataWrapper wrapper)
    {
        ResultStatus dataStatus = new ResultStatus();
        dataStatus.setStatus(DataStatus.DATA_STATUS_SUCC);
        if (wrapper != null)
        {
            DataList data = (DataList) wrapper.getValue();
            if (data != null)
            {
                List items = data.getItems();

                if (items != null)
                {
                    // Counts the records the peer sent back; event 10 reports that running total
                    // against the id count set at the start.
                    mCurrentReceiveOpretNum += items.size();
                    notice(10, mCurrentReceiveOpretNum, mNeedReadOrWriteNum, null);
                }

            }
        }
        return dataStatus;
    }

    @Override
    public ProgressInfo getLocalOperateDetail()
    {
        return null;
    }

    @Override
    public void cancel()
    {

    }

    @Override
    public void clear()
    {

    }

    /**
     * 捕获数据，放入发送队列中
     */
    private void catchData(int size)
    {
        // Nothing is done until setPhotoMd5IdMap has supplied ids.
        if (mQueueReadOrWritePhotoId == null || mQueueReadOrWritePhotoId.size() == 0)
        {
            PLog.info(TAG, "catchData() mQueueReadPhotoId.size = null or 0");
            return;
        }
        if (mQueuePhotoSend == null)
        {
            mQueuePhotoSend = new LinkedList();
        }

        if (mQueuePhotoSend.peek() != null)
        {
            //队列中有数据，不用捕获
            return;
        }

        // Ids with no stored bytes are dropped and the loop moves on. It stops after the first
        // photo that has bytes, so at most one photo is queued per refill.
        while (mQueueReadOrWritePhotoId.peek() != null)
        {
            String photoMd5 = (String) mQueueReadOrWritePhotoId.poll();

            if (photoMd5 == null)
            {
                continue;
            }

            byte[] data = mDao.getPhoto(photoMd5);
            if (data != null && data.length > 0)
            {
                //默认一次捕获一张
                toPiece(data, size, mQueuePhotoSend);
                break;
            }
        }
    }

    private void toPiece(byte[] data, int pieceData, Queue queue)
    {
        if (data == null)
        {
            return;
        }
        // The hex MD5 of the whole photo becomes the file name on every piece, and the receiver
        // saves the photo under that name.
        String md5 = MD5Util.toHexString(MD5Util.encrypt2(data));
        int length = data.length;
        // size must be positive, since zero makes this division throw. For 2500 bytes and size
        // 1000, piece is 2 and the remainder of 500 adds one, so pieceNum is 3.
        int piece = data.length / pieceData;
        //要多留一行存实际
        short pieceNum = (short) (piece + (data.length % pieceData == 0 ? 0 : 1));

        PLog.info(TAG, "toPiece photo length = " + length + " piece num = " + pieceNum);

        if (length > 0)
        {
            // Pieces are numbered from 1; in the example above they hold 1000, 1000 and 500 bytes.
            short offset = 1;
            int start = 0;
            while (length > 0)
            {
                int pieceLen = length >= pieceData ? pieceData : length;
                byte[] buf = new byte[pieceLen];

                System.arraycopy(data, start, buf, 0, pieceLen);

                PacketData packetData = new PacketData();
                packetData.setFileName(md5);
                // setLength receives the 1-based piece index and setOffset receives the piece
                // count; constructPhoto detects the last piece when the two are equal.
                packetData.setLength(offset);
                packetData.setOffset(pieceNum);
                packetData.setData(buf);

                queue.offer(packetData);

                start += pieceLen;
                length -= pieceLen;
                offset++;
            }
        }
    }

    /**
     * 获取待发送的数据
     *
     * @return 返回结果
     */
    private DataResponse getSendData()
    {
        DataResponse response = new DataResponse();
        ResultStatus status = new ResultStatus();
        // With nothing queued, END is set and returned without a value.
        if (mQueuePhotoSend == null || mQueuePhotoSend.peek() == null)
        {
            setmStatus(DataStatus.DATA_STATUS_END);
            PLog.info(TAG, "getSendData() data null and end");
            status.setStatus(getmStatus());
            response.setStatus(status);
        }
        else
        {
            PLog.info(TAG, "getSendData() queue size = " + mQueuePhotoSend.size());
            PacketData data = (PacketData) mQueuePhotoSend.poll();
            // END goes out with the last piece of the last photo, so the caller needs no extra
            // empty call; if ids remain, the next getData refills the send queue.
            if (mQueuePhotoSend.peek() == null && mQueueReadOrWritePhotoId.peek() == null)
            {
                PLog.info(TAG, "getSendData() data end");
                setmStatus(DataStatus.DATA_STATUS_END);
            }
            response.setValue(data);
            status.setStatus(getmStatus());
            response.setStatus(status);
        }
        return response;
    }

    /**
     * 构建头像
     *
     * @param data 头像总数组的分包
     */
    private PhotoData constructPhoto(PacketData data)
    {
        PhotoData photo = null;
        if (data != null)
        {
            if (mQueuePhotoReceive == null)
            {
                mQueuePhotoReceive = new LinkedList();
            }

            // Every piece is buffered and its size added before the code decides whether it
            // completes a photo.
            mReceivePhotoSize += data.getData().length;
            mQueuePhotoReceive.offer(data);

            // Only the piece whose index equals the piece count can finish a photo; earlier pieces
            // just wait in the buffer.
            if (data.getOffset() == data.getLength())
            {
                // The buffer must hold exactly that many pieces. If all 3 pieces arrived, the 2500
                // bytes are joined in arrival order; if one was lost, the buffer holds 2 and
                // everything in it is dropped.
                if (data.getOffset() == mQueuePhotoReceive.size())
                {
                    byte[] buff = new byte[mReceivePhotoSize];

                    int start = 0;

                    while (mQueuePhotoReceive.peek() != null)
                    {
                        PacketData poll = (PacketData) mQueuePhotoReceive.poll();
                        if (poll == null)
                        {
                            mReceivePhotoSize = 0;
                            mQueuePhotoReceive.clear();
                            return photo;
                        }
                        byte[] ins = poll.getData();
                        System.arraycopy(ins, 0, buff, start, ins.length);
                        start += ins.length;
                    }

                    photo = new PhotoData(this);
                    // The name comes from the last piece, which toPiece stamped with the MD5 of
                    // the whole photo.
                    photo.photoMd5 = data.getFileName();
                    photo.photoBytes = buff;

                    mReceivePhotoSize = 0;
                }
                else
                {
                    mReceivePhotoSize = 0;
                    mQueuePhotoReceive.clear();
                }
            }
        }

        return photo;
    }

    /**
     * 保存头像数据
     *
     * @param photo 头像数据
     */
    private void updatePhoto(PhotoData photo)
    {
        if (photo != null)
        {
            PLog.info(TAG, "updatePhoto()");
            if (mILocalDataBackupProcess == null)
            {
                mILocalDataBackupProcess = new LocalDataBackup(1);
            }
            // saveFile is called only when the name is a single file name; a rejected name is
            // recorded as a failure and nothing is written.
            boolean result = isPlainFileName(photo.photoMd5)
                    && mILocalDataBackupProcess.saveFile(photo.photoMd5, photo.photoBytes);
            // Empty strings fill the app name and package fields of the record.
            generalOpret("", "", result);

            mCurrentWritePhotoNum++;
            // Event 4 reports written photos against the same total that the acknowledgement
            // notice uses.
            notice(4, mCurrentWritePhotoNum, mNeedReadOrWriteNum, null);
        }
    }

    /**
     * 判断文件名是否为单一文件名（不含目录部分）
     */
    private static boolean isPlainFileName(String name)
    {
        return name != null && name.length() != 0 && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    /**
     * Adds one ADD record per completed photo. The record's result code is set to success or failure.
     */
    private void generalOpret(String appIcon, String packageName, boolean result)
    {
        if (mOpretList == null)
        {
            mOpretList = new ArrayList();
        }
        ProgressInfo progressInfo = getLocalOperateDetail();

        TransferItem item = new TransferItem();
        item.setChangeType(ChangeType.ADD.getCode());
        if (result)
        {
            item.setResultCode(ResultCode.SUCC.getCode());
        }
        else
        {
            item.setResultCode(ResultCode.FAIL.getCode());
        }
        item.setAppName(appIcon);
        item.setPackageName(packageName);

        mOpretList.add(item);
    }

    public DataStatus getmStatus()
    {
        return mStatus;
    }

    public void setmStatus(DataStatus mStatus)
    {
        this.mStatus = mStatus;
    }

    /**
     * 向上层发出notice
     *
     * @param arg1      具体某条信息
     * @param arg2      当前dataType下进度情况
     * @param totalSize 当前dataType下总量
     * @param info      附加信息
     */
    private void notice(int arg1, int arg2, int totalSize, Object info)
    {
        if (mIDataListener != null)
        {
            mIDataListener.onDataEvent(DataType.DATA_TRANS_STREAM_HEAD, arg1, arg2, totalSize, info, null);
        }
    }
}
